/*
 * Shows the recent-sheet list from DataCenter inside the pan list adapter. Nothing is fetched, so
 * getData ends fetching at once. Rows read straight from the shared list, and a tap passes the
 * sheet's file path to the click listener when one is set.
 */
package cn.ralnolio.metacadreader.ui.sheets;

import androidx.annotation.NonNull;

import cn.ralnolio.metacadreader.PanItemHolder;
import cn.ralnolio.metacadreader.PanListAdapter;
import cn.ralnolio.metacadreader.data.DataCenter;
import cn.ralnolio.metacadreader.data.RecentSheetData;

public class LocalRecentPanAdapter extends PanListAdapter {
    RecentSheetData mData;

    public LocalRecentPanAdapter() {
        mData = DataCenter.GetRecentSheet();
    }

    @Override
    public void getData() {
        endFetching();
    }

    @Override
    public void onBindViewHolder(@NonNull PanItemHolder holder, int position) {
        // Entries are cast to SheetInfo, so the recent list must hold only that type.
        SheetInfo info = (SheetInfo) mData.mList.get(position);
        holder.mTextView.setText(info.fileName);
        holder.mSubTextView.setText(info.getFileSizeStr());
        holder.itemView.setOnClickListener(v -> onItemClicked(info));
    }

    private void onItemClicked(SheetInfo info) {
        if(mItemClickedListener != null)
            mItemClickedListener.onItemClicked(info.filePath);
    }

    @Override
    public int getItemCount() {
        return mData.mList.size();
    }

}
