/*
 * Shows a help question with its answers in a RecyclerView backed by HelpQAAdapter, and lets the
 * user thumb up an answer or post a comment. Both actions first check HttpHelper's cached user
 * info. When none is present, the action is stored in mAfterLogined as a retry and LoginActivity
 * is launched. When the login returns RESULT_OK, the user info is refreshed and the stored action
 * runs once. Posting a comment inserts it locally through the adapter and clears the input field.
 */
package cn.ralnolio.metacadreader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.databinding.ActivityHelpItemDetailBinding;

import java.time.LocalDateTime;

public class HelpItemDetailActivity extends AppCompatActivity {

    private ActivityHelpItemDetailBinding mBinding;
    private HelpQAAdapter mAdapter;
    /**
     * Pending action to repeat after a login; it is set just before LoginActivity starts and is
     * taken only on RESULT_OK.
     */
    Runnable mAfterLogined = null;
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity is started.
     */
    ActivityResultLauncher<Intent> loginActivityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    if (mAfterLogined != null) {
                        // The actions check the user info, which a login alone does not fetch.
                        Runnable afterLogined = mAfterLogined;
                        // Cleared before the asynchronous refresh so a later result cannot run the
                        // same action again; the action runs whatever err the refresh reports.
                        mAfterLogined = null;
                        HttpHelper.getInstance().UpdateUserInfo((err, info) -> afterLogined.run());
                    }
                }
            }
    );


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        mBinding = ActivityHelpItemDetailBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mBinding.btnBack.setOnClickListener(v -> this.finish());
        mBinding.listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HelpQAAdapter();
        // The adapter passes the QAData of the answer whose thumb-up view was tapped.
        mAdapter.setItemClicked(this::thumbUp);
        mBinding.listView.setAdapter(mAdapter);
        mBinding.emoji.setOnClickListener(this::showEmoji);
        mBinding.emoji.setVisibility(View.GONE);
        mBinding.submit.setOnClickListener(this::addComment);
        // Hides the keyboard whenever the comment field loses focus.
        mBinding.comment.setOnFocusChangeListener((view, isFocused) -> {
            if (!isFocused) App.hideIme((EditText) view);
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 点击屏幕时，收起软键盘
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            if (mBinding.comment.isFocused()) App.hideIme(mBinding.comment);
        }
        // Only ACTION_DOWN is inspected, and the event is still passed on so the tapped view
        // receives it.
        return super.dispatchTouchEvent(ev);
    }

    void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        loginActivityResultLauncher.launch(intent);
    }

    private void thumbUp(Object data) {
        // 检查登录状态
        var userInfo = HttpHelper.getInstance().getPanUserInfo();
        if (userInfo == null) {
            // The retry repeats this same check, so it thumbs up only if the refreshed user info
            // is now present; otherwise it opens the login again.
            mAfterLogined = ()-> thumbUp(data);
            startLoginActivity();
        } else {
            // 已登录状态, 点赞
            var d = (QAData)data;
            App.ToastShow("thumb up "+d.name, Toast.LENGTH_SHORT);
        }
    }

    private void addComment(View view) {
        // 检查登录状态
        var userInfo = HttpHelper.getInstance().getPanUserInfo();
        if (userInfo == null) {
            // The retry reads the comment field when it runs, so text typed before the login is
            // still posted.
            mAfterLogined = ()-> addComment(view);
            startLoginActivity();
        } else {
            // 已登录状态, 评论
            // 测试评论
            testAddComment();
        }
    }

    private void showEmoji(View view) {
        mBinding.comment.requestFocus();
        App.ToastShow("show emoji", Toast.LENGTH_SHORT);
    }

    void testAddComment() {
        // 测试评论
        App.hideIme(mBinding.comment);
        var qa = new QAData();
        qa.content = mBinding.comment.getText().toString();
        qa.name = "Tester";
        qa.datetime = LocalDateTime.now().toString();
        // addData places the new answer before the next-page row, so it appears as the last
        // answer.
        mAdapter.addData(qa);
        mBinding.comment.setText("");
    }
}
