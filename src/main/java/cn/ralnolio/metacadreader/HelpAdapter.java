/*
 * Fills a PanListAdapter with help topics. The list is built from fixed titles when the adapter is
 * created and rebuilt by getData only if it has been emptied. Ordinary rows show a title, a right
 * arrow and an optional new or hot badge, and report taps to the item listener. The last row is a
 * PageDataPlaceHolder that the holder renders as page data.
 */
package cn.ralnolio.metacadreader;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

class HelpAdapter extends PanListAdapter {
    List<HelpItemData> mDataList = new ArrayList<>();

    /**
     * Subclasses HelpItemData so a paging row can sit in the same list as topics; it carries a
     * PageData marked for the next page.
     */
    private static class PageDataPlaceHolder extends HelpItemData {
        PageData pageHolder;

        PageDataPlaceHolder(boolean forward) {
            pageHolder = new PageData();
            pageHolder.mForNextPage = forward;
        }
    }

    public HelpAdapter() {
        test();
    }

    /**
     * Appends six topics and then one paging placeholder row as the last entry.
     */
    void test() {
        HelpItemData data = new HelpItemData();
        data.title = "软件死机怎么办";
        mDataList.add(data);

        data = new HelpItemData();
        data.iconType = HelpItemData.ICON_TYPE_NEW;
        data.title = "如何传送图纸到手机";
        mDataList.add(data);

        data = new HelpItemData();
        data.iconType = HelpItemData.ICON_TYPE_HOT;
        data.title = "同事睡觉打呼噜怎么办";
        mDataList.add(data);

        data = new HelpItemData();
        data.iconType = HelpItemData.ICON_TYPE_HOT;
        data.title = "前男友结婚通知我了我要去吗";
        mDataList.add(data);

        data = new HelpItemData();
        data.title = "公司人事不让我下楼上厕所怎么办";
        mDataList.add(data);

        data = new HelpItemData();
        data.title = "上班时有暴虐霸王龙冲进来攻击我怎么办";
        mDataList.add(data);

        data = new PageDataPlaceHolder(true);
        mDataList.add(data);
    }

    @Override
    public void getData() {
        // Rebuilding only when empty keeps repeated fetches from duplicating rows; endFetching is
        // then always called.
        if (mDataList.isEmpty()) {
            test();
        }
        endFetching();
    }

    @Override
    public void onBindViewHolder(@NonNull PanItemHolder holder, int position) {
        HelpItemData data = mDataList.get(position);

        // Paging rows are drawn by the holder from their PageData and skip the topic setup below.
        if (data instanceof PageDataPlaceHolder) {
            holder.setPageData(((PageDataPlaceHolder) data).pageHolder, this);
            return;
        }

        holder.mTextView.setText(data.title);
        holder.mSubTextView.setVisibility(View.GONE);
        holder.mMoreView.setVisibility(View.VISIBLE);
        holder.mMoreView.setImageResource(R.mipmap.arrow_right);
        holder.mMoreView.setClickable(false);
        // The listener receives this row's item; a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickedListener != null)
                mItemClickedListener.onItemClicked(data);
        });

        switch (data.iconType) {
            // Covers ICON_TYPE_NONE and any unknown code, clearing the icon so a recycled holder
            // drops an earlier badge.
            default:
                holder.mIconView.setImageBitmap(null);
                break;
            case HelpItemData.ICON_TYPE_NEW:
                holder.mIconView.setImageResource(R.mipmap.help_item_new);
                break;
            case HelpItemData.ICON_TYPE_HOT:
                holder.mIconView.setImageResource(R.mipmap.help_item_hot);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
