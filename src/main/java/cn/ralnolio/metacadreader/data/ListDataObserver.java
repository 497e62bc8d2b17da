/*
 * Once registered on a list such as FileSheetData or RecentSheetData, each notifyChanged reaches
 * onChanged, which redraws the whole adapter instead of single rows.
 */
package cn.ralnolio.metacadreader.data;

import android.database.DataSetObserver;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps an adapter in step with the data it shows.
 */
public class ListDataObserver extends DataSetObserver {
    private final RecyclerView.Adapter<?> mAdapter;

    public ListDataObserver(RecyclerView.Adapter<?> adapter) {
        mAdapter = adapter;
    }

    @Override
    public void onChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
