/*
 * Shows one level of a file listing, choosing its adapter by the "index" extra: remote folders,
 * recent, favorite or trash lists, or local recent and sheet lists. Every open instance sits on
 * the static mStack, whose first element is the root of the chain. The home button finishes every
 * level above the root, and finishing the root finishes the rest. In a chain rooted with index -4,
 * tapping a file returns it as the root's result and closes the whole chain, while local lists
 * return a file path from their own level.
 */
package cn.ralnolio.metacadreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfoParcable;
import cn.ralnolio.metacadreader.databinding.ActivityPanDirBinding;
import cn.ralnolio.metacadreader.ui.pan.PanFavoriteAdapter;
import cn.ralnolio.metacadreader.ui.pan.PanFileAdapter;
import cn.ralnolio.metacadreader.ui.pan.PanRecentAdapter;
import cn.ralnolio.metacadreader.ui.pan.PanTrashAdapter;
import cn.ralnolio.metacadreader.ui.sheets.LocalRecentPanAdapter;
import cn.ralnolio.metacadreader.ui.sheets.LocalSheetPanAdapter;

import java.util.Stack;

public class PanDirActivity extends AppCompatActivity {
    private ActivityPanDirBinding mBinding;
    /**
     * Only index -4 sets it; later levels read it from the root to learn that file taps should
     * return a result.
     */
    int mRootType = 0;
    // opened directory activities, the first element is the root
    static Stack<Activity> mStack = new Stack<Activity>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        mBinding = ActivityPanDirBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        Intent intent = getIntent();

        String title = intent.getStringExtra("title");
        mBinding.title.setText(title);
        mBinding.btnBack.setOnClickListener((View view)->{
            finish();
        });
        mBinding.listView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));

        mBinding.home.setVisibility(View.GONE);
        mBinding.sheetRefresh.setOnRefreshListener(this::refresh);

        int index = intent.getIntExtra("index",0);
        switch (index)
        {
            case 0:
            {
                // Index 0 starts a new chain, so all open levels are finished and popped before
                // this one becomes the root.
                gotoRoot(0);
                PanFileAdapter adapter = new PanFileAdapter(0);
                mBinding.listView.setAdapter(adapter);
            }
            break;
            case 1:
            {
                mBinding.listView.setAdapter(new PanRecentAdapter());
            }
            break;
            case 2:
            {
                mBinding.listView.setAdapter(new PanFavoriteAdapter());
            }
            break;
            case 3:
            {
                mBinding.listView.setAdapter(new PanTrashAdapter());
            }
            break;
            case -1:
            {
                // Index -1 needs an earlier instance on mStack, since it reads the root through
                // firstElement(); this one is pushed only at the end of onCreate.
                PanFileInfoParcable panFileInfoParcable = intent.getParcelableExtra("data");
                PanFileAdapter adapter = new PanFileAdapter(panFileInfoParcable.getId());
                PanDirActivity f = (PanDirActivity)mStack.firstElement();
                if (f.mRootType == -4)
                    adapter.setItemClicked(this::onOpenPanFileInfo);
                mBinding.listView.setAdapter(adapter);

                // The size counts levels before this one: the root's first subfolder sees 1 and
                // gets no home button, while the next subfolder sees 2 and shows it.
                if (mStack.size() > 1)
                {
                    mBinding.home.setVisibility(View.VISIBLE);
                    int id = getRootIcon(intent);
                    // getRootIcon returns -1 for a missing or unknown icon, which keeps the
                    // layout's default image.
                    if (id > 0)
                        mBinding.home.setImageResource(id);
                    mBinding.home.setOnClickListener(this::gotoRoot);
                }
            }
            break;

            case -2://recent
            {
                LocalRecentPanAdapter adapter = new LocalRecentPanAdapter();
                adapter.setItemClicked(this::onOpenFilePath);
                mBinding.listView.setAdapter(adapter);
            }
            break;

            case -3://local sheets
            {
                LocalSheetPanAdapter adapter = new LocalSheetPanAdapter();
                adapter.setItemClicked(this::onOpenFilePath);
                mBinding.listView.setAdapter(adapter);
            }
            break;

            case -4://root
                mRootType = -4;
                PanFileAdapter adapter = new PanFileAdapter(0);
                adapter.setItemClicked(this::onOpenPanFileInfo);
                mBinding.listView.setAdapter(adapter);
                break;
        }
        mStack.push(this);
    }

    void onOpenPanFileInfo(Object obj)
    {
        PanFileInfo panFileInfo = (PanFileInfo) obj;
        Intent intent = new Intent();
        intent.putExtra("panFileInfo",panFileInfo.toParcable());
        PanDirActivity root = (PanDirActivity)mStack.firstElement();
        // The result is set on the root so it reaches whatever started the root; finishing the
        // root then finishes every level above it in its onDestroy.
        root.setResult(RESULT_OK,intent);
        root.finish();

    }

    void onOpenFilePath(Object obj)
    {
        Intent intent = new Intent();
        String filePath = (String) obj;
        intent.putExtra("filePath",filePath);

        setResult(RESULT_OK,intent);
        finish();
    }

    private void refresh() {
        // The list's adapter must implement IRefresh for this cast to succeed; refreshDone stops
        // the spinner when the adapter reports back.
        IRefresh adapter = (IRefresh)mBinding.listView.getAdapter();
        adapter.refresh(refreshDone);
    }

    int getRootIcon(Intent intent)
    {
        int ret = -1;
        int index = intent.getIntExtra("icon",-1);
        switch (index)
        {
            case 0:
                ret = R.mipmap.folder;
                break;
            case 1:
                ret = R.mipmap.recent;
                break;
            case 2:
                ret = R.mipmap.favorite;
                break;
            case 3:
                ret = R.mipmap.trash;
                break;
            case 4:
                ret = R.mipmap.transit;
                break;
        }

        return ret;
    }

    Handler refreshDone = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Any message ends the spinner; its content is not read.
            mBinding.sheetRefresh.setRefreshing(false);
            return true;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empty after the root has cleared it, so levels destroyed later return here.
        if (mStack.size() <= 0)
            return;

        if (mStack.firstElement() == this)
        {
            // Finishes every level above the root, which is itself already being destroyed.
            gotoRoot(1);
            mStack.clear();
        }
        else {
            // Leaves the stack wherever it stands: a level opened after this one finished may be on
            // top, and gotoRoot may have popped it already.
            mStack.remove(this);
        }
    }

    private void gotoRoot(View v)
    {
        gotoRoot(1);
    }

    /**
     * Pops and finishes levels from the top until index remain: 1 keeps only the root, 0 empties
     * the stack. With [root, A, B], gotoRoot(1) finishes B, then A.
     */
    private void gotoRoot(int index)
    {
        while (mStack.size() > index)
        {
            Activity top = mStack.pop();
            top.finish();
        }
    }
}
