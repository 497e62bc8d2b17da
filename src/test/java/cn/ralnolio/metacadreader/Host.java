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
        ShadowEnvironment.setExternalStorageDirectory(
                android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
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

    /**
     * Forgets what a process keeps in memory, as a restart of the app would; what was saved stays.
     */
    public static void restartProcess() throws Exception {
        for (String name : new String[]{"mFileSheetData", "mRecentSheetData"}) {
            java.lang.reflect.Field field = cn.ralnolio.metacadreader.data.DataCenter.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        java.lang.reflect.Field setting = cn.ralnolio.metacadreader.data.MySetting.class.getDeclaredField("ins");
        setting.setAccessible(true);
        setting.set(null, null);
        java.lang.reflect.Field providers = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        providers.setAccessible(true);
        ((java.util.Map<?, ?>) providers.get(null)).clear();
    }

    /**
     * A file of the given size under the device's Download folder.
     */
    public static java.io.File download(String name, int size) throws java.io.IOException {
        java.io.File file = new java.io.File(FileHelper.getScanFileDir(), name);
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /**
     * Presses a dialog button; the dialog hands the click on through the main thread.
     */
    public static void press(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A web host on this machine serving the files put to it.
     */
    public static class WebFiles {
        final java.util.Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
        final java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();
        final com.sun.net.httpserver.HttpServer server;

        public WebFiles() throws java.io.IOException {
            server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                requests.incrementAndGet();
                byte[] body = files.get(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null)
                    exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
        }

        public void put(String path, byte[] body) {
            files.put(path, body);
        }

        public String url(String path) {
            return "http://127.0.0.1:" + server.getAddress().getPort() + path;
        }

        public int requests() {
            return requests.get();
        }

        public void stop() {
            server.stop(0);
        }
    }

    public static void press(androidx.appcompat.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
