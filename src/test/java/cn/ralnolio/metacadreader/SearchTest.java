/*
 * Checks the file search screen against three drawings created in setUp: two share "lan" in their
 * names, differing in case, and one sits in a subfolder. The tests cover matching, key history
 * kept across restarts, the clear button and opening a result. The screen is always reached from
 * the welcome screen's search button, so it receives the intent the app builds. Tests wait for
 * DataCenter's sheet list to hold all three drawings before typing, except the one checking that a
 * key typed early is still searched.
 */
package cn.ralnolio.metacadreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.data.DataCenter;
import cn.ralnolio.metacadreader.ui.sheets.SheetInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    SearchActivity search;

    @Before
    public void setUp() throws Exception {
        Host.restartProcess();
        Host.giveStorage(true);
        Host.download("Plan-1.dwg", 10);
        Host.download("floors/plan-2.dxf", 10);
        Host.download("site.dwg", 10);
    }

    /** Opens the search screen from the drawings tab, as the app does. */
    void open() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.search_file).performClick();
        // Robolectric does not start the next activity itself, so the captured intent is handed to
        // a freshly built SearchActivity.
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    void loaded() throws InterruptedException {
        // Polls until the three drawings from setUp are in the sheet list.
        Host.runUntil(() -> DataCenter.GetFileSheetData().mList.size() == 3);
    }

    void type(String key) {
        EditText box = search.findViewById(R.id.sa_search);
        box.setText(key);
        // The search is started with the keyboard's search action, as from the soft keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    List<String> results() {
        return Host.rows(search.findViewById(R.id.resultList));
    }

    List<String> history() {
        ViewGroup flow = search.findViewById(R.id.list_title);
        List<String> keys = new ArrayList<>();
        // History keys are the Button children of list_title in child order; any other child type
        // fails the cast.
        for (int i = 0; i < flow.getChildCount(); i++)
            keys.add(((Button) flow.getChildAt(i)).getText().toString());
        return keys;
    }

    @Test
    public void aKeyTypedBeforeTheDrawingsLoadIsSearchedOnceTheyHave() throws Exception {
        open();
        type("lan");
        // The key was typed before the list was loaded, so the test waits for results to appear
        // rather than reading them at once.
        assertTrue(Host.runUntil(() -> !results().isEmpty()));
        assertEquals("the match is a case-sensitive part of the name", List.of("Plan-1.dwg", "plan-2.dxf"), results());
        assertEquals(View.VISIBLE, search.findViewById(R.id.resultList).getVisibility());
        type("Plan");
        assertEquals(List.of("Plan-1.dwg"), results());
    }

    @Test
    public void keysAreKeptInTheHistoryAcrossRestartsAndSearchAgain() throws Exception {
        open();
        loaded();
        type("site");
        type("site");
        assertEquals("a key is kept once", List.of("site"), history());

        // The history survives a process restart, so it is stored outside the process; tapping the
        // kept key fills the box and searches again.
        Host.restartProcess();
        open();
        loaded();
        assertEquals(List.of("site"), history());
        ((ViewGroup) search.findViewById(R.id.list_title)).getChildAt(0).performClick();
        assertEquals("site", ((EditText) search.findViewById(R.id.sa_search)).getText().toString());
        assertEquals(List.of("site.dwg"), results());
    }

    @Test
    public void clearEmptiesTheBoxAndHidesTheResults() throws Exception {
        open();
        loaded();
        type("site");
        search.findViewById(R.id.clear_text).performClick();
        assertEquals("", ((EditText) search.findViewById(R.id.sa_search)).getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.resultList).getVisibility());
    }

    @Test
    public void aResultOpensTheDrawingAndAddsItToRecent() throws Exception {
        open();
        loaded();
        type("site");
        // Called only for what it does to the list before the view holder lookup; its value is
        // dropped.
        results();
        RecyclerView list = search.findViewById(R.id.resultList);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(search).getNextStartedActivity();
        // The opened path is the file in the scan dir, and the same path then heads the recent
        // list.
        String path = new File(FileHelper.getScanFileDir(), "site.dwg").getAbsolutePath();
        assertEquals(path, opened.getStringExtra("filePath"));
        assertEquals(path, ((SheetInfo) DataCenter.GetRecentSheet().mList.get(0)).filePath);
    }
}
