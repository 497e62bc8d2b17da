/*
 * Other screens open a page through the static starters, which build a full address from the
 * current host and pass it in the intent under URL. onCreate reads that address back and loads it
 * in a WebView with JavaScript on. The back button only finishes the activity, so it leaves the
 * screen instead of stepping back through the page history.
 */
package cn.ralnolio.metacadreader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import cn.ralnolio.metacadreader.HttpHelper.AppHost;
import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;

/**
 * Shows one web page of the service: the home page, registration or password change.
 */
public class WebActivity extends AppCompatActivity {
    static final String URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        getSupportActionBar().hide();

        ImageButton btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> finish());

        WebView web = findViewById(R.id.web);
        web.setWebViewClient(new myWebClien(findViewById(R.id.progressBar)));
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl(getIntent().getStringExtra(URL));
    }

    static void start(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    public static void startHomePageIntent(Context context) {
        // The home page uses updateApi plus a trailing slash, while the two account pages use
        // panApi. For example, a panApi of H yields H/register or H/forgetPassword.
        start(context, HttpHelper.getInstance().getHost().updateApi + "/");
    }

    public static void startRegisterIntent(Context context) {
        AppHost host = HttpHelper.getInstance().getHost();
        start(context, host.panApi + "/register");
    }

    public static void startChangePwdIntent(Context context) {
        AppHost host = HttpHelper.getInstance().getHost();
        start(context, host.panApi + "/forgetPassword");
    }
}
