/*
 * Shows the license or privacy text, read from an HTML asset and rendered into one TextView.
 * getTextFile picks the asset from the textType extra: 1 gives privacy.html, and any other value
 * or no extra gives license.html. readLicense loads it only while the TextView is still empty.
 */
package cn.ralnolio.metacadreader;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.Html;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LoginLicenseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置进入动画
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        Transition inTransition = TransitionInflater.from(this).inflateTransition(android.R.transition.slide_bottom);
        getWindow().setEnterTransition(inTransition);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_license);
        getSupportActionBar().hide();


        readLicense();

        // 退出按钮
        ImageButton btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(v -> onBackPressed());
    }

    String getTextFile() {
        // 获取启动Intent
        Intent startIntent = getIntent();
        // 获取类型参数
        int textType = 0;
        if (startIntent != null && startIntent.hasExtra("textType"))
            textType = startIntent.getIntExtra("textType", 0);
        if (textType == 1) {
            return "privacy.html";
        }
        return "license.html";
    }

    void readLicense() {
        TextView textView = findViewById(R.id.textView);
        // 使用readline
        if (textView.getText().length() == 0) {
            String str = "";
            AssetManager assetManager = getAssets();
            try {
                InputStream is = assetManager.open(getTextFile());
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                while (reader.ready()) {
                    // readLine drops line endings, so each line gets a <br/> to keep its break
                    // after Html.fromHtml collapses whitespace.
                    str += reader.readLine();
                    str += "<br/>";
                }
                reader.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            textView.setText(Html.fromHtml(str, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH));
        }
    }
}
