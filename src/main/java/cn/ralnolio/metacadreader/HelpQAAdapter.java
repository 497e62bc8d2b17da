/*
 * Feeds a question, its answers and a trailing next-page row to a RecyclerView, all from one list,
 * mDataList. Every row uses the same item layout, and HelpQAItemHolder shows only the part that
 * matches the row: question, answer or page control. The next-page row is a PageDataPlaceHolder, a
 * QAData subclass, so it can sit in the same list, and addData keeps it last. Taps on an answer's
 * thumb-up view go to the listener held by RefreshPageAdapter.
 */
package cn.ralnolio.metacadreader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

class HelpQAAdapter extends RefreshPageAdapter<HelpQAItemHolder> {
    List<QAData> mDataList = new ArrayList<>();


    public HelpQAAdapter() {
        // Fills the list on construction; getData fills it only when it is empty, so later calls
        // keep existing rows.
        getData();
    }

    /**
     * Adds one question, two answers and a next-page row in the order the holder expects, so the
     * row at position 1 gets the first-answer header.
     */
    void test() {
        var q = new QAData();
        q.qeustionTitle = "前男友结婚通知我了我要去吗";
        q.name = "Asker";
        q.datetime = "2024/02/02  14:14";
        q.content = "我根本就不想去但是他居然发了请帖气死我了！当初分手的时候就在这PUA我，搞得好像是我的错一样，实际就是他在出轨！！昨天这厮直接把请帖顺丰到付寄到我家！我妈已经签收了！太气人了，我该怎么办？";
        mDataList.add(q);

        var a1 = new QAData();
        a1.name = "以梦为马";
        String avtarurl = "http://gips2.baidu.com/it/u=3093819921,829322739&fm=3028&app=3028&f=JPEG&fmt=auto?w=1024&h=1024";
        a1.avatar = avtarurl;
        a1.datetime = "2024/02/03";
        a1.content = "你说的很有道理~但我们这只是个看图软件~";
        a1.favCount = 100;
        mDataList.add(a1);

        var a2 = new QAData();
        a2.name = "帅气的小老虎";
        a2.avatar = "http://gips3.baidu.com/it/u=3886271102,3123389489&fm=3028&app=3028&f=JPEG&fmt=auto?w=1280&h=960";
        a2.datetime = "2024/02/04";
        a2.content = "去啊，当然去了，让新娘认识认识他！";
        mDataList.add(a2);

        var d = new PageDataPlaceHolder(true);
        mDataList.add(d);
    }

    public void addData(QAData data) {
        // 新回答排在翻页行之前
        int at = mDataList.size();
        if (at > 0 && mDataList.get(at - 1) instanceof PageDataPlaceHolder)
            at--;
        mDataList.add(at, data);
        notifyItemInserted(at);
    }

    @Override
    public void getData() {
        if (mDataList.isEmpty()) {
            test();
        }
    }

    /**
     * QAData subclass wrapping the PageData whose isFetching state the next-page row displays.
     */
    static class PageDataPlaceHolder extends QAData {
        PageData pageHolder;
        PageDataPlaceHolder(boolean mForNextPage) {
            pageHolder = new PageData();
            pageHolder.mForNextPage = mForNextPage;
        }
    }

    // 创建ViewHolder
    @Override
    public HelpQAItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_detail, parent, false);
        return new HelpQAItemHolder(view);
    }

    // 绑定ViewHolder，显示数据，
    @Override
    public void onBindViewHolder(@NonNull HelpQAItemHolder holder, int position) {
        // 获取数据
        var data = mDataList.get(position);
        if (data instanceof PageDataPlaceHolder) {
            var pageData = (PageDataPlaceHolder)data;
            // 如果是加载下一页
            holder.setPageText(R.string.next_page);
            // 点击拉取下一页
            holder.itemView.setOnClickListener(v -> {
                // Ignores the tap while the base class's mFetchingData flag is set.
                if (!mFetchingData) getNextPage();
            });
            // 监听页面拉取状态，holder 重新绑定时移除
            holder.mFetching = pageData.pageHolder.isFetching;
            holder.mFetchingObserver = isFetching -> {
                if (isFetching) {
                    // 显示正在加载
                    holder.setPageText(R.string.loading);
                }
            };
            holder.mFetching.observeForever(holder.mFetchingObserver);
        } else if (data.isQuestion()) {
            // 显示数据
            holder.setQuestionData(data);
        } else {
            holder.setAnswerData(data);

            // 设置点击事件
            holder.thumbUp().setOnClickListener(v -> {
                if (mItemClickedListener != null)
                    mItemClickedListener.onItemClicked(data);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }
}
