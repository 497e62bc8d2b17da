/*
 * Login screen where the user enters an account and password, agrees to the license and confirms.
 * startLogin sends the credentials through HttpHelper.Login. On success it saves them with
 * AccountInfo and leaves through onBackPressed, which turns the success flag into RESULT_OK or
 * RESULT_CANCELED for the caller. Saved credentials are filled back in on start, and the confirm
 * button is enabled only while all inputs are present. The code and password layouts switch in
 * place, while the Wechat option only shows a notice.
 */
package cn.ralnolio.metacadreader;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.ralnolio.metacadreader.HttpHelper.AccountInfo;
import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;

public class LoginActivity extends AppCompatActivity {

    EditText accountEdit;
    EditText passwordEdit;
    Button loginWithCode;
    Button loginWithPwd;
    Button confirmBtn;
    ConstraintLayout usePwdLayout;
    ConstraintLayout useCodeLayout;
    private CheckBox licenseCheckBox;

    /**
     * Reported as the activity result on every exit and reset at the start of each attempt.
     */
    private boolean success = false;


    enum LoginType {
        Pwd, Code, Wechat
    }

    /**
     * Changed only for Pwd and Code; choosing Wechat leaves the current type.
     */
    LoginType loginType = LoginType.Pwd;

    /**
     * Shared by both fields, so every edit recomputes whether the confirm button is enabled.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setCanLogin();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 进入动画
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        Transition inTransition = TransitionInflater.from(this).inflateTransition(android.R.transition.slide_right);
        getWindow().setEnterTransition(inTransition);
        // 退出动画
        Transition exitTransition = TransitionInflater.from(this).inflateTransition(android.R.transition.slide_left);
        getWindow().setExitTransition(exitTransition);
        // Set login seting content view
        setContentView(R.layout.activity_login);
        getSupportActionBar().hide();
        // 退出按钮
        ImageButton btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> onBackPressed());
        // 用户名输入框
        accountEdit = findViewById(R.id.account_edit);
        passwordEdit = findViewById(R.id.password_edit);
        accountEdit.addTextChangedListener(textWatcher);
        passwordEdit.addTextChangedListener(textWatcher);
        // 阅读用户协议Checkbox
        licenseCheckBox = findViewById(R.id.checkbox);
        licenseCheckBox.setOnCheckedChangeListener((v, isChecked) -> {
            setCanLogin();
        });
        // 登录按钮
        confirmBtn = findViewById(R.id.confirm_button);
        confirmBtn.setOnClickListener(v -> startLogin());
        // 阅读隐私协议按钮
        TextView licenseText = findViewById(R.id.license_text);
        licenseText.setOnClickListener(v -> readLicense());
        // 切换验证码密码按钮
        loginWithCode = findViewById(R.id.use_code);
        loginWithCode.setOnClickListener(v -> setLoginType(LoginType.Code));
        loginWithPwd = findViewById(R.id.use_pwd);
        loginWithPwd.setOnClickListener(v -> setLoginType(LoginType.Pwd));
        Button loginWithWechat = findViewById(R.id.use_wechat);
        loginWithWechat.setOnClickListener(v -> setLoginType(LoginType.Wechat));
        // 使用验证码布局
        useCodeLayout = findViewById(R.id.code_layout);
        usePwdLayout = findViewById(R.id.pwd_layout);
        findViewById(R.id.button2).setOnClickListener(v -> WebActivity.startRegisterIntent(this));
        findViewById(R.id.forgetPwd).setOnClickListener(v -> WebActivity.startChangePwdIntent(this));
        // 自动填写账号密码
        setNameAndPwd();
    }


    @Override
    public void onBackPressed() {
        // The back button, system back and a successful login all exit here; finishAfterTransition
        // lets the window transition run before the activity closes.
        setResult(success ? RESULT_OK : RESULT_CANCELED);
        finishAfterTransition();
    }


    void setLoginType(LoginType type) {
        switch (type) {
            case Pwd:
                useCodeLayout.setVisibility(View.GONE);
                usePwdLayout.setVisibility(View.VISIBLE);
                loginWithPwd.setVisibility(View.GONE);
                loginWithCode.setVisibility(View.VISIBLE);
                break;
            case Code:
                useCodeLayout.setVisibility(View.VISIBLE);
                usePwdLayout.setVisibility(View.GONE);
                loginWithPwd.setVisibility(View.VISIBLE);
                loginWithCode.setVisibility(View.GONE);
                break;
            case Wechat:
                Toast.makeText(getBaseContext(), "暂不支持", Toast.LENGTH_SHORT).show();
                // Returns before loginType is assigned, so the layouts and the type stay as they
                // were.
                return;
            default:
                return;
        }
        loginType = type;
    }

    void setCanLogin() {
        // For example, license ticked, account "a" and password empty gives false, and the button
        // stays disabled.
        boolean color = licenseCheckBox.isChecked()
                && accountEdit.getText().length() > 0
                && passwordEdit.getText().length() > 0;

        confirmBtn.setEnabled(color);
    }

    void readLicense() {
        // No textType extra is added, so LoginLicenseActivity shows license.html.
        Intent intent = new Intent(getBaseContext(), LoginLicenseActivity.class);
        // 添加动画
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this);
        startActivity(intent, options.toBundle());
    }

    void startLogin() {
        success = false;
        // Puts the banner back to the ready icon and text before the request.
        setError("");
        HttpHelper httpHelper = HttpHelper.getInstance();
        httpHelper.Login(accountEdit.getText().toString(), passwordEdit.getText().toString(), (error, s) -> {
            // An empty error string means success, which matches how setError treats it.
            if (error.isEmpty()) {
                // 登录成功
                success = true;
                // Reads the fields again when the reply arrives, so their text at that time is
                // what gets saved.
                AccountInfo.SaveToLocal(accountEdit.getText().toString(), passwordEdit.getText().toString());
                // Leaves through onBackPressed so success becomes RESULT_OK for the caller.
                onBackPressed();
            } else {
                // 登录失败
                setError(error);
            }
        });
    }

    private void setNameAndPwd() {
        // 读取上次登录账户信息
        AccountInfo account = AccountInfo.CreateFromLocal();
        if (account != null) {
            accountEdit.setText(account.getAccount());
            passwordEdit.setText(account.getPassword());
        }
    }


    /**
     * 设置错误提示
     *
     * @param error 错误信息, 空字符串表示没有错误
     */
    void setError(String error) {
        ImageView icon = findViewById(R.id.cad_icon);
        TextView text = findViewById(R.id.cad_text);
        if (error.isEmpty()) {
            icon.setImageResource(R.mipmap.file_loading_icon);
            text.setText(R.string.fra_cloud_login_ready);
        } else {
            icon.setImageResource(R.mipmap.cad_icon_bad);
            text.setText(error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
