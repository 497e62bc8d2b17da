package cn.ralnolio.metacadreader.view;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists file paths. mCheckedIndex holds the checked row positions in the order they were checked.
 */
class msSheetAdapterImpl extends msSheetAdapter {
    List<Integer> mCheckedIndex = new ArrayList<>();
    List<String> mData;
    RecyclerView mRecyclerView;
    String mCurrentString;

    @Override
    public void onBindViewHolder(msSheetHolder holder, int position) {
        // 设置 item 的数据
        String item = mData.get(position);
        // Shows only the last path segment, URL-decoded. If decoding fails, the raw name is kept.
        String name = new File(item).getName();
        try {
            name = URLDecoder.decode(name, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
        // The row for the current file, matched case-insensitively, is shown in italics and its
        // close button is hidden but still takes space.
        if (mCurrentString.compareToIgnoreCase(item)==0) {
            SpannableString ss2 = new SpannableString(name);
            StyleSpan it = new StyleSpan(Typeface.ITALIC);
            ss2.setSpan(it, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.mClose.setVisibility(View.GONE);
            holder.mButton.setText(ss2);
            holder.mClose.setVisibility(View.INVISIBLE);
        } else {
            holder.mButton.setText(name);
            holder.mClose.setVisibility(View.VISIBLE);
        }
        // Checked state is keyed by adapter position. The listener of the holder's earlier row goes
        // first, so setting the box does not reach it.
        holder.mCheckbox.setOnCheckedChangeListener(null);
        holder.mCheckbox.setChecked(mCheckedIndex.contains(position));
        // 设置 item 的点击事件
        holder.itemView.setOnClickListener(v -> {
            if (iItemClickListener != null) iItemClickListener.onItemSwitch(item);
        });
        holder.mClose.setOnClickListener(v -> {
            // The row is removed from mData only when an item-click listener is set.
            if (iItemClickListener != null) {
                iItemClickListener.onItemClose(item);
                mData.remove(item);
                // The checks are set anew for the rows that remain.
                setData(mData, mData.indexOf(mCurrentString));
            }
        });

        // 设置 checkbox 的监听器
        holder.mCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // With two already checked, the earlier entries are unchecked through their
                // on-screen rows before this one is added; one off screen is bound anew.
                if (mCheckedIndex.size()>=2){ //只能选两个，取消列表里的一个
                    for (int i = 0; i< mCheckedIndex.size()-1; i++) {
                        int index = mCheckedIndex.get(i);
                        msSheetHolder holder1 = (msSheetHolder) mRecyclerView.findViewHolderForAdapterPosition(index);
                        if (holder1 != null)
                            holder1.mCheckbox.setChecked(false);
                        else {
                            mCheckedIndex.remove(Integer.valueOf(index));
                            notifyItemChanged(index);
                        }
                    }
                }
                // 如果当前选中的 checkbox 所在 item 需要被选中，则将其序号添加到列表中
                mCheckedIndex.add(position);
            } else {
                // 如果当前选中的 checkbox 所在 item 需要被取消选中，则将其序号从列表中移除
                mCheckedIndex.remove(Integer.valueOf(position));
            }

            // Receives the checkbox here; setData passes null instead.
            if (mItemCheckedChanged!=null){
                mItemCheckedChanged.onClick(buttonView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Checks the current row plus the first other row. For example, currentIndex 0 with three
     * items gives [1, 0], and a single item gives [0]. currentIndex must be a valid index, because
     * data.get throws otherwise.
     */
    public void setData(List<String> data, int currentIndex) {
        mData = data;
        mCheckedIndex.clear();

        for (int i = 0; i< mData.size(); i++) {
            if (i!=currentIndex) {
                mCheckedIndex.add(i);//默认添加一个索引
                break;
            }
        }
        mCheckedIndex.add(currentIndex);
        mCurrentString = data.get(currentIndex);
        notifyDataSetChanged();

        if (mItemCheckedChanged!=null){
            mItemCheckedChanged.onClick(null);
        }
    }

    int getCheckedDataCount(){
        return mCheckedIndex.size();
    }
}
