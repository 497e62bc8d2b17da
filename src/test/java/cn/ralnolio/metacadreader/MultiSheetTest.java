/*
 * Robolectric tests of the render screen's multi-drawing dialog: adding drawings from the local,
 * recent and cloud lists, marking and switching the current drawing, closing one, a split view of
 * two checked drawings, and checking a third unchecking the earliest. setUp opens a.dwg through
 * RenderTest.openLocal and draws a frame; each addition goes through a PanDirActivity started for
 * a result, whose result intent the test hands back to the render screen.
 * VisualizeSdkJni.getCurrentFile tells which drawing is loaded. The dialog is fetched again after
 * each change, and its list is laid out on every read so row holders exist.
 */
package cn.ralnolio.metacadreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalia.odaviewer.VisualizeSdkJni;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MultiSheetTest {
    RenderActivity render;
    File a, b;

    @Before
    public void setUp() throws Exception {
        // State is reset before storage is given, so cached lists and file providers start empty.
        Host.restartProcess();
        Host.giveStorage(true);
        a = Host.download("a.dwg", 10);
        b = Host.download("b.dwg", 10);
        render = RenderTest.openLocal(a);
        RenderTest.drawFrame(RenderTest.drawingViews(render).get(0));
        Host.idle();
    }


    /**
     * The menu click opens a new dialog each time; the newest one is returned.
     */
    Dialog dialog() {
        render.findViewById(R.id.rdr_menu_multi_sheet).performClick();
        Host.idle();
        return ShadowDialog.getLatestDialog();
    }

    RecyclerView list(Dialog dialog) {
        RecyclerView list = dialog.findViewById(R.id.list_view);
        list.measure(0, 0);
        // Laid out 600 pixels tall so every row has a holder.
        list.layout(0, 0, 320, 600);
        return list;
    }

    View row(Dialog dialog, int position) {
        return list(dialog).findViewHolderForAdapterPosition(position).itemView;
    }

    String title() {
        return ((TextView) render.findViewById(R.id.rdr_title)).getText().toString();
    }

    void openSecondFromLocal() throws Exception {
        openFromLocal(1, "b", 2);
    }

    /** Opens a local drawing through the dialog's local list, as a user picks it. */
    void openFromLocal(int position, String name, int count) throws Exception {
        Dialog dialog = dialog();
        dialog.findViewById(R.id.linearLayout).findViewWithTag("local").performClick();
        Intent pick = shadowOf(render).getNextStartedActivityForResult().intent;
        // -3 marks the local list; the other tests show -2 for recent and -4 for the cloud.
        assertEquals(-3, pick.getIntExtra("index", 0));
        PanDirActivity dir = Robolectric.buildActivity(PanDirActivity.class, pick).setup().get();
        // The picker scans on a worker thread, so the test waits for the expected count.
        Host.runUntil(() -> ((RecyclerView) dir.findViewById(R.id.list_view)).getAdapter().getItemCount() == count);
        RecyclerView files = dir.findViewById(R.id.list_view);
        files.measure(0, 0);
        files.layout(0, 0, 320, 600);
        files.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(dir.isFinishing());
        // The picker's result is handed back as a user returning to the render screen would.
        shadowOf(render).receiveResult(pick, Activity.RESULT_OK, shadowOf(dir).getResultIntent());
        Host.runUntil(() -> name.equals(title()) && RenderTest.shownView(render) != null);
        RenderTest.drawFrame(RenderTest.shownView(render));
        Host.idle();
    }

    @Test
    public void aDrawingPickedFromTheLocalListOpensInThisScreenBesideTheFirst() throws Exception {
        openSecondFromLocal();
        assertEquals("b", title());
        assertEquals(b.getAbsolutePath(), VisualizeSdkJni.getCurrentFile());
        // The second drawing gets its own view beside the first.
        assertEquals(2, RenderTest.drawingViews(render).size());
    }

    @Test
    public void theListMarksTheCurrentDrawingAndSwitchesAndCloses() throws Exception {
        openSecondFromLocal();
        Dialog dialog = dialog();
        assertEquals(2, list(dialog).getAdapter().getItemCount());
        int current = -1, other = -1;
        for (int i = 0; i < 2; i++) {
            CharSequence name = ((TextView) row(dialog, i).findViewById(R.id.button)).getText();
            // Row order is not assumed; rows are told apart by name.
            if (name.toString().equals("b.dwg")) current = i; else other = i;
        }
        CharSequence name = ((TextView) row(dialog, current).findViewById(R.id.button)).getText();
        StyleSpan[] spans = ((Spanned) name).getSpans(0, name.length(), StyleSpan.class);
        // The current drawing's name is italic and its close button hidden.
        assertEquals(Typeface.ITALIC, spans[0].getStyle());
        assertEquals(View.INVISIBLE, row(dialog, current).findViewById(R.id.close).getVisibility());

        row(dialog, other).performClick();
        assertEquals("a", title());
        assertEquals(a.getAbsolutePath(), VisualizeSdkJni.getCurrentFile());

        dialog = dialog();
        // b's row is found again, as the order may change after switching.
        int b = ((TextView) row(dialog, 0).findViewById(R.id.button)).getText().toString().equals("b.dwg") ? 0 : 1;
        row(dialog, b).findViewById(R.id.close).performClick();
        assertEquals(1, list(dialog).getAdapter().getItemCount());
        assertEquals(1, RenderTest.drawingViews(render).size());
        // The one drawing left stays checked, and split is disabled with fewer than two.
        assertTrue(((CheckBox) row(dialog, 0).findViewById(R.id.checkbox)).isChecked());
        assertFalse("one drawing left: no split", dialog.findViewById(R.id.double_view).isEnabled());
    }

    @Test
    public void theRecentListAndTheCloudAskForWhatTheyNeed() throws Exception {
        Dialog dialog = dialog();
        dialog.findViewById(R.id.linearLayout).findViewWithTag("recent").performClick();
        assertEquals(-2, shadowOf(render).getNextStartedActivityForResult().intent.getIntExtra("index", 0));
        dialog.findViewById(R.id.cloud_browser).performClick();
        // When not logged in, the cloud button opens the login first.
        assertEquals("not logged in: the login comes first", LoginActivity.class.getName(),
                shadowOf(render).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void splitViewShowsTwoCheckedDrawingsAndGoesBackToTheOnePicked() throws Exception {
        openSecondFromLocal();
        Dialog dialog = dialog();
        View split = dialog.findViewById(R.id.double_view);
        assertTrue("the current drawing and one other start checked", split.isEnabled());
        CheckBox first = row(dialog, 0).findViewById(R.id.checkbox);
        // Unchecking one of the two leaves one checked, which disables split.
        first.setChecked(false);
        assertFalse(split.isEnabled());
        first.setChecked(true);
        split.performClick();
        assertEquals(View.VISIBLE, render.findViewById(R.id.ms_layout).getVisibility());
        FrameLayout frame1 = render.findViewById(R.id.frame_1), frame2 = render.findViewById(R.id.frame_2);
        // Each split frame holds one drawing view.
        assertEquals(1, frame1.getChildCount());
        assertEquals(1, frame2.getChildCount());

        // Back ends the split only: the screen stays, both views are kept and only the current
        // shows.
        render.onBackPressed();
        assertEquals("Back ends the split only", View.GONE, render.findViewById(R.id.ms_layout).getVisibility());
        assertFalse(render.isFinishing());
        assertEquals(2, RenderTest.drawingViews(render).size());
        assertOnlyTheCurrentShows();

        dialog = dialog();
        dialog.findViewById(R.id.double_view).performClick();
        // The second drawing of the split; tapping the view tagged "2" picks it, ends the split
        // and empties frame 2.
        String second = render.mDoubleList.get(1);
        render.findViewById(R.id.ms_layout).findViewWithTag("2").performClick();
        assertEquals(View.GONE, render.findViewById(R.id.ms_layout).getVisibility());
        assertEquals(0, frame2.getChildCount());
        assertEquals(second, VisualizeSdkJni.getCurrentFile());
        assertEquals(FileHelper.getFileName(second), title());
        assertOnlyTheCurrentShows();
    }

    void assertOnlyTheCurrentShows() {
        assertEquals(1, RenderTest.drawingViews(render).stream().filter(v -> v.getVisibility() == View.VISIBLE).count());
        // Compared by identity: the shown view must be the very view the layout view holds.
        assertTrue(RenderTest.shownView(render) == render.mLayoutView.mGlView);
    }

    @Test
    public void checkingAThirdDrawingUnchecksTheEarliest() throws Exception {
        Host.download("c.dwg", 10);
        openFromLocal(1, "b", 3);
        openFromLocal(2, "c", 3);
        Dialog dialog = dialog();
        CheckBox[] boxes = new CheckBox[3];
        for (int i = 0; i < 3; i++)
            boxes[i] = row(dialog, i).findViewById(R.id.checkbox);
        // With three open, two start checked; if boxes 0 and 1 are checked the unchecked one is 2,
        // if only box 0 it is 1, otherwise 0.
        int unchecked = boxes[0].isChecked() ? (boxes[1].isChecked() ? 2 : 1) : 0;
        int earliest = -1;
        // The earliest is the checked row that is not c.dwg, the one opened last.
        for (int i = 0; i < 3; i++)
            if (i != unchecked && !((TextView) row(dialog, i).findViewById(R.id.button)).getText().toString().equals("c.dwg"))
                earliest = i;
        // Checking the third row unchecks the earliest, keeping two checked.
        boxes[unchecked].setChecked(true);
        assertFalse(boxes[earliest].isChecked());
        assertTrue(boxes[unchecked].isChecked());
        assertTrue(dialog.findViewById(R.id.double_view).isEnabled());
    }

    @Test
    public void checkingARowWhileTheEarliestIsScrolledAwayForgetsIt() throws Exception {
        Host.download("c.dwg", 10);
        openFromLocal(1, "b", 3);
        openFromLocal(2, "c", 3);
        Dialog dialog = dialog();
        RecyclerView list = list(dialog);
        int unchecked = -1, earliest = -1;
        for (int i = 0; i < 3; i++) {
            View row = row(dialog, i);
            if (!((CheckBox) row.findViewById(R.id.checkbox)).isChecked())
                unchecked = i;
            else if (!((TextView) row.findViewById(R.id.button)).getText().toString().equals("c.dwg"))
                earliest = i;
        }
        // A holder bound again to an unchecked row leaves the checks as they are.
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder made outside the list is bound to the earliest row, then to the unchecked one;
        // split stays enabled, so two rows are still checked.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, earliest);
        adapter.bindViewHolder(holder, unchecked);
        assertTrue(dialog.findViewById(R.id.double_view).isEnabled());
        // Only the unchecked row shows.
        int height = list.getChildAt(0).getHeight();
        // The list is one row tall, so the earliest row has no bound view when the unchecked one
        // is checked.
        list.scrollToPosition(unchecked);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, height);
        ((CheckBox) list.findViewHolderForAdapterPosition(unchecked).itemView.findViewById(R.id.checkbox)).setChecked(true);
        assertTrue(((CheckBox) row(dialog, unchecked).findViewById(R.id.checkbox)).isChecked());
        // row() lays the list out 600 tall again, so the earliest row can be read.
        assertFalse(((CheckBox) row(dialog, earliest).findViewById(R.id.checkbox)).isChecked());
        assertTrue(dialog.findViewById(R.id.double_view).isEnabled());
    }

    @Test
    public void aNameWithAPercentSignThatEncodesNothingShowsAsItIs() throws Exception {
        // c%.dwg is the third file; "%." forms no percent escape, so the name must show as it is.
        Host.download("c%.dwg", 10);
        openFromLocal(2, "c%", 3);
        Dialog dialog = dialog();
        java.util.List<String> names = new java.util.ArrayList<>();
        // The dialog holds a.dwg and c%.dwg, so two rows.
        for (int i = 0; i < 2; i++)
            names.add(((TextView) row(dialog, i).findViewById(R.id.button)).getText().toString());
        assertTrue(names.contains("c%.dwg"));
    }

    @Test
    public void aCloudDrawingPickedWhileLoggedInDownloadsAndOpensHere() throws Exception {
        panserver.PanServer server = Host.cloud(new File("target/device/cloud"), 0);
        try {
            Dialog dialog = dialog();
            cn.ralnolio.metacadreader.HttpHelper.AccountInfo.SaveToLocal(Host.PHONE, Host.PASSWORD);
            // The login is started but not awaited, so the first click comes while it runs and
            // shows a try-later toast.
            cn.ralnolio.metacadreader.HttpHelper.HttpHelper.getInstance().AutoLogin(null);
            dialog.findViewById(R.id.cloud_browser).performClick();
            // 20 ms lets the toast, shown 10 ms after it is asked for, appear.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            assertEquals("a login is running", render.getString(R.string.try_later), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            Host.runUntil(() -> cn.ralnolio.metacadreader.HttpHelper.HttpHelper.getInstance().GetLoginState() == 2);

            dialog.findViewById(R.id.cloud_browser).performClick();
            Intent pick = shadowOf(render).getNextStartedActivityForResult().intent;
            // -4 marks the cloud picker.
            assertEquals(-4, pick.getIntExtra("index", 0));
            PanDirActivity root = Robolectric.buildActivity(PanDirActivity.class, pick).setup().get();
            // The drive's root holds one folder and one file; the folder is listed first.
            Host.runUntil(() -> ((RecyclerView) root.findViewById(R.id.list_view)).getAdapter().getItemCount() == 2);
            RecyclerView files = root.findViewById(R.id.list_view);
            assertEquals(java.util.List.of("图纸", "总图.dwg"), Host.rows(files));
            files.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertTrue(root.isFinishing());
            shadowOf(render).receiveResult(pick, Activity.RESULT_OK, shadowOf(root).getResultIntent());
            Host.runUntil(() -> "总图".equals(title()) && RenderTest.shownView(render) != null);
            assertEquals("总图", title());
            // The downloaded copy opens from a folder whose path ends in "-cache".
            assertTrue(VisualizeSdkJni.getCurrentFile().endsWith("-cache/总图.dwg"));
        } finally {
            server.stop();
        }
    }
}
