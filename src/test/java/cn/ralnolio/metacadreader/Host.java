package cn.ralnolio.metacadreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The device's part in tests: storage, its access, and time for the app's own threads.
 */
public class Host {
    /**
     * Gives the device external storage, with all-files access granted or not.
     */
    public static void giveStorage(boolean granted) {
        ShadowEnvironment.addExternalDir("sdcard");
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Lets the app's worker threads run and what they post to the main thread happen, until the
     * condition holds or about two seconds pass.
     */
    public static boolean runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return true;
            Thread.sleep(50);
        }
        return false;
    }

    public static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
