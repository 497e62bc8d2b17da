/*
 * Shows the help screen: a pull-to-refresh list of help topics fed by HelpAdapter. The back button
 * finishes the activity, both the manager and question buttons open a ContactDialog, and tapping a
 * topic opens HelpItemDetailActivity. A pull gesture hands the adapter the refreshDone handler,
 * and any message the adapter sends to it stops the refresh spinner.
 */
package cn.ralnolio.metacadreader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ralnolio.metacadreader.databinding.ActivityHelpBinding;
import cn.ralnolio.metacadreader.ui.mine.ContactDialog;

public class HelpActivity extends AppCompatActivity {
    private ActivityHelpBinding mBinding;
    private HelpAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        mBinding = ActivityHelpBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.btnBack.setOnClickListener(v -> finish());
        mBinding.btnManager.setOnClickListener(this::startContactActivity);
        mBinding.btnQuestion.setOnClickListener(this::startContactActivity);

        mBinding.listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HelpAdapter();
        mAdapter.setItemClicked(this::onItemClicked);
        mBinding.listView.setAdapter(mAdapter);

        mBinding.sheetRefresh.setOnRefreshListener(this::refresh);
    }

    /**
     * Handles any message by ending the refresh animation; it uses the main looper so the view is
     * updated on the UI thread.
     */
    Handler refreshDone = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            mBinding.sheetRefresh.setRefreshing(false);
            return true;
        }
    });


    void onItemClicked(Object obj) {
        HelpItemData data = ((HelpItemData) obj);
        startActivity(new Intent(this, HelpItemDetailActivity.class));
    }

    private void refresh() {
        // The cast assumes the list's adapter implements IRefresh; the handler lets it signal when
        // it has finished.
        IRefresh adapter = (IRefresh) mBinding.listView.getAdapter();
        adapter.refresh(refreshDone);
    }


    void startContactActivity(View v) {
        new ContactDialog(this).show();
    }
}
