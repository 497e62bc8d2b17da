/*
 * Main screen that initialises MMKV storage, hides the action bar and links the bottom navigation
 * to the navigation host. It also handles storage access. A caller registers a Handler through
 * setOnStoragePermissionGranted, which starts the request, and that Handler receives an empty
 * message 0 once access is granted. On API 30 and later the all-files access settings screen is
 * opened and access is checked again on return. Earlier versions request read storage at runtime
 * with request code 1.
 */
package cn.ralnolio.metacadreader;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import cn.ralnolio.metacadreader.databinding.ActivityWelcomeBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tencent.mmkv.MMKV;

public class WelcomeActivity extends AppCompatActivity {

    /**
     * Holds the most recently created instance, assigned in onCreate.
     */
    public static WelcomeActivity ins;
    public static Uri CONTENT_RECENT_URI;

    private ActivityWelcomeBinding binding;
    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as the activity result API requires.
     */
    ActivityResultLauncher<Intent> permissionLancher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPermissionResult);
    Handler onStoragePermissionGranted = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ins = this;
        // MMKV must be initialised before any MMKV instance is used, so this runs before the
        // layout and navigation setup.
        MMKV.initialize(this);

        binding = ActivityWelcomeBinding.inflate(getLayoutInflater());
        getSupportActionBar().hide();
        setContentView(binding.getRoot());

        BottomNavigationView navView = findViewById(R.id.nav_view);
        NavController navController = Navigation.findNavController(this,R.id.nav_host_fragment_activity_welcome);

        NavigationUI.setupWithNavController(binding.navView, navController);
        navView.setItemIconTintList(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // Only the first result is checked because only one permission is requested; a denial
            // sends no message.
            if (onStoragePermissionGranted != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onStoragePermissionGranted.sendEmptyMessage(0);
            }
        }
    }

    public boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT >= 30 ? Environment.isExternalStorageManager() :
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private void onPermissionResult(ActivityResult result) {
        // The result code is ignored and access is checked directly again, so backing out of
        // settings without granting access sends no message.
        if (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) {
            if (onStoragePermissionGranted != null) {
                onStoragePermissionGranted.sendEmptyMessage(0);
            }
        }
    }

    public void setOnStoragePermissionGranted(Handler handler) {
        onStoragePermissionGranted = handler;
        if (Build.VERSION.SDK_INT >= 30) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
            intent.setData(Uri.parse("package:" + getPackageName()));
            permissionLancher.launch(intent);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }
}
