/*
 * Drives the drawing screen's markup, measure and photo tools the way a user would. It dispatches
 * synthetic touches to the shown GL view and clicks menu buttons, then reads the engine's state
 * back through VisualizeSdkJni (markups, drag point, photo nodes, markup scale) to check what each
 * gesture produced. Every test starts from a restarted process with storage granted and a local
 * plan.dwg opened and drawn once. Each input helper idles the main looper afterwards, so work the
 * app posts in reply (prompt rows, dialogs, tool toggles) is done before the next assertion.
 */
package cn.ralnolio.metacadreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalia.odaviewer.VisualizeSdkJni;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderToolsTest {
    /**
     * The activity under test, set anew by setUp before every test.
     */
    RenderActivity render;

    @Before
    public void setUp() throws Exception {
        Host.restartProcess();
        Host.giveStorage(true);
        // One frame is drawn and queued work is run before any test touches the view, so the tests
        // start with the drawing already shown.
        render = RenderTest.openLocal(Host.download("plan.dwg", 100));
        RenderTest.drawFrame(shownView());
        Host.idle();
    }


    GLSurfaceView shownView() {
        return RenderTest.shownView(render);
    }

    void touch(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // The down time and the event time are both the current uptime, and meta state is 0;
        // several calls together make one gesture.
        shownView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        // Idling after every event lets the app's replies (tips, length text, tool state) show
        // before the next line reads them.
        Host.idle();
    }

    void tap(float x, float y) {
        // In the line test a tap alone fixes the first point of the command.
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Opens a bottom menu and presses its tool tagged with the command name. */
    ToggleButton tool(int menu, String cmd) {
        // The menu button is clicked only when the tool row rdr_menu_2 does not already hold a
        // view with this tag, so an already open menu is not clicked again. If the tag is still
        // missing afterwards, button is null and performClick throws.
        if (render.findViewById(R.id.rdr_menu_2).findViewWithTag(cmd) == null)
            render.findViewById(menu).performClick();
        ToggleButton button = render.findViewById(R.id.rdr_menu_2).findViewWithTag(cmd);
        button.performClick();
        // Idling here lets the command's prompt rows and tips be set before the caller asserts on
        // them.
        Host.idle();
        return button;
    }

    int visibility(int id) {
        return render.findViewById(id).getVisibility();
    }

    String text(int id) {
        return ((TextView) render.findViewById(id)).getText().toString();
    }

    List<String> markups() {
        // The markups of the engine's current file, one string per markup: the command kind
        // followed by its points, or the text kind followed by its content.
        return VisualizeSdkJni.getMarkups();
    }

    @Test
    public void aLineMarkupFollowsTheFingerAndReleasesItsToolWhenDone() throws Exception {
        ToggleButton line = tool(R.id.rdr_anno_menu, "AnnoLine");
        assertTrue(line.isChecked());
        assertEquals(View.VISIBLE, visibility(R.id.cmd_prompt));
        assertEquals("the length row", View.VISIBLE, visibility(R.id.cmd_layout_2));
        assertEquals(View.VISIBLE, visibility(R.id.btnMouse));
        assertEquals("cancel and backspace are for measuring", View.GONE, visibility(R.id.btnCancelCmd));
        assertEquals("请指定第一点", text(R.id.rdr_cmd_tips));

        // The tap fixes the first point at (100,100). The drag then moves the live point to
        // (130,140), so the coordinate tip shows that point and the length box shows hypot(30, 40)
        // = 50 at a markup scale of 1.
        tap(100, 100);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_MOVE, 130, 140);
        assertEquals("x:130.00\ny:140.00", text(R.id.cmd_tip_texts));
        assertEquals("50.00", text(R.id.cmd_tip_2_edit));
        // Releasing at (130,140) gives the line its second point, which completes it. The markup
        // is kept with both points, the toggle unchecks and the prompt hides.
        touch(MotionEvent.ACTION_UP, 130, 140);
        assertEquals(List.of("Mark_Line 100.00,100.00 130.00,140.00"), markups());
        assertFalse("the engine said the dragger is finished", line.isChecked());
        assertEquals(View.INVISIBLE, visibility(R.id.cmd_prompt));
    }

    @Test
    public void thePromptRowsFollowTheCommand() throws Exception {
        // Freehand ink takes neither a typed length nor the mouse button. Circle shows the mouse
        // button but hides the length row, and its length box holds the circle-distance text.
        tool(R.id.rdr_anno_menu, "AnnoInk");
        assertEquals(View.GONE, visibility(R.id.btnMouse));
        assertEquals(View.GONE, visibility(R.id.cmd_layout_2));
        tool(R.id.rdr_anno_menu, "AnnoCircle");
        assertEquals(View.VISIBLE, visibility(R.id.btnMouse));
        assertEquals(View.GONE, visibility(R.id.cmd_layout_2));
        assertEquals(render.getString(R.string.text_cmd_circle_distance), text(R.id.cmd_tip_2_edit));
        render.findViewById(R.id.rdr_anno_menu).performClick();
        render.findViewById(R.id.rdr_measure).performClick();
        tool(R.id.rdr_measure, "AlignmentDim");
        // Measure commands show cancel and backspace, which the markup commands above keep hidden.
        assertEquals(View.VISIBLE, visibility(R.id.btnCancelCmd));
        assertEquals(View.VISIBLE, visibility(R.id.btnBackCmd));
    }

    @Test
    public void aTypedLengthFixesTheNextPointAndBackspaceDropsOne() throws Exception {
        // A polyline keeps taking points until OK, so each tap below adds one.
        tool(R.id.rdr_anno_menu, "AnnoPoly");
        tap(0, 0);
        EditText length = render.findViewById(R.id.cmd_tip_2_edit);
        // Text that is no number is confirmed here and must leave no fixed length behind for the
        // next tap.
        length.setText("abc");
        render.findViewById(R.id.cmd_tip_2_edit_ok).performClick();
        tap(100, 0);
        // A length of 30 confirmed after the second point fixes only the next leg. The tap at
        // (100,200) lies straight above (100,0), so the third point lands 30 along that direction,
        // at (100,30), not at the tap.
        length.setText("30");
        render.findViewById(R.id.cmd_tip_2_edit_ok).performClick();
        tap(100, 200);
        // The fourth point from (50,50) is added and then removed by backspace; OK then ends the
        // polyline with the three points left.
        tap(50, 50);
        render.findViewById(R.id.btnBackCmd).performClick();
        render.findViewById(R.id.btnOkCmd).performClick();
        Host.idle();
        assertEquals("text that is no number is ignored; 30 fixes the length of the next leg",
                List.of("Mark_Polyline 0.00,0.00 100.00,0.00 100.00,30.00"), markups());
        assertEquals(View.INVISIBLE, visibility(R.id.cmd_prompt));
    }

    @Test
    public void textAndNumberMarkupsAskForTheirContent() throws Exception {
        tool(R.id.rdr_anno_menu, "AnnoText");
        // After the tap the text tool asks for its content in a dialog; what is typed in R.id.text
        // becomes the text markup.
        tap(10, 10);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText("入口");
        Host.press(dialog, AlertDialog.BUTTON_POSITIVE);

        // Numbered text puts the number before the content, so 3 and 号 give 3号.
        tool(R.id.rdr_anno_menu, "AnnoNumText");
        tap(20, 20);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textContent)).setText("号");
        ((EditText) dialog.findViewById(R.id.textNumber)).setText("3");
        Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of("AnnoText 入口", "AnnoNumText 3号"), markups());

        // The numbered-text command is still running after its dialog, so a third tap opens the
        // dialog again. With the number cleared, OK adds nothing and the count stays 2.
        tap(30, 30);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.textNumber)).setText("");
        Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("no number: nothing is added", 2, markups().size());
    }

    @Test
    public void theMarkupScaleFollowsTheTypedLength() throws Exception {
        // The scale dialog shows the current ratio, 1.0 here, and recomputes it while the length
        // is typed. Typing 5 shows 2.5 before OK, and OK hands 2.5 to the engine.
        tool(R.id.rdr_measure, "dimScaleSetting");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView ratio = dialog.findViewById(R.id.promptmessage1);
        assertEquals(render.getString(R.string.text_anno_rate) + "1.0", ratio.getText().toString());
        ((EditText) dialog.findViewById(R.id.editText_prompt)).setText("5");
        assertEquals(render.getString(R.string.text_anno_rate) + "2.5", ratio.getText().toString());
        Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(2.5, VisualizeSdkJni.getMarkupScale(), 0);

        tool(R.id.rdr_measure, "dimScaleSetting");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_prompt)).setText(".");
        ((EditText) dialog.findViewById(R.id.editText_prompt)).setText("");
        Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("a part of a number, then none, keeps the scale", 2.5, VisualizeSdkJni.getMarkupScale(), 0);
        // Puts back the scale of 1.0 that the dialog showed before this test changed it.
        VisualizeSdkJni.setMarkupScale(1.0);
    }

    byte[] image() throws Exception {
        // The bytes of the photo_icon.png asset, used as the content of every camera and gallery
        // photo below.
        try (java.io.InputStream in = render.getAssets().open("photo_icon.png")) {
            return in.readAllBytes();
        }
    }

    /** Answers the last camera request as the camera would: writes the photo, then OK. */
    File answerCamera() throws Exception {
        // The app must have asked for ACTION_IMAGE_CAPTURE with a content URI in EXTRA_OUTPUT. The
        // photo is written there before RESULT_OK is delivered with no data intent.
        Intent camera = shadowOf(render).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri uri = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", uri.getScheme());
        try (java.io.OutputStream out = render.getContentResolver().openOutputStream(uri)) {
            out.write(image());
        }
        shadowOf(render).receiveResult(camera, Activity.RESULT_OK, null);
        Host.idle();
        // The newest file in the photo dir by modification time is taken as the photo the app
        // kept. A missing dir makes listFiles return null and the sort fail, and an empty one
        // fails the index.
        File[] photos = new File(FileHelper.getMyPhotoDir()).listFiles();
        java.util.Arrays.sort(photos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return photos[0];
    }

    void choose(int which) {
        // Clicks an item of the latest dialog, taken to be the photo source chooser: the photo
        // test uses 0 for the camera and 1 for the gallery.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(chooser).clickOnItem(which);
        Host.idle();
    }

    List<String> grid(Dialog preview) {
        RecyclerView list = preview.findViewById(R.id.list_view);
        // A copy of the adapter's list, so a result taken earlier keeps its values after the
        // dialog changes; the photo test reads photos.get(1) after a refresh.
        java.util.List<String> paths = new java.util.ArrayList<>();
        PhotoListAdapter adapter = (PhotoListAdapter) list.getAdapter();
        paths.addAll(adapter.mPathList);
        return paths;
    }

    @Test
    public void photoNotesTakePickChangeAndDeletePhotos() throws Exception {
        // The photo button starts the photo command. The tap at (60,60) finds no note there, so
        // the source chooser shows, and the camera answer fills the preview.
        render.findViewById(R.id.rdr_photo).performClick();
        Host.idle();
        assertEquals(VisualizeSdkJni.CmdType_inTviInterface.Mark_Photo.value, VisualizeSdkJni.getCurrentCmd());
        tap(60, 60);
        choose(0);
        File first = answerCamera();
        // The preview is picked by its type among all shown dialogs, since the latest dialog need
        // not be it.
        Dialog preview = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PreviewDialod).findFirst().get();
        assertEquals(List.of(first.getAbsolutePath()), grid(preview));

        // A gallery whose filter names image types, as on a device.
        android.content.ComponentName gallery = new android.content.ComponentName("com.android.gallery", "com.android.gallery.Pick");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_PICK);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(render.getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(render.getPackageManager()).addIntentFilterForActivity(gallery, filter);
        // The add button brings the chooser back, and item 1, the gallery, must start an
        // ACTION_PICK.
        preview.findViewById(R.id.add).performClick();
        choose(1);
        Intent picking = shadowOf(render).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picking.getAction());
        // The picked image is a PNG under a DCIM path; the result carries its content URI as data.
        File picked = Host.download("DCIM/p.png", 0);
        Files.write(picked.toPath(), image());
        shadowOf(render).receiveResult(picking, Activity.RESULT_OK, new Intent().setData(App.getUri(picked)));
        Host.idle();
        List<String> photos = grid(preview);
        assertEquals(2, photos.size());
        assertTrue("the picked image is saved again as a JPEG in the photo dir",
                photos.get(1).startsWith(FileHelper.getMyPhotoDir()) && photos.get(1).endsWith(".jpg"));

        RecyclerView list = preview.findViewById(R.id.list_view);
        // The list is measured and laid out at 320x800 by hand so that view holders exist;
        // findViewHolderForAdapterPosition finds none in a list never laid out.
        list.measure(0, 0);
        list.layout(0, 0, 320, 800);
        // Refresh on row 0 replaces that photo through the camera: the new file takes row 0 and
        // the gallery photo stays in row 1.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.refresh).performClick();
        choose(0);
        File changed = answerCamera();
        assertEquals(List.of(changed.getAbsolutePath(), photos.get(1)), grid(preview));
        View delete = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete);
        // Delete is clicked twice on the same row view. The first click removes the gallery photo;
        // the second must neither remove the row now in its place nor fail.
        delete.performClick();
        delete.performClick();
        assertEquals("a second tap on a row going away does nothing", List.of(changed.getAbsolutePath()), grid(preview));

        // Back hands the grid to the engine, which then holds one photo note. The test reads the
        // note's photo paths from entry 1 on.
        preview.findViewById(R.id.btn_back).performClick();
        Host.idle();
        List<List<String>> nodes = VisualizeSdkJni.getPhotoNodes();
        assertEquals(1, nodes.size());
        assertEquals(List.of(changed.getAbsolutePath()), nodes.get(0).subList(1, 2));

        render.findViewById(R.id.rdr_photo).performClick();
        render.findViewById(R.id.rdr_photo).performClick();
        Host.idle();
        // A tap at (62,61), hypot(2, 1) ≈ 2.24 from the note at (60,60), counts as a tap on that
        // note: its preview opens with the saved photo and no chooser.
        tap(62, 61);
        // getShownDialogs also lists the first preview, so only the one still showing is taken.
        Dialog again = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PreviewDialod && d.isShowing()).findFirst().get();
        assertEquals("the note's photos show, with no chooser", List.of(changed.getAbsolutePath()), grid(again));
        // Minus asks for confirmation, and accepting it removes the whole note.
        again.findViewById(R.id.minus).performClick();
        Host.press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(VisualizeSdkJni.getPhotoNodes().isEmpty());
    }

    /** Two fingers down, then apart through the spans; the zoom starts at the second span. */
    void pinch(float cx, float cy, float... spans) {
        long t = SystemClock.uptimeMillis();
        // Two finger pointers with ids 0 and 1; pointer 1 is the second finger.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
        }
        // The pointer index is packed into the action with ACTION_POINTER_INDEX_SHIFT, so
        // pointer-down here and pointer-up below both name pointer 1.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        // Down and pointer down at the first span, then one move to each later span.
        for (int step = 0; step < actions.length + 2; step++) {
            // Steps 0 to 3 take the table's actions, step 4 lifts pointer 1 and step 5 lifts the
            // last finger: six events in all.
            int action = step < actions.length ? actions[step]
                    : step == actions.length ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_UP;
            // The span index is step - 1 clamped to the array. With spans 400, 500 and 1000, the
            // six steps use 400, 400, 500, 1000, 1000 and 1000.
            float span = spans[Math.max(0, Math.min(step - 1, spans.length - 1))];
            // The first down and the final up carry one pointer; all the others carry two.
            int count = step == 0 || step == actions.length + 1 ? 1 : 2;
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
            for (int i = 0; i < count; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                // Pointer 0 sits half a span left of the centre and pointer 1 half a span right,
                // so their distance is the span: at 1000 about x 150 they are at -350 and 650.
                coords[i].x = cx + (i == 0 ? -span / 2 : span / 2);
                coords[i].y = cy;
            }
            // Events are 20 ms apart from one down time. After the coordinates come meta and
            // button state 0, precision 1 and 1, device 0, edge flags 0, source 0 and flags 0.
            shownView().dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        Host.idle();
    }

    @Test
    public void panningAndPinchingChangeWhereATouchLandsOnTheDrawing() throws Exception {
        // With no command running, a drag from (0,0) to (50,20) pans by (50,20). A touch at
        // (100,100) then lands at (100 - 50, 100 - 20) = (50,80) in the drawing.
        touch(MotionEvent.ACTION_DOWN, 0, 0);
        touch(MotionEvent.ACTION_MOVE, 50, 20);
        touch(MotionEvent.ACTION_UP, 50, 20);
        tool(R.id.rdr_anno_menu, "AnnoLine");
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals("a drag with no command pans", "x:50.00\ny:80.00", dragPoint());
        touch(MotionEvent.ACTION_UP, 100, 100);
        // The line is cancelled and the dragger finished, so the pinch below meets no running
        // command.
        render.findViewById(R.id.btnCancelCmd).performClick();
        VisualizeSdkJni.finishDragger();

        // The expected point fits a zoom by 1000 / 500 = 2 about (150,100) on top of the pan, with
        // screen = pan + zoom × drawing. The pan becomes 150 - (150 - 50) × 2 = -50 and 100 - (100
        // - 20) × 2 = -60, so (250,100) lands at ((250 + 50) / 2, (100 + 60) / 2) = (150,80).
        pinch(150, 100, 400, 500, 1000);
        tool(R.id.rdr_anno_menu, "AnnoLine");
        touch(MotionEvent.ACTION_DOWN, 250, 100);
        assertEquals("two fingers apart zoom in twice about their middle", "x:150.00\ny:80.00", dragPoint());
    }

    String dragPoint() {
        // Formats the drag point the way the coordinate tip shows it, two decimals on two lines.
        double[] p = VisualizeSdkJni.getDragPoint();
        return String.format("x:%.2f\ny:%.2f", p[0], p[1]);
    }
}
