/*
 * Row view holder for a search hit. It shows a 1-based row number and the hit text, coloured with
 * the highlight colour when the hit is current and white otherwise.
 */
package cn.ralnolio.metacadreader;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class TextSearchResultHolder extends RecyclerView.ViewHolder {
    TextView mViewIndex;
    TextView mViewContent;

    public TextSearchResultHolder(@NonNull View itemView) {
        super(itemView);
        mViewIndex = itemView.findViewById(R.id.row_index_key);
        mViewContent = itemView.findViewById(R.id.content);
    }

    public void setData(String text)
    {
        // The row number comes from the adapter position, so setData must run while the holder is
        // bound; for example, position 0 shows 1.
        int index = this.getAdapterPosition();
        mViewIndex.setText(String.valueOf(index + 1));
        mViewContent.setText(text);
    }

    public void setClickState(boolean clicked)
    {
        if(clicked)
        {
            mViewContent.setTextColor(mViewContent.getContext().getColor(R.color.hight_light));
        }
        else
            {
                mViewContent.setTextColor(mViewContent.getContext().getColor(R.color.white));
            }
    }
}
