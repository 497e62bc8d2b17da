/*
 * Holds process-wide helpers built on the Application instance. onCreate stores the context and
 * initializes MMKV, and the static methods then use that stored context for toasts, resources,
 * content URIs, the input method and asset copying. Any of those methods called before onCreate
 * would see a null context. One shared Toast and one main-looper Handler are kept in static
 * fields, so successive messages replace each other on the UI thread. The rest are small
 * utilities: opening drawings through RenderIntent, circular avatars, stream copying,
 * bottom-anchored dialogs and reporting an action result as a toast.
 */
package cn.ralnolio.metacadreader;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.FileUtils;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;

import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class App extends Application {
    /**
     * Set in onCreate and read by every static helper below; null until the Application is
     * created.
     */
    static Context ApplicationContext;
    static Handler mHandle = new Handler(Looper.getMainLooper());
    /**
     * The single Toast reused for every message, so a new message replaces the one on screen
     * instead of queueing behind it.
     */
    static Toast mLastOne = null;

    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationContext = this;
        // A drawing sent from another app may start the process without WelcomeActivity.
        MMKV.initialize(this);
    }

    static public Context getAppContext() {
        return ApplicationContext;
    }

    static public Handler GetHandler() {
        return mHandle;
    }

    /**
     * The first call creates and shows the toast. Later calls cancel the current one and, 10 ms
     * later on the main looper, reuse the same Toast with the new text and duration.
     */
    static public void ToastShow(String s, int duration) {
        if (mLastOne == null) {
            mLastOne = Toast.makeText(ApplicationContext, s, duration);
            mLastOne.show();
        } else {
            mLastOne.cancel();
            mHandle.postDelayed(() -> {
                mLastOne.setText(s);
                mLastOne.setDuration(duration);
                mLastOne.show();
            }, 10);
        }
    }

    static public void ToastShow(int id, int duration) {
        ToastShow(getAppContext().getString(id), duration);
    }

    static public void OpenFile(String localPath, Context context) {
        RenderIntent intent = new RenderIntent(context);
        intent.SetLocalFilePath(localPath);
        intent.Start();
    }

    static public void OpenFile(PanFileInfo panFileInfo, Context context) {
        RenderIntent intent = new RenderIntent(context);
        intent.SetPanInfo(panFileInfo);
        intent.Start();
    }

    /**
     * Rounds dp times screen density, e.g. 16 dp at density 2.75 gives 44.0, so 44 px.
     */
    static public int dip2px(final int dpValue) {
        final float scale = ApplicationContext.getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }

    /**
     * The authority comes from a string resource and must match the FileProvider declared for the
     * app; FileProvider rejects files outside its configured paths.
     */
    static public Uri getUri(File file) {
        String authority = ApplicationContext.getString(R.string.contentAuthority);
        return FileProvider.getUriForFile(ApplicationContext, authority, file);
    }

    /**
     * 更改图片URI为媒体资源URI
     */
    static public Uri getImageContentUri(Context context, File imageFile) {
        // Looks for a MediaStore image row whose DATA column equals the absolute path and builds
        // its content URI from the row id. If there is no row but the file exists, a new row is
        // inserted and its URI returned; otherwise null. The cursor is closed on both branches.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null)
                cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * A null or empty URL returns without touching the view, so any previous image stays. A
     * download error or an undecodable file sets a null bitmap, clearing the view.
     */
    static public void setAvatar(ImageView view, String url) {
        if (url == null || url.isEmpty())
            return;
        Uri uri = Uri.parse(url);
        HttpHelper.getInstance().DownloadWebUri(uri, (error, localPath) -> {
            Bitmap bitmap = null;
            if (error.isEmpty()) {
                File file = new File(localPath);
                try (InputStream stream = new FileInputStream(file)) {
                    bitmap = BitmapFactory.decodeStream(stream);
                    if (bitmap != null)
                        bitmap = createCircleBitmap(bitmap);
                } catch (IOException ignored) {
                }
            }
            view.setImageBitmap(bitmap);
        });
    }

    /**
     * Crops the centre square, side equal to the shorter edge, and masks it to a circle. The
     * opaque circle is drawn first; SRC_IN then keeps bitmap pixels only where the circle is. For
     * 200x100, r is 100 and the bitmap is drawn at x = -50, y = 0, keeping the middle 100 columns.
     */
    static public Bitmap createCircleBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int r = Math.min(w, h);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap circleBitmap = Bitmap.createBitmap(r, r, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);
        canvas.drawCircle(r / 2, r / 2, r / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, (w - r) / -2, (h - r) / -2, paint);
        return circleBitmap;
    }

    static public void hideIme(EditText editText) {
        // Nothing to do for a missing or hidden field.
        if (editText == null || editText.getVisibility() != View.VISIBLE)
            return;
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Both streams are closed when the copy ends or fails.
     */
    static public void copy(InputStream in, OutputStream out) throws IOException {
        // Try-with-resources on the two parameters closes both streams in every case. Below
        // Android Q a 1 KB buffer loop is used, since FileUtils.copy exists only from API 29.
        try (in; out) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } else
                FileUtils.copy(in, out);
        }
    }

    /**
     * Copies only when the target does not yet exist, so an existing file is kept and true is
     * still returned. Any failure, such as a missing asset or unwritable path, yields false.
     */
    static public boolean saveAssetToLocal(String asset, String path) {
        try {
            Context context = getAppContext();
            File file = new File(path);
            if (!file.exists())
                copy(context.getAssets().open(asset), new FileOutputStream(file));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The dialog is anchored to the bottom, closes on outside touch, and its width is a fraction
     * of the screen, e.g. 1080 px at 0.9 gives 972 px.
     */
    static public Dialog createPopFromBottom(Context context, View view, float ratioOfScreenWidth) {
        Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.rect_radius);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * ratioOfScreenWidth);
        window.setAttributes(lp);
        return dialog;
    }

    /**
     * An empty error string means success: shows the complete message and returns true; otherwise
     * the error text is shown and false returned.
     */
    public static boolean actionDone(String errorString) {
        if (errorString.isEmpty()) {
            App.ToastShow(R.string.complete, Toast.LENGTH_SHORT);
            return true;
        } else {
            App.ToastShow(errorString, Toast.LENGTH_SHORT);
            return false;
        }
    }
}
