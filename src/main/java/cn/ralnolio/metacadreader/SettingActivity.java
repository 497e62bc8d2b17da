/*
 * Settings screen that hides the action bar, closes on back, and lists the shared setting rows
 * through SettingDataAdapter.
 */
package cn.ralnolio.metacadreader;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        getSupportActionBar().hide();

        findViewById(R.id.btn_back).setOnClickListener(v -> {
            finish();
        });

        RecyclerView list = findViewById(R.id.list_view);
        list.setAdapter(new SettingDataAdapter());
        // A staggered grid with one span lays the rows out as a plain vertical list.
        list.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
    }
}
