/*
 * Shows text search hits in a RecyclerView and tracks one current hit, returning position labels
 * such as 2/5 for display. setData replaces the list and moves to the first hit, and next and
 * preview step through the hits with wrap-around. setClickState scrolls to the current hit and
 * recolours the visible rows. A tapped row becomes current, and then the listener given to
 * setItemClicked is called.
 */
package cn.ralnolio.metacadreader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class TextSearchResultAdapter extends RecyclerView.Adapter<TextSearchResultHolder>
{
    String[] mResult;
    /**
     * -1 means there is no current hit; any other value is an index into mResult.
     */
    int mCurIndex = -1;
    View.OnClickListener mItemClicked = null;
    RecyclerView mRecycleView;

    public TextSearchResultAdapter(RecyclerView view) {
    mRecycleView = view;
}

    @NonNull
    @Override
    public TextSearchResultHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_text_item, parent, false);
        TextSearchResultHolder holder = new TextSearchResultHolder(view);
        holder.setClickState(holder.getAdapterPosition() == mCurIndex);
        view.setOnClickListener(this::onItemClicked);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TextSearchResultHolder holder, int position) {
        holder.setData(mResult[position]);
        holder.setClickState(position == mCurIndex);
    }

    @Override
    public int getItemCount() {
        return mResult == null ? 0 : mResult.length;
    }

    /**
     * For a non-empty array this returns 1/N, because navi(true) moves the index from -1 to 0. A
     * null array returns 0/0, and an empty array also returns 0/0 through navi.
     */
    public String setData(String [] result)
    {
        mCurIndex = -1;
        mResult = result;
        this.notifyDataSetChanged();
        if(result == null)
        {
            return "0/0";
        }
        return navi(true);
    }

    public int getmCurIndex() {
        return mCurIndex;
    }

    public String getIndexText()
    {
        return (mCurIndex + 1) + "/" + mResult.length;
    }

    // Moves the current index forward or backward, wrapping around at both ends
    String navi(boolean next)
    {
        // No hits: nothing is current.
        if (mResult == null || mResult.length == 0)
            return "0/0";
        // Example with 3 hits: moving forward from 2 gives (2+1)%3 = 0, and moving backward from 0
        // gives (0-1+3)%3 = 2. Adding the length keeps the operand non-negative.
        if (next)
        {
            mCurIndex = (mCurIndex + 1) % mResult.length;
        }
        else
            {
                mCurIndex = (mCurIndex - 1 + mResult.length) % mResult.length;
            }
        return  getIndexText();
    }

    public String next()
    {
        return navi(true);
    }

    public String preview()
    {
        return navi(false);
    }

    /**
     * Only rows that are attached now are recoloured here; rows that scroll into view later get
     * their colour from onBindViewHolder.
     */
    public void setClickState()
    {
        if(mCurIndex >= 0)
        {
            mRecycleView.scrollToPosition(mCurIndex);
            for (int i = 0; i < mRecycleView.getChildCount(); i++)
            {
                View view = mRecycleView.getChildAt(i);
                if(view != null )
                {
                    int index = mRecycleView.getChildAdapterPosition(view);
                    TextSearchResultHolder holder = (TextSearchResultHolder) mRecycleView.getChildViewHolder(view);
                    if(holder != null)
                    {
                        holder.setClickState(index == mCurIndex);
                    }
                }
            }
        }
    }
    private void onItemClicked(View view)
    {
        mCurIndex = mRecycleView.getChildAdapterPosition(view);
        setClickState();
        if(mItemClicked != null)
        {
            mItemClicked.onClick(view);
        }
    }

    public void setItemClicked(View.OnClickListener mItemClicked) {
        this.mItemClicked = mItemClicked;
    }
}
