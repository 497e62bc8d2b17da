/*
 * Robolectric tests, plus shared helpers, for opening drawings in RenderActivity. The drawing can
 * come from a local path, a view or send intent carrying a content URI, or a web URL. The helpers
 * find the GLSurfaceView children of the drawing layout, call the renderer's surface callbacks
 * directly to stand in for the GL thread, and wait until a drawing view shows. RenderMenusTest
 * reuses these helpers. The tests check where opened content is copied and cached, the title, the
 * window touch flag and the menus after the first frame, and the error screen with its timed
 * close.
 */
package cn.ralnolio.metacadreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.eltalia.odaviewer.OpenGLRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RenderTest {
    /**
     * The activity under test.
     */
    RenderActivity render;

    @Before
    public void setUp() throws Exception {
        Host.restartProcess();
        Host.giveStorage(true);
    }

    /**
     * Scans only the direct children of constraintLayout, in child order. The list is empty before
     * the engine has opened a drawing or after a failed open.
     */
    static List<GLSurfaceView> drawingViews(RenderActivity activity) {
        List<GLSurfaceView> views = new ArrayList<>();
        ViewGroup layout = activity.findViewById(R.id.constraintLayout);
        for (int i = 0; i < layout.getChildCount(); i++)
            if (layout.getChildAt(i) instanceof GLSurfaceView)
                views.add((GLSurfaceView) layout.getChildAt(i));
        return views;
    }

    /** The drawing view that shows. */
    static GLSurfaceView shownView(RenderActivity activity) {
        for (GLSurfaceView view : drawingViews(activity))
            if (view.getVisibility() == View.VISIBLE)
                return view;
        // Returns null when no drawing view is visible, for example before the open completes.
        return null;
    }

    /** Plays the GL thread's part for the shown drawing view: size, then one frame. */
    static void drawFrame(GLSurfaceView view) throws Exception {
        // GLSurfaceView does not expose its renderer, so the private mRenderer field is read
        // through reflection.
        java.lang.reflect.Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
        field.setAccessible(true);
        OpenGLRenderer renderer = (OpenGLRenderer) field.get(view);
        // Both callbacks get null for the GL10 argument, which works only as long as the renderer
        // never touches that argument. The surface is sized to 320 by 400.
        renderer.onSurfaceChanged(null, 320, 400);
        renderer.onDrawFrame(null);
    }

    static RenderActivity openLocal(File file) throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RenderActivity.class);
        intent.putExtra("filePath", file.getAbsolutePath());
        // setup drives the activity through create, start and resume before the test waits for the
        // open to finish.
        return opened(Robolectric.buildActivity(RenderActivity.class, intent).setup().get());
    }

    /** Waits until the engine has opened the drawing and its view shows. */
    static RenderActivity opened(RenderActivity activity) throws InterruptedException {
        // Host.runUntil waits until the condition holds, so this returns once any drawing view is
        // visible.
        Host.runUntil(() -> drawingViews(activity).stream().anyMatch(v -> v.getVisibility() == View.VISIBLE));
        return activity;
    }

    @Test
    public void aLocalDrawingOpensAndTheMenusShowAfterTheFirstFrame() throws Exception {
        File file = Host.download("plans/a.dwg", 100);
        render = openLocal(file);
        // The title is the file name without its folder or extension, so plans/a.dwg shows as a.
        assertEquals("a", ((TextView) render.findViewById(R.id.rdr_title)).getText().toString());
        assertEquals(1, drawingViews(render).size());
        // The window ignores touches while the drawing loads. After the first frame the flag is
        // cleared, the menus show and the progress bar is gone.
        assertTrue((render.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertEquals(View.INVISIBLE, render.findViewById(R.id.rdr_menu_bottom).getVisibility());
        drawFrame(drawingViews(render).get(0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, render.findViewById(R.id.rdr_menu_bottom).getVisibility());
        assertEquals(View.VISIBLE, render.findViewById(R.id.rdr_menu_top).getVisibility());
        assertEquals(View.GONE, render.findViewById(R.id.rdr_progressBar).getVisibility());
        assertEquals(0, render.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /** The activity another app's intent reaches through the package manager. */
    static String resolved(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the lookup to activities that accept the default category,
        // which is how an intent from another app is resolved. Null means that nothing handles the
        // intent.
        android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void aViewIntentCopiesTheContentUnderQuotAddsItToRecentAndOpensIt() throws Exception {
        File sent = Host.download("mail/b.dxf", 50);
        android.net.Uri uri = App.getUri(sent);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/dxf");
        assertEquals(RenderActivity.class.getName(), resolved(intent));
        render = Robolectric.buildActivity(RenderActivity.class, intent).setup().get();
        Host.runUntil(() -> !drawingViews(render).isEmpty() && drawingViews(render).get(0).getVisibility() == View.VISIBLE);
        // The content is copied into a folder named after the URI's authority under the quot
        // folder, keeping the file name and all 50 bytes.
        File copy = new File(FileHelper.getQuotDir() + uri.getAuthority(), "b.dxf");
        assertTrue(copy.isFile());
        assertEquals(50, copy.length());
        cn.ralnolio.metacadreader.ui.sheets.SheetInfo recent =
                (cn.ralnolio.metacadreader.ui.sheets.SheetInfo) cn.ralnolio.metacadreader.data.DataCenter.GetRecentSheet().mList.get(0);
        assertEquals(copy.getAbsolutePath(), recent.filePath);
        // The recent entry's getFileSizeStr holds the URI authority.
        assertEquals(uri.getAuthority(), recent.getFileSizeStr());
        assertEquals(copy.getAbsolutePath(), com.eltalia.odaviewer.VisualizeSdkJni.getCurrentFile());
    }

    /** Another app's provider that serves the files under Download and answers queries with no rows. */
    public static class NoRowsProvider extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns a cursor that has a DISPLAY_NAME column but no rows, so the activity has to name
         * the copy from the URI path.
         */
        @Override public android.database.Cursor query(android.net.Uri uri, String[] p, String s, String[] a, String o) {
            return new android.database.MatrixCursor(new String[]{android.provider.OpenableColumns.DISPLAY_NAME});
        }
        @Override public android.os.ParcelFileDescriptor openFile(android.net.Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(new File(FileHelper.getScanFileDir(), uri.getPath()),
                    android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Returns no MIME type, and the write operations change nothing.
         */
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void contentWhoseQueryHasNoRowsIsNamedFromItsPath() throws Exception {
        Host.download("mail/e.dwg", 30);
        Robolectric.setupContentProvider(NoRowsProvider.class, "mail.app");
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(android.net.Uri.parse("content://mail.app/mail/e.dwg"));
        render = opened(Robolectric.buildActivity(RenderActivity.class, intent).setup().get());
        // With no row, the copy takes the name e.dwg from the last path segment, under a folder
        // named after the mail.app authority.
        File copy = new File(FileHelper.getQuotDir() + "mail.app", "e.dwg");
        assertEquals(copy.getAbsolutePath(), com.eltalia.odaviewer.VisualizeSdkJni.getCurrentFile());
        assertEquals(30, copy.length());
    }

    @Test
    public void aSendIntentOpensTheStreamItCarries() throws Exception {
        File sent = Host.download("c.dwg", 5);
        // The file arrives only as EXTRA_STREAM, and the title c comes from that stream.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("application/acad");
        intent.putExtra(Intent.EXTRA_STREAM, App.getUri(sent));
        assertEquals(RenderActivity.class.getName(), resolved(intent));
        render = opened(Robolectric.buildActivity(RenderActivity.class, intent).setup().get());
        assertEquals("c", ((TextView) render.findViewById(R.id.rdr_title)).getText().toString());
    }

    @Test
    public void anUnsupportedFileShowsTheErrorAndTheScreenClosesAfterThreeSeconds() throws Exception {
        File file = Host.download("notes.txt", 5);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RenderActivity.class);
        intent.putExtra("filePath", file.getAbsolutePath());
        render = Robolectric.buildActivity(RenderActivity.class, intent).setup().get();
        // The error text is filled in with the extension, here .txt, and no drawing view is ever
        // added.
        assertEquals(String.format(render.getString(R.string.error_not_support_ext), ".txt"),
                ((TextView) render.findViewById(R.id.loading_text)).getText().toString());
        assertEquals(R.mipmap.cad_icon_bad,
                shadowOf(((android.widget.ImageView) render.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        assertTrue(drawingViews(render).isEmpty());
        // The screen finishes after about three seconds: it is still open at 2900 ms and finishing
        // at 3100 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2900));
        assertTrue(!render.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertTrue(render.isFinishing());
    }

    @Test
    public void aDrawingTheEngineCannotReadShowsTheEnginesError() throws Exception {
        // The path is under the scan folder, but nothing is written there, so the engine fails to
        // read it.
        File gone = new File(FileHelper.getScanFileDir(), "gone.dwg");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RenderActivity.class);
        intent.putExtra("filePath", gone.getAbsolutePath());
        render = Robolectric.buildActivity(RenderActivity.class, intent).setup().get();
        TextView text = render.findViewById(R.id.loading_text);
        // The engine's error arrives asynchronously, so the test waits until the message contains
        // the path before comparing the full text.
        Host.runUntil(() -> text.getText().toString().contains(gone.getAbsolutePath()));
        assertEquals("无法读取文件: " + gone.getAbsolutePath(), text.getText().toString());
        assertEquals(R.mipmap.cad_icon_bad,
                shadowOf(((android.widget.ImageView) render.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backClosesAFailedScreenAtOnce() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RenderActivity.class);
        // The .pdf path leads to a failed open, and back then finishes at once, with no confirm
        // toast as on a loaded drawing.
        intent.putExtra("filePath", Host.download("x.pdf", 1).getAbsolutePath());
        render = Robolectric.buildActivity(RenderActivity.class, intent).setup().get();
        render.onBackPressed();
        assertTrue(render.isFinishing());
    }

    @Test
    public void aWebDrawingIsDownloadedOnceIntoTheCacheThenOpened() throws Exception {
        Host.WebFiles web = new Host.WebFiles();
        web.put("/share/d.dwg", new byte[70]);
        try {
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RenderActivity.class);
            intent.putExtra("webPath", web.url("/share/d.dwg"));
            render = opened(Robolectric.buildActivity(RenderActivity.class, intent).setup().get());
            // The cache folder is read once per process, so it is taken from the opened path.
            File cached = new File(com.eltalia.odaviewer.VisualizeSdkJni.getCurrentFile());
            // The cache path keeps the URL path /share/d.dwg under a folder ending in -cache. The
            // request count shows the server was hit once.
            assertTrue(cached.getPath().endsWith("-cache/share/d.dwg"));
            assertEquals(70, cached.length());
            assertEquals(1, web.requests());

            // A second activity with the same intent opens the cached copy, so the request count
            // stays at 1.
            RenderActivity again = opened(Robolectric.buildActivity(RenderActivity.class, intent).setup().get());
            assertEquals("d", ((TextView) again.findViewById(R.id.rdr_title)).getText().toString());
            assertEquals("the cached copy is used", 1, web.requests());
        } finally {
            // The web server is stopped even when an assertion fails.
            web.stop();
        }
    }
}
