/*
 * Path and MediaStore helpers for the reader's files. Name helpers split a path into base name and
 * extension. The directory helpers derive app-private folders from the external cache and files
 * dirs, and getCacheFilePath maps a content URI to a local copy path under the quot folder,
 * resolving the name through getDisplayName. The saveToMedia variants add an image to the shared
 * Pictures collection and stream data into it with App.copy, while notifyMedia asks the scanner to
 * index a file on older Android versions.
 */
package cn.ralnolio.metacadreader;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {
    /**
     * Returns the text between the last '/' and the last '.', e.g. "a/b/plan.dwg" gives "plan";
     * null when either character is absent.
     */
    public static String getFileName(String uri) {
        int idx0 = uri.lastIndexOf("/");
        int idx1 = uri.lastIndexOf(".");
        if (idx0 != -1 && idx1 != -1) {
            return uri.substring(idx0 + 1, idx1);
        }
        return null;
    }

    /**
     * The extension keeps its dot, e.g. "plan.dwg" gives ".dwg"; a name without a dot gives "".
     */
    public static String getFileExt(String name) {
        int idx0 = name.lastIndexOf(".");
        if (idx0 < 0)
            return "";
        return name.substring(idx0);
    }

    /**
     * Queries all columns and then picks DISPLAY_NAME from the first row, or null when there is
     * none.
     */
    public static String getDisplayName(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DISPLAY_NAME};
        String name = null;
        Cursor cursor = App.getAppContext().getContentResolver().query(uri, null, null, null);
        if (cursor != null) {
            // A cursor with no rows gives no name.
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(projection[0]);
                name = cursor.getString(index);
            }
            cursor.close();
        }
        return name;
    }

    public static File getScanFileDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    static public String getPanCachDir() {
        return App.getAppContext().getExternalCacheDir().toString();
    }

    static public String getQuotDir() {
        // A "quot" folder beside the external cache dir, with a trailing slash so names can be
        // appended directly.
        return App.getAppContext().getExternalCacheDir().getParentFile().getAbsolutePath() + "/quot/";
    }

    /**
     * Builds quot/<authority>/<name>, e.g. authority a.b and name plan.dwg give
     * .../quot/a.b/plan.dwg. Without a display name the last encoded path segment is used.
     */
    static public String getCacheFilePath(Uri uri) {
        String fileName = getDisplayName(uri);
        if (fileName == null) {
            String path = uri.getEncodedPath();
            int idx = path.lastIndexOf(File.separator);
            fileName = path.substring(idx);
        }
        // getName drops any directory parts of the name, and the inside-dir check rejects what
        // still escapes: a name of ".." resolves to the quot folder itself and returns null.
        File file = new File(getQuotDir() + uri.getAuthority() + File.separator + new File(fileName).getName());
        if (!isInsideDir(file, new File(getQuotDir())))
            return null;
        File dir = file.getParentFile();
        // Directory and empty file are created only when the authority folder is missing; null is
        // returned if it cannot be made.
        if (!dir.exists()) {
            boolean ret = dir.mkdirs();
            if (ret) {
                try {
                    file.createNewFile();
                } catch (IOException ignored) {

                }
            } else
                return null;
        }
        return file.getAbsolutePath();
    }

    private static boolean isInsideDir(File file, File baseDir) {
        try {
            // The separator is appended so a sibling such as "quotX" does not pass as inside
            // "quot"; an IO error counts as outside.
            String base = baseDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    static public String getInnerDataDir() {
        return App.getAppContext().getExternalFilesDir(null).getAbsolutePath();
    }

    static public String getMyPhotoDir() {
        // A "photo" folder beside the external cache dir, created on first use.
        File parent = App.getAppContext().getExternalCacheDir().getParentFile();
        File photoDir = new File(parent.getAbsolutePath() + "/photo");
        if (!photoDir.exists())
            photoDir.mkdirs();
        return photoDir.getAbsolutePath();
    }

    /**
     * RELATIVE_PATH places the new row under Pictures; that column is available from Android Q. A
     * null insert returns without writing.
     */
    static public void saveToMedia(InputStream in) throws IOException {
        ContentResolver resolver = App.getAppContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

        Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri insertedUri = resolver.insert(externalUri, values);
        if (insertedUri == null)
            return;

        OutputStream os = resolver.openOutputStream(insertedUri);
        App.copy(in, os);
        os.close();
    }

    /**
     * Same as the variant above, but also sets the display name and a JPEG MIME type on the new
     * row.
     */
    static public void saveToMedia(InputStream in, String displayName) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

        ContentResolver resolver = App.getAppContext().getContentResolver();
        Uri externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri insertedUri = resolver.insert(externalUri, values);
        if (insertedUri == null)
            return;

        OutputStream os = resolver.openOutputStream(insertedUri);
        App.copy(in, os);
        os.close();
    }

    /**
     * Runs the media scanner only below Android Q; on newer versions it does nothing.
     */
    static public void notifyMedia(String fileName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            MediaScannerConnection.scanFile(App.ApplicationContext, new String[]{fileName}, new String[]{"image/jpeg"}, (path, uri) -> {
            });
    }
}
