/*
 * Helpers that play the device and its surroundings in tests: a storage folder with all-files
 * access granted or refused, loops that give the app's threads time, a reset of static state as a
 * process restart would do, a local HTTP file host and the cloud server, and helpers for lists and
 * dialogs. giveStorage must come before download, since download resolves
 * FileHelper.getScanFileDir against the folder set here. cloud sets the host system property and
 * then restarts, so the HTTP helper is built again against the new server. runUntil and pause are
 * where worker threads get wall time while main-thread posts are run.
 */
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
        // One device folder for every test, emptied first: a process keeps the folders it read once.
        java.io.File sdcard = new java.io.File("target/device/sdcard").getAbsoluteFile();
        // Emptied on each call so files from an earlier test never show up in a scan.
        deleteTree(sdcard);
        sdcard.mkdirs();
        // All three storage lookups point at the one folder, so the public Download folder
        // resolves under it.
        ShadowEnvironment.addExternalDir(sdcard.getPath());
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(sdcard.toPath());
        grant(granted);
    }

    /** Grants all-files access or takes it back. */
    public static void grant(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Set for this process's uid and the app's package; grant can be called again mid-test, as
        // the permission flow does after the settings screen opens.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(),
                granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    static void deleteTree(java.io.File file) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion;
        // delete then removes the file or the emptied folder.
        java.io.File[] children = file.listFiles();
        if (children != null)
            for (java.io.File child : children)
                deleteTree(child);
        file.delete();
    }

    /**
     * Lets the app's worker threads run and what they post to the main thread happen, until the
     * condition holds or about ten seconds pass.
     */
    public static boolean runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make about ten seconds; on timeout it returns false without
        // throwing, so callers assert afterwards.
        for (int i = 0; i < 200; i++) {
            // Idling before the check runs what workers have posted, so the condition sees their
            // results.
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
        // Each static the app keeps between screens is reset, while saved files and preferences
        // stay.
        App.mLastOne = null;
        PanDirActivity.mStack.clear();
        // DataCenter's two cached lists are nulled so their next use reads them again.
        for (String name : new String[]{"mFileSheetData", "mRecentSheetData"}) {
            java.lang.reflect.Field field = cn.ralnolio.metacadreader.data.DataCenter.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The MySetting instance is dropped so settings are read again.
        java.lang.reflect.Field setting = cn.ralnolio.metacadreader.data.MySetting.class.getDeclaredField("ins");
        setting.setAccessible(true);
        setting.set(null, null);
        java.lang.reflect.Field helper = cn.ralnolio.metacadreader.HttpHelper.HttpHelper.class.getDeclaredField("s_ins");
        helper.setAccessible(true);
        // A new instance replaces the old, so no login state from an earlier test carries over.
        helper.set(null, new cn.ralnolio.metacadreader.HttpHelper.HttpHelper());
        java.lang.reflect.Field providers = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        providers.setAccessible(true);
        ((java.util.Map<?, ?>) providers.get(null)).clear();
    }

    /**
     * A file of the given size under the device's Download folder.
     */
    public static java.io.File download(String name, int size) throws java.io.IOException {
        // The app's own scan folder, so files land where the scan looks; giveStorage must have
        // run.
        java.io.File file = new java.io.File(FileHelper.getScanFileDir(), name);
        file.getParentFile().mkdirs();
        // Contents are zero bytes; only the size matters.
        java.nio.file.Files.write(file.toPath(), new byte[size]);
        return file;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last toast; App.ToastShow shows a later one 10 ms after it is asked for. */
    public static String toast() {
        // 20 ms of main-looper time is enough for a toast posted 10 ms later to be shown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /**
     * Presses a dialog button; the dialog hands the click on through the main thread.
     */
    public static void press(android.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // The click handler runs through the main thread, so idling makes its effects visible on
        // return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A web host on this machine serving the files put to it.
     */
    public static class WebFiles {
        /**
         * Keyed by request path; a concurrent map since server threads read it while a test puts
         * files.
         */
        final java.util.Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
        final java.util.concurrent.atomic.AtomicInteger requests = new java.util.concurrent.atomic.AtomicInteger();
        final com.sun.net.httpserver.HttpServer server;

        public WebFiles() throws java.io.IOException {
            // Port 0 takes any free port, which url() reads back.
            server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                requests.incrementAndGet();
                byte[] body = files.get(exchange.getRequestURI().getPath());
                // An unknown path gets 404 with length -1, meaning no body; a known one gets 200
                // with its exact length.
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

    /**
     * The same for AppCompat dialogs.
     */
    public static void press(androidx.appcompat.app.AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static final String PHONE = "13800138000", PASSWORD = "cad123";

    /**
     * Starts the cloud server stand-in on this machine with a small sample drive and one account,
     * and points the app's host setting at it, as a fresh process would find it.
     */
    public static panserver.PanServer cloud(java.io.File root, int batch) throws Exception {
        // The default quota is 1 << 20, which is 1048576 bytes.
        return cloud(root, batch, 1L << 20);
    }

    public static panserver.PanServer cloud(java.io.File root, int batch, long quota) throws Exception {
        java.io.File drive = new java.io.File(root, "drive"), update = new java.io.File(root, "update");
        // The sample drive: one file at the top, a folder with a file, and a nested folder under
        // it.
        write(new java.io.File(drive, "总图.dwg"), 2048);
        write(new java.io.File(drive, "图纸/一层.dwg"), 4096);
        write(new java.io.File(drive, "图纸/结构/基础.dxf"), 100);
        // Two-digit names: a batch of 3 gives 01.dwg, 02.dwg and 03.dwg in the batch folder.
        for (int i = 1; i <= batch; i++)
            write(new java.io.File(drive, String.format("批量/%02d.dwg", i)), 10);
        update.mkdirs();
        // The account's avatar: a square picture, opaque to its corners.
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Top half one colour, bottom half another; TYPE_INT_RGB has no alpha, so every pixel is
        // opaque.
        for (int y = 0; y < 48; y++)
            for (int x = 0; x < 48; x++)
                picture.setRGB(x, y, y < 24 ? 0xFB8C00 : 0x43A047);
        java.io.File avatar = new java.io.File(root, "avatar.png");
        javax.imageio.ImageIO.write(picture, "png", avatar);
        panserver.PanServer server = new panserver.PanServer(drive,
                java.util.List.of(PHONE + ":" + PASSWORD + ":" + avatar.getAbsolutePath()), update, quota);
        // start gives the server's base URL, which becomes the host property.
        System.setProperty("metacadreader.host", server.start());
        // Restarting after the property is set makes the new HttpHelper use this server.
        restartProcess();
        return server;
    }

    /** Logs in as the app does after the login screen, and waits for it. */
    public static void login() throws InterruptedException {
        cn.ralnolio.metacadreader.HttpHelper.AccountInfo.SaveToLocal(PHONE, PASSWORD);
        cn.ralnolio.metacadreader.HttpHelper.HttpHelper.getInstance().AutoLogin(null);
        // Waits for login state 2; if it never comes, it returns after about ten seconds without
        // failing.
        runUntil(() -> cn.ralnolio.metacadreader.HttpHelper.HttpHelper.getInstance().GetLoginState() == 2);
    }

    /** The row texts a list shows, laid out on a tall screen. */
    public static java.util.List<String> rows(androidx.recyclerview.widget.RecyclerView list) {
        // Measured with unspecified size, then laid out 4000 pixels tall so every row gets a
        // holder.
        list.measure(0, 0);
        list.layout(0, 0, 320, 4000);
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = list.findViewHolderForAdapterPosition(i).itemView;
            android.widget.TextView text = row.findViewById(R.id.text);
            // A row with a visible R.id.text is shown in brackets, such as "[name]"; any other
            // shows its sheet item text.
            rows.add(text != null && text.getVisibility() == android.view.View.VISIBLE ? "[" + text.getText() + "]"
                    : ((android.widget.TextView) row.findViewById(R.id.sheet_item_text)).getText().toString());
        }
        return rows;
    }

    static void write(java.io.File file, int size) throws java.io.IOException {
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), new byte[size]);
    }

    /** Lets the app's threads and the main thread run for a while, where nothing is awaited. */
    public static void pause(long ms) throws InterruptedException {
        // The sleep gives workers wall time, then idling runs what they posted.
        Thread.sleep(ms);
        idle();
    }

    public static Intent waitForStartedActivity(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // Polls for an activity started from this one; null if none comes in about ten seconds.
        runUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
