/*
 * Search screen over the local sheet list. onCreate shows the saved search history as buttons,
 * hides the result list, and starts loading file data through SearchAdapter.updateList; a handler
 * message with a nonzero what marks loading as done. Every search, whether typed, cleared or
 * tapped from history, goes through onSearchText. That method holds back a key until loading is
 * done, records new keys in history and filters the results.
 */
package cn.ralnolio.metacadreader;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.data.SearchHistoryList;

import com.google.android.material.internal.FlowLayout;

import java.util.Set;

public class SearchActivity extends AppCompatActivity {
    private SearchHistoryList mSearchHistoryData;
    private RecyclerView mResultList;
    private SearchAdapter mAdapter;
    private EditText mSearch;
    private FlowLayout mSearchHistoryList;
    View mSearchHistory;
    /**
     * Holds only the latest non-empty key entered before loading finished; initDone replays it.
     */
    String mTextBeforeDone = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().hide();

        ImageButton mBack = findViewById(R.id.btn_back);
        mBack.setOnClickListener(v -> finish());

        mSearch = findViewById(R.id.sa_search);
        // Any editor action runs a search with the current text, and returning true consumes the
        // action.
        mSearch.setOnEditorActionListener((v, actionId, event) -> {
            String key = v.getText().toString();
            onSearchText(key);
            return true;
        });
        mSearch.requestFocus();

        // Clearing goes through onSearchText so the box empties and the result list is hidden.
        findViewById(R.id.clear_text).setOnClickListener(v->{
            onSearchText("");
        });

        mSearchHistory = findViewById(R.id.linearLayout);
        mSearchHistory.setVisibility(View.VISIBLE);

        mSearchHistoryList = findViewById(R.id.list_title);
        loadSearchHistory();

        mResultList = findViewById(R.id.resultList);
        mResultList.setVisibility(View.GONE);
        mResultList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new SearchAdapter();
        mResultList.setAdapter(mAdapter);

        // Messages with what 0 are ignored; any other value finishes initialisation.
        Handler h = new Handler(getMainLooper(), msg -> {
            if (msg.what != 0) {
                initDone();
            }
            return true;
        });
        mAdapter.updateList(h);
    }

    boolean mInitDone = false;

    void initDone() {
        mInitDone = true;
        if (mTextBeforeDone != null) {
            onSearchText(mTextBeforeDone);
            mTextBeforeDone = null;
        }
    }

    private void onSearchText(String key) {
        mSearch.setText(key);
        if (key.isEmpty()) {
            // A key still waiting for the load is dropped too.
            mTextBeforeDone = null;
            mResultList.setVisibility(View.GONE);
        } else {
            if (!mInitDone) {
                mTextBeforeDone = key;
                return;
            }

            mSearch.setSelection(key.length());

            // A history button is added only on a true result from addSave, keeping the visible
            // row in step with the saved history.
            if (mSearchHistoryData.addSave(key)) {
                addHistoryItem(key);
            }

            mResultList.setVisibility(View.VISIBLE);
            mAdapter.Search(key);
        }
    }

    /**
     * Builds a new history store on each call and rebuilds the buttons from its set; a null set
     * leaves the row empty.
     */
    private void loadSearchHistory() {
        mSearchHistoryData = new SearchHistoryList();

        Set<String> data = mSearchHistoryData.getList();
        mSearchHistoryList.removeAllViews();

        if (data != null) {
            for (String h : data) {
                addHistoryItem(h);
            }
        }
    }

    private void addHistoryItem(String text) {
        Button btn = (Button) getLayoutInflater().inflate(R.layout.search_history_item, null);
        btn.setText(text);
        // Tapping a history entry searches it as if it had been typed.
        btn.setOnClickListener(v -> {
            onSearchText(text);
        });
        mSearchHistoryList.addView(btn);
    }
}
