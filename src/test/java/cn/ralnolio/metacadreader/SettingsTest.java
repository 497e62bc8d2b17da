/*
 * Checks that the drawing settings screen shows the engine's current values and writes edits back
 * through VisualizeSdkJni. The screen is reached from the toolbox's view-port item on an opened
 * drawing. The edits covered are the markup text height with its auto switch and the view
 * background colour set through a dialog of seek bars. Dialogs are read with ShadowDialog and
 * answered with Host.press, and views inside lists and dialogs are found by position, text or
 * type.
 */
package cn.ralnolio.metacadreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltalia.odaviewer.VisualizeSdkJni;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    static View findByText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text contained in a view's text, ignoring case; with no match,
        // get(0) throws IndexOutOfBoundsException.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void drawingSettingsShowTheEngineValuesAndWriteTheNewOnes() throws Exception {
        Host.restartProcess();
        Host.giveStorage(true);
        RenderActivity render = RenderTest.openLocal(Host.download("a.dwg", 10));
        // One frame is drawn on the first drawing view and the looper idled before the toolbox is
        // used.
        RenderTest.drawFrame(RenderTest.drawingViews(render).get(0));
        shadowOf(Looper.getMainLooper()).idle();
        render.findViewById(R.id.rdr_toolbox).performClick();
        findByText(render.findViewById(R.id.rdr_menu_2), render.getString(R.string.menu_toolbox_view_port)).performClick();
        Intent intent = shadowOf(render).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        RecyclerView list = settings.findViewById(R.id.list_view);
        // Laid out by hand at 320x800 so view holders exist; item 3 is the text height row.
        list.measure(0, 0);
        list.layout(0, 0, 320, 800);
        assertEquals(4, list.getAdapter().getItemCount());
        View height = list.findViewHolderForAdapterPosition(3).itemView;
        Button heightValue = height.findViewById(R.id.content);
        assertEquals("the engine's text height is automatic", "auto", heightValue.getText().toString());

        // The height dialog opens with auto on; turning it off and typing 5 must give a fixed
        // height of 5.
        heightValue.performClick();
        androidx.appcompat.app.AlertDialog input = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        Switch auto = input.findViewById(R.id.src_switch);
        assertTrue(auto.isChecked());
        auto.setChecked(false);
        ((EditText) input.findViewById(R.id.text)).setText("5");
        Host.press(input, AlertDialog.BUTTON_POSITIVE);
        assertFalse(VisualizeSdkJni.getMarkupAutoHeight());
        assertEquals(5.0, VisualizeSdkJni.getMarkupTextHeight(), 0);

        // Reopening and switching auto back on is checked twice: the engine's flag must change,
        // and a third opening must show the switch on.
        heightValue.performClick();
        input = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        Host.idle();
        ((Switch) input.findViewById(R.id.src_switch)).setChecked(true);
        Host.press(input, AlertDialog.BUTTON_POSITIVE);
        assertTrue("auto again through the switch", VisualizeSdkJni.getMarkupAutoHeight());
        heightValue.performClick();
        input = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("reopened, the dialog shows auto", ((Switch) input.findViewById(R.id.src_switch)).isChecked());
        input.dismiss();

        // Item 0 opens the colour picker; its seek bars are gathered in view-tree order so they
        // can be addressed by index.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> bars = new ArrayList<>();
        collect(picker.getWindow().getDecorView(), bars);
        assertEquals("it starts at the engine's black", 0, ((SeekBar) bars.get(0)).getProgress());
        ((SeekBar) bars.get(2)).setProgress(255);
        Host.press(picker, AlertDialog.BUTTON_POSITIVE);
        // OR-ing in 0xff000000 forces the alpha byte, so only the colour bytes are compared: from
        // black, the third bar at 255 must give 0x0000ff.
        assertEquals(0xff0000ff, VisualizeSdkJni.getRenderViewBackColor() | 0xff000000);
    }

    /**
     * Depth-first with each parent before its children, so bars come out in the order they appear
     * in the layout.
     */
    static void collect(View view, ArrayList<View> bars) {
        if (view instanceof SeekBar)
            bars.add(view);
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                collect(((android.view.ViewGroup) view).getChildAt(i), bars);
    }
}
