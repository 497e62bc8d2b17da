/*
 * Holds one row view that contains question, answer, first-answer header and page-button parts,
 * and shows only the part the bound row needs. Every setter calls reset first. reset hides all
 * parts and detaches any fetch-state observer left from the previous binding, so recycled views
 * carry no stale content or listener. The adapter attaches the observer after setPageText and
 * relies on this reset to remove it.
 */
package cn.ralnolio.metacadreader;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

class HelpQAItemHolder extends RecyclerView.ViewHolder {
    Button mPageText;
    View mQuestionLayout;
    View mAnswerLayout;
    View mFirstAnswerView;
    // 翻页行监听的拉取状态
    LiveData<Boolean> mFetching;
    /**
     * Observer registered on mFetching, kept so reset can remove exactly this instance.
     */
    Observer<Boolean> mFetchingObserver;

    public HelpQAItemHolder(@NonNull View itemView) {
        super(itemView);
        mQuestionLayout = itemView.findViewById(R.id.constraintLayout);
        mAnswerLayout = itemView.findViewById(R.id.constraintLayout2);
        mFirstAnswerView = itemView.findViewById(R.id.postLayout);
        mPageText = itemView.findViewById(R.id.textView);
        reset();
    }

    // 重置所有View 为不可见状态
    void reset(){
        // 移除上次绑定的拉取状态监听
        if (mFetching != null)
            mFetching.removeObserver(mFetchingObserver);
        mFetching = null;
        // 设置所有view 不可见
        mQuestionLayout.setVisibility(View.GONE);
        mAnswerLayout.setVisibility(View.GONE);
        mFirstAnswerView.setVisibility(View.GONE);
        mPageText.setVisibility(View.GONE);
    }

    // 显示问题数据
    public void setQuestionData(QAData data) {
        reset();
        mQuestionLayout.setVisibility(View.VISIBLE);
        TextView titleView = mQuestionLayout.findViewById(R.id.title);
        titleView.setText(data.qeustionTitle);
        Context context = itemView.getContext();
        var subtitle = context.getString(R.string.question_owner) + data.name;
        TextView subText = mQuestionLayout.findViewById(R.id.sub_title);
        // The subtitle has two lines: the owner label plus name, then the time label plus
        // datetime.
        var t = subtitle + "\n" + context.getString(R.string.question_time);
        subText.setText(t + data.datetime);
        TextView text = mQuestionLayout.findViewById(R.id.text);
        text.setText(data.content);
    }

    // 显示回答数据
    public void setAnswerData(QAData data) {
        // 设置答案文本
        reset();
        mAnswerLayout.setVisibility(View.VISIBLE);
        // Position 0 is the question, so only the answer at position 1 shows the postLayout
        // header.
        if (getAdapterPosition() == 1)
            mFirstAnswerView.setVisibility(View.VISIBLE);
        else
            mFirstAnswerView.setVisibility(View.GONE);

        TextView name = mAnswerLayout.findViewById(R.id.nameText);
        name.setText(data.name);
        TextView time = mAnswerLayout.findViewById(R.id.time);
        time.setText(data.datetime);
        TextView content = mAnswerLayout.findViewById(R.id.content);
        content.setText(data.content);
        ImageView avatar = mAnswerLayout.findViewById(R.id.avatar);
        // Cleared first so a recycled view does not keep the previous row's avatar when this row
        // has none.
        avatar.setImageBitmap(null);
        if (data.avatar != null) App.setAvatar(avatar, data.avatar);
        // 设置点赞
        var thumb = (TextView)mAnswerLayout.findViewById(R.id.thumb_up);
        // A count of 0 shows no number beside the thumb-up icon, while a count of 100 shows "100".
        if (data.favCount == 0) thumb.setText("");
        else thumb.setText(String.valueOf(data.favCount));
    }

    // 设置下一页文本显示
    public void setPageText(int resourceId) {
        reset();
        mPageText.setVisibility(View.VISIBLE);
        mPageText.setText(resourceId);
    }

    // 获取点赞View
    public View thumbUp() {
        // Looked up on every call; the adapter attaches its click listener to this view during
        // binding.
        return mAnswerLayout.findViewById(R.id.thumb_up);
    }
}
