package cn.ralnolio.metacadreader;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for sheet_item rows. The same row serves as the paging footer through setText and
 * setPageData.
 */
public class PanItemHolder extends RecyclerView.ViewHolder {
    public TextView mTextView;
    public TextView mSubTextView;
    public ImageView mIconView;
    public ImageButton mMoreView;
    // The footer's fetching state while this row is the footer; a plain row or a rebind drops it.
    private PageData mPageData;
    private final Observer<Boolean> mFetchingObserver = (Boolean b) -> {
        if (b)
            setText(R.string.loading);
    };
    public PanItemHolder(View itemView) {
        super(itemView);

        mTextView = itemView.findViewById(R.id.sheet_item_text);
        mSubTextView = itemView.findViewById(R.id.sheet_item_size);
        mIconView = itemView.findViewById(R.id.icon);
        mMoreView = itemView.findViewById(R.id.sheet_item_info);
        // The info button stays hidden unless an adapter shows it.
        mMoreView.setVisibility(View.INVISIBLE);
    }

    public void setText(String msg) {

        View card = itemView.findViewById(R.id.card);
        TextView textView = itemView.findViewById(R.id.text);
        // Empty text shows the item card and hides the footer text; non-empty text does the
        // reverse.
        if (msg.isEmpty())
        {
            card.setVisibility(View.VISIBLE);
            textView.setVisibility(View.GONE);
        }
        else
        {
            textView.setText(msg);
            textView.setVisibility(View.VISIBLE);
            card.setVisibility(View.GONE);
        }
    }

    public void setText(int id) {
        // Id 0 means no text, which shows the normal item card: the row is no footer now.
        if (id == 0) {
            observe(null);
            setText("");
        }
        else {
            String msg = itemView.getContext().getString(id);
            setText(msg);
        }
    }

    public void setPageData(PageData pageData,PanListAdapter adapter)
    {
        if (pageData.mForNextPage)
            setText(R.string.next_page);
        else
            setText(R.string.refresh);

        itemView.setOnClickListener((View view) -> {
            // Clicks are ignored while the adapter is already fetching a page.
            if (!adapter.mFetchingData)
                adapter.getNextPage();
        });
        // A drawing's long press, left from an earlier binding, has no place on the footer.
        itemView.setOnLongClickListener(null);

        // observeForever has no lifecycle owner. Only a true value changes the label; the other
        // labels come from the next setPageData.
        observe(pageData);
    }

    private void observe(PageData pageData) {
        if (mPageData != null)
            mPageData.isFetching.removeObserver(mFetchingObserver);
        mPageData = pageData;
        if (pageData != null)
            pageData.isFetching.observeForever(mFetchingObserver);
    }
}
