/*
 * Base for paged RecyclerView adapters: refresh restarts at page 1 and getNextPage moves on one
 * page, and each then calls the subclass's getData. Subclasses wrap a fetch in beginFetching and
 * endFetching, and endFetching signals completion to the handler given to the latest refresh.
 */
package cn.ralnolio.metacadreader;

import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public abstract class RefreshPageAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements IRefresh {
    protected int mCurrentPage = 1;
    protected boolean mFetchingData = false;
    protected ItemClickedListener mItemClickedListener;

    RefreshPageAdapter() {}

    public void getNextPage() {
        mCurrentPage++;
        getData();
    }

    /**
     * Held weakly and never cleared, so it is also signalled after later getNextPage fetches, and
     * skipped once it has been collected.
     */
    WeakReference<Handler> refreshDoneHandler = null;

    @Override
    public void refresh(Handler cb) {
        refreshDoneHandler = new WeakReference<>(cb);

        mCurrentPage = 1;
        getData();
    }

    public abstract void getData();

    public void beginFetching() {
        mFetchingData = true;
    }

    public void endFetching() {
        mFetchingData = false;

        if (refreshDoneHandler != null) {
            Handler handler = refreshDoneHandler.get();
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    public void setItemClicked(ItemClickedListener l) {
        mItemClickedListener = l;
    }

    public interface ItemClickedListener {
        void onItemClicked(Object data);
    }
}
