/*
 * Binds file entries from the shared FileSheetData into PanListAdapter rows and reports taps as
 * file paths. The constructor registers an observer on that data and starts a refresh at once.
 * getData hands the data a main-thread handler, and that handler's message 1 ends the fetching
 * state.
 */
package cn.ralnolio.metacadreader.ui.sheets;

import android.os.Handler;
import android.os.Looper;

import cn.ralnolio.metacadreader.PanItemHolder;
import cn.ralnolio.metacadreader.PanListAdapter;
import cn.ralnolio.metacadreader.data.DataCenter;
import cn.ralnolio.metacadreader.data.FileSheetData;
import cn.ralnolio.metacadreader.data.ListDataObserver;

public class LocalSheetPanAdapter extends PanListAdapter
{
    FileSheetData mData;
    public LocalSheetPanAdapter()
    {
        mData=DataCenter.GetFileSheetData();
        mData.registerObserver(new ListDataObserver(this));
        getData();
    }
    @Override
    public void getData()
    {
        // Messages arrive on the main looper; only what==1 ends fetching, and every message is
        // reported as handled.
        mData.updateList(new Handler(Looper.getMainLooper(), msg->{
            if(msg.what==1)
            {
                endFetching();
            }
            return true;
        }));
    }

    @Override
    public void onBindViewHolder(PanItemHolder holder, int position)
    {
        // Reads the shared data list directly, so rows and count follow that list rather than a
        // copy.
        SheetInfo info=(SheetInfo)mData.mList.get(position);
        holder.mTextView.setText(info.fileName);
        holder.mSubTextView.setText(info.getFileSizeStr());
        holder.itemView.setOnClickListener(v->onItemClicked(info));
    }

    private void onItemClicked(SheetInfo info)
    {
        // Taps made before a listener is set are ignored.
        if(mItemClickedListener!=null)
        {
            mItemClickedListener.onItemClicked(info.filePath);
        }
    }

    @Override
    public int getItemCount()
    {
        return mData.mList.size();
    }
}
