/*
 * Splash screen that runs AssetsHelper.init on a worker thread and keeps the screen up for at
 * least 1.5 seconds, then opens WelcomeActivity on the main thread and finishes itself.
 */
package cn.ralnolio.metacadreader;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.ralnolio.metacadreader.Utils.AssetsHelper;

public class LaunchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        Thread th = new Thread(this::doInThread);
        th.start();
    }

    void doInThread() {
        // 记录当前时间
        long startTime = System.nanoTime();
        AssetsHelper.init(this);
        // 停留至少1.5s
        long endTime = System.nanoTime();
        // Converts nanoseconds to milliseconds. An init of 400 ms gives a 1100 ms sleep, while
        // 2000 ms gives no sleep at all.
        long duration = (endTime - startTime) / 1000000;
        if (duration < 1500) {
            try {
                Thread.sleep(1500 - duration);
            } catch (InterruptedException e) {
            }
        }
        // 跳转
        runOnUiThread(this::loadDone);
    }

    void loadDone() {
        // 跳转
        Intent intent = new Intent(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }
}
