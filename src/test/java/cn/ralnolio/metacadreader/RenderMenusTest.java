/*
 * Robolectric tests that drive the render screen's menus against drawings described to
 * VisualizeSdkJni: the top menu dialog, full screen, line width, back handling, the layer list,
 * layout switching and text search. Each test calls open, which writes a file, describes its
 * layouts, texts and layers to the engine under that file's path, opens it through
 * RenderTest.openLocal and draws one frame so the menus appear. After that, click and tap send
 * input, and the main looper is idled so posted UI work runs before the assertions. The results
 * are checked both on the views and on the engine's own state.
 */
package cn.ralnolio.metacadreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.data.layerData;

import com.eltalia.odaviewer.VisualizeSdkJni;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RenderMenusTest {
    /**
     * The activity under test, replaced on every call to open, so a test that opens twice checks
     * the newer screen.
     */
    RenderActivity render;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so no test sees the process or storage state that an earlier
        // test left behind.
        Host.restartProcess();
        Host.giveStorage(true);
    }

    /** Opens a drawing the stand-in engine knows, and draws its first frame. */
    void open(String[] layouts, String[] texts, layerData... layers) throws Exception {
        // The drawing must be described before openLocal, because the engine reads that
        // description when the activity opens the path.
        File file = Host.download("plan.dwg", 100);
        VisualizeSdkJni.Drawing drawing = new VisualizeSdkJni.Drawing();
        drawing.layouts = layouts;
        drawing.texts = texts;
        // With no layers given, the drawing keeps whatever layer list the Drawing object starts
        // with.
        if (layers.length > 0)
            drawing.layers = new ArrayList<>(List.of(layers));
        VisualizeSdkJni.defineDrawing(file.getPath(), drawing);
        render = RenderTest.openLocal(file);
        // The menus only show after the first frame, so tests that press menu buttons depend on
        // this draw followed by the idle.
        RenderTest.drawFrame(shownView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    GLSurfaceView shownView() {
        return RenderTest.shownView(render);
    }

    /**
     * Idling after the click runs the handlers the click posted, so the caller can assert on their
     * results straight away.
     */
    void click(int id) {
        render.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down and an up at the same point, 50 ms apart, with no meta state, forming a short
     * press and release at one spot on the view.
     */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Reads visibility back from the engine's current layer list, in the order the engine lists
     * the layers, so it checks what was applied rather than what the list shows.
     */
    List<Boolean> engineVisibility() {
        List<Boolean> visible = new ArrayList<>();
        for (layerData layer : VisualizeSdkJni.getCurLayerList())
            visible.add(layer.bVisible);
        return visible;
    }

    @Test
    public void topMenuOpensItsDialogWhoseTagsRunTheirCommands() throws Exception {
        open(new String[]{"Model"}, new String[0]);
        click(R.id.rdr_menu);
        Dialog menu = ShadowDialog.getLatestDialog();
        // The portrait item is hidden in the menu dialog.
        assertEquals(View.GONE, menu.findViewById(android.R.id.content).findViewWithTag("portrait").getVisibility());
        boolean hidden = VisualizeSdkJni.isHideMarkup();
        // The hide item both toggles the markup flag and dismisses the dialog, so the flag is
        // compared with its value from before the click.
        menu.findViewById(android.R.id.content).findViewWithTag("hide").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isShowing());
        assertEquals(!hidden, VisualizeSdkJni.isHideMarkup());

        // The menu is reopened because the dialog closed after the previous command.
        click(R.id.rdr_menu);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("landscape").performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, render.getRequestedOrientation());
    }

    @Test
    public void fullScreenHidesAndShowsTheMenusAndLineWidthSaysItsState() throws Exception {
        open(new String[]{"Model"}, new String[0]);
        // The first click hides both menu bars. The second click is checked only on the bottom
        // bar, which shows again.
        click(R.id.rdr_menu_full_screen);
        assertEquals(View.GONE, render.findViewById(R.id.rdr_menu_top).getVisibility());
        assertEquals(View.GONE, render.findViewById(R.id.rdr_menu_bottom).getVisibility());
        click(R.id.rdr_menu_full_screen);
        assertEquals(View.VISIBLE, render.findViewById(R.id.rdr_menu_bottom).getVisibility());
        click(R.id.rdr_menu_line_width);
        // The toast appears after a short delay, so the looper is advanced 20 ms before reading
        // the latest toast.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        assertEquals(render.getString(R.string.text_line_width_on), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceQuitsAndTheBackButtonQuitsAtOnce() throws Exception {
        open(new String[]{"Model"}, new String[0]);
        // The first back press only shows the confirm-to-quit toast. The second one finishes the
        // activity.
        render.onBackPressed();
        assertFalse(render.isFinishing());
        assertEquals(render.getString(R.string.dialog_confirm_to_quit), ShadowToast.getTextOfLatestToast());
        render.onBackPressed();
        assertTrue(render.isFinishing());

        // A fresh activity is opened because the previous one is already finishing. The on-screen
        // back button needs only one click.
        open(new String[]{"Model"}, new String[0]);
        click(R.id.rdr_back);
        assertTrue(render.isFinishing());
    }

    @Test
    public void layersListTogglesRestoresAndAppliesTheSelectionCommands() throws Exception {
        // The layers start as visible, visible, hidden, giving the open state [true, true, false]
        // that restoreLayerState returns to.
        open(new String[]{"Model"}, new String[0],
                new layerData("0", true, 255255255L), new layerData("walls", true, 255L), new layerData("text", false, 255000L));
        click(R.id.rdr_layer);
        click(R.id.layerList);
        RecyclerView list = render.findViewById(R.id.layersListView);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The RecyclerView only binds its view holders after a measure and a layout, and position
        // 1 is needed.
        list.measure(0, 0);
        list.layout(0, 0, 320, 600);
        View walls = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("walls", ((TextView) walls.findViewById(R.id.layerName)).getText().toString());
        // Clicking the walls row toggles only that layer, so [true, true, false] becomes [true,
        // false, false].
        walls.performClick();
        assertEquals(List.of(true, false, false), engineVisibility());

        click(R.id.openAllLayer);
        assertEquals(List.of(true, true, true), engineVisibility());
        click(R.id.closeAllLayer);
        assertEquals(List.of(false, false, false), engineVisibility());
        click(R.id.restoreLayerState);
        assertEquals("back to the state at open", List.of(true, true, false), engineVisibility());

        // closeSelectLayer puts up the command prompt. The tap picks a layer and btnOkCmd applies
        // the command and hides the prompt again.
        click(R.id.closeSelectLayer);
        assertEquals(View.VISIBLE, render.findViewById(R.id.cmd_prompt).getVisibility());
        // Going by the assertion, the tap at y = 150 resolves to walls, so walls closes and [true,
        // true, false] becomes [true, false, false].
        tap(shownView(), 10, 150);
        click(R.id.btnOkCmd);
        assertEquals("the tapped layer is closed", List.of(true, false, false), engineVisibility());
        assertEquals(View.INVISIBLE, render.findViewById(R.id.cmd_prompt).getVisibility());

        click(R.id.reserveSelectLayer);
        // Going by the assertion, the tap at y = 50 resolves to layer 0, so keeping only it leaves
        // [true, false, false].
        tap(shownView(), 10, 50);
        click(R.id.btnOkCmd);
        assertEquals("only the tapped layer is kept", List.of(true, false, false), engineVisibility());
    }

    @Test
    public void layoutsAreRadioButtonsAndPickingOneSwitchesTheView() throws Exception {
        open(new String[]{"Model", "布局1"}, new String[0]);
        // Two layouts give two drawing views in the layout, one for each layout.
        assertEquals(2, RenderTest.drawingViews(render).size());
        click(R.id.rdr_layout);
        RadioGroup group = render.findViewById(R.id.layoutsListView);
        assertEquals(2, group.getChildCount());
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
        // The view that shows the first layout is kept, so after the switch the test can check
        // that it is hidden and that a different view shows.
        GLSurfaceView model = shownView();
        ((RadioButton) group.getChildAt(1)).setChecked(true);
        assertEquals("布局1", VisualizeSdkJni.getCurrentLayout());
        assertEquals(View.INVISIBLE, model.getVisibility());
        assertNotNull(shownView());
        assertTrue(shownView() != model);
    }

    @Test
    public void textSearchShowsHitsWhichWrapAndClosingBringsTheMenusBack() throws Exception {
        // Three of the four texts contain the searched substring, so the hit count is 3.
        open(new String[]{"Model"}, new String[]{"门窗表", "一层平面图", "二层平面图", "三层平面图"});
        click(R.id.rdr_search);
        assertEquals(View.VISIBLE, render.findViewById(R.id.search_cmd_view).getVisibility());
        assertEquals(View.INVISIBLE, render.findViewById(R.id.rdr_menu_bottom).getVisibility());
        ((EditText) render.findViewById(R.id.text_search)).setText("平面");
        TextView index = render.findViewById(R.id.showResultIndex);
        // The index is shown 1-based, while getSearchIndex is 0-based. From the first hit,
        // previous wraps to 3/3 (engine index 2), and next from there wraps back to 1/3 (index 0).
        assertEquals("1/3", index.getText().toString());
        click(R.id.preResultButton);
        assertEquals("3/3", index.getText().toString());
        assertEquals(2, VisualizeSdkJni.getSearchIndex());
        click(R.id.nextResultButton);
        assertEquals("1/3", index.getText().toString());
        assertEquals(0, VisualizeSdkJni.getSearchIndex());

        click(R.id.showResultButton);
        RecyclerView list = render.findViewById(R.id.resultList);
        list.measure(0, 0);
        list.layout(0, 0, 320, 600);
        // Picking row 1 of the result list selects the second hit, shown as 2/3 with engine index
        // 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("2/3", index.getText().toString());
        assertEquals(1, VisualizeSdkJni.getSearchIndex());
        click(R.id.markAllCheckBox);
        assertTrue(VisualizeSdkJni.isMarkAll());
        // With full match on, the text is searched again. A text that only contains the substring
        // no longer counts, while the exact whole text gives 1/1.
        click(R.id.fullMatchCheckBox);
        ((EditText) render.findViewById(R.id.text_search)).setText("平面");
        assertEquals("a part of a text is no whole match", View.GONE, render.findViewById(R.id.ResultlinearLayout).getVisibility());
        ((EditText) render.findViewById(R.id.text_search)).setText("二层平面图");
        assertEquals("1/1", index.getText().toString());

        // An empty hit list from the engine shows 0/0, and next does not move away from it.
        render.setTextSearchResult(new String[0]);
        assertEquals("an engine's empty hit list", "0/0", index.getText().toString());
        click(R.id.nextResultButton);
        assertEquals("0/0", index.getText().toString());

        // Closing the search hides its bar, brings the bottom menu back and resets the engine's
        // search index to -1.
        click(R.id.search_close_btn);
        assertEquals(View.GONE, render.findViewById(R.id.search_cmd_view).getVisibility());
        assertEquals(View.VISIBLE, render.findViewById(R.id.rdr_menu_bottom).getVisibility());
        assertEquals(-1, VisualizeSdkJni.getSearchIndex());
    }
}
