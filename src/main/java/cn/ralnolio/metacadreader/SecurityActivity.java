/*
 * Account security screen whose on-prefixed methods take the clicked View and act on the logged-in
 * account through HttpHelper. Logout asks for confirmation with the user's phone number shown,
 * then logs out and closes. Binding asks for a new phone number; when ChangePhone reports an empty
 * message it logs out and closes, and any other message is shown as a toast. Changing the account
 * opens the change-password web page.
 */
package cn.ralnolio.metacadreader;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.databinding.ActivitySecurityBinding;

public class SecurityActivity extends AppCompatActivity {
    ActivitySecurityBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        mBinding = ActivitySecurityBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());

        mBinding.btnBack.setOnClickListener(v ->
        {
            finish();
        });

    }

    public void onDeleteAccount(View v) {
        //TODO: 注销
        App.ToastShow(R.string.error_not_impleted, Toast.LENGTH_SHORT);
    }

    public void onLogout(View v) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.account_logout_tip) + "\n" + HttpHelper.getInstance().getPanUserInfo().getTel())
                .setPositiveButton(R.string.ok, (d, w) -> {
                    HttpHelper.getInstance().Logout();
                    d.dismiss();
                    finish();
                })
                .setNegativeButton(R.string.cancel, (d, w) -> {
                    d.dismiss();
                })
                .create()
                .show();
    }

    public void onBindAccount(View v) {
        EditText editText = new EditText(v.getContext());
        // Horizontal padding is 20 dp converted to pixels; the vertical 10 is in raw pixels.
        int padding = App.dip2px(20);
        editText.setPadding(padding, 10, padding, 10);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        new AlertDialog.Builder(this)
                .setMessage(R.string.change_phone_number_tip)
                .setView(editText)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    HttpHelper.getInstance().ChangePhone(editText.getText().toString(), (message, info) -> {
                        // An empty message means the change succeeded; otherwise the message
                        // itself is shown as the error.
                        if (message.isEmpty()) {
                            App.ToastShow(R.string.complete, Toast.LENGTH_SHORT);
                            // After success the session is ended and the screen closes.
                            HttpHelper.getInstance().Logout();
                            d.dismiss();
                            finish();
                        } else {
                            App.ToastShow(message, Toast.LENGTH_SHORT);
                        }
                    });
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    public void onChangeAccount(View v) {
        WebActivity.startChangePwdIntent(this);
    }
}
