/*
 * Robolectric tests of the welcome screen's drawing list: the scan of the Download folder, the
 * storage permission flow, pull to refresh, the recent list and the row menu's delete, rename and
 * send. Each test resets process state in setUp, gives storage and puts files with Host.download,
 * then builds WelcomeActivity through start(), which waits for the first scan to end. The row
 * helpers lay the list out before they read view holders, so a row is only looked up after
 * shownNames has run. Restarts inside a test check what the recent list saved.
 */
package cn.ralnolio.metacadreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.ralnolio.metacadreader.data.DataCenter;
import cn.ralnolio.metacadreader.ui.sheets.SheetInfo;
import cn.ralnolio.metacadreader.view.SrcSwitch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawingsTabTest {
    /**
     * Set by start(); every helper below reads views from it, so start() must run first.
     */
    WelcomeActivity welcome;

    @Before
    public void setUp() throws Exception {
        // Static lists, settings and caches from an earlier test would otherwise carry into this
        // one.
        Host.restartProcess();
    }

    void start() throws Exception {
        // setup() runs create, start and resume, so the first scan has already been started when
        // it returns.
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        settle();
    }

    /** Waits for a scan that the last step started to end. */
    void settle() throws Exception {
        // Idling first runs the main-thread posts that start a scan, so isRefreshing is true
        // before the wait begins; runUntil gives up after about ten seconds without failing,
        // leaving it to the assertions.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Host.runUntil(() -> !refresh().isRefreshing());
    }

    RecyclerView list() {
        return welcome.findViewById(R.id.sheet_list);
    }

    SwipeRefreshLayout refresh() {
        return welcome.findViewById(R.id.sheet_refresh);
    }

    List<String> shownNames() {
        return Host.rows(list());
    }

    View row(int position) {
        // Called for its layout: Host.rows measures and lays out the list so every position has a
        // holder, without which findViewHolderForAdapterPosition can return null.
        shownNames();
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    List<String> recentPaths() {
        List<String> paths = new ArrayList<>();
        // Each entry is cast to SheetInfo to read its path, in the list's own order, which the
        // tests expect to put the latest opened first.
        for (Object info : DataCenter.GetRecentSheet().mList)
            paths.add(((SheetInfo) info).filePath);
        return paths;
    }

    /** Opens the item menu of a row and presses one of its buttons. */
    void menu(int position, int buttonId) {
        row(position).findViewById(R.id.sheet_item_info).performClick();
        // The menu is taken as the newest dialog, so the info click must have shown it before this
        // line.
        Dialog pop = ShadowDialog.getLatestDialog();
        pop.findViewById(buttonId).performClick();
    }

    @Test
    public void localListHoldsDrawingsUnderDownloadAndItsSubfolders() throws Exception {
        Host.giveStorage(true);
        // Only .dwg and .dxf endings count, in any case: b.DXF is kept, notes.txt and old.dwg.bak
        // are not, and the plans subfolder is scanned too.
        Host.download("a.dwg", 3000);
        Host.download("plans/b.DXF", 10);
        Host.download("plans/notes.txt", 10);
        Host.download("plans/old.dwg.bak", 10);
        start();
        // Nothing has been opened yet, so the recent list is empty and the screen switches to the
        // local list.
        assertEquals("the empty recent list flips to the local one", List.of("a.dwg", "b.DXF"), shownNames());
        // 3000 bytes show as 2 KB: 3000 / 1024 is about 2.93 and the shown value drops the
        // fraction.
        assertEquals("2 KB", ((TextView) row(0).findViewById(R.id.sheet_item_size)).getText().toString());
        assertEquals(View.GONE, welcome.findViewById(R.id.textinput_error).getVisibility());
    }

    @Test
    public void withoutPermissionTheErrorShowsAndTheButtonAsksThenTheListLoads() throws Exception {
        // Without all-files access the error and its button show in place of the list.
        Host.giveStorage(false);
        Host.download("a.dwg", 10);
        start();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.textinput_error).getVisibility());
        welcome.findViewById(R.id.button).performClick();
        // The button starts the settings screen for a result; the test grants access and hands the
        // result back itself, as a user returning from settings would.
        Intent ask = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        Host.grant(true);
        // The result code passed is 0, so the reload depends on the access now granted rather than
        // on the code.
        shadowOf(welcome).receiveResult(ask, 0, null);
        // The reload runs off the main thread, so the test polls until rows appear.
        Host.runUntil(() -> !shownNames().isEmpty());
        assertEquals(View.GONE, welcome.findViewById(R.id.textinput_error).getVisibility());
        assertEquals(List.of("a.dwg"), shownNames());
    }

    @Test
    public void pullToRefreshRescansWithSpinnerAndSwitchDisabled() throws Exception {
        Host.giveStorage(true);
        Host.download("a.dwg", 10);
        start();
        row(0).performClick();
        Host.download("b.dwg", 10);
        SrcSwitch srcSwitch = welcome.findViewById(R.id.src_switch);
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling it
        // directly starts the same refresh a pull gesture would.
        java.lang.reflect.Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(refresh())).onRefresh();
        // One task only: the refresh has begun but not ended, so the in-progress state can be
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        assertTrue(refresh().isRefreshing());
        assertFalse(srcSwitch.isEnabled());
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up at one point make a tap; the switch is disabled, so it stays on the
        // local side.
        srcSwitch.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        srcSwitch.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse("a tap mid-refresh does not flip it to the recent list", srcSwitch.GetLeftChecked());
        // When the rescan ends the switch is enabled again and b.dwg, written after start, is
        // listed.
        Host.runUntil(() -> !refresh().isRefreshing());
        assertTrue(srcSwitch.isEnabled());
        assertEquals(List.of("a.dwg", "b.dwg"), shownNames());
    }

    @Test
    public void openedDrawingGoesFirstInRecentOnceAndSurvivesARestart() throws Exception {
        Host.giveStorage(true);
        File a = Host.download("a.dwg", 10);
        File b = Host.download("b.dwg", 10);
        start();
        row(0).performClick();
        Intent open = shadowOf(welcome).getNextStartedActivity();
        assertEquals(RenderActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(a.getAbsolutePath(), open.getStringExtra("filePath"));
        // Opening b and then a again leaves a first and only once: a repeat moves the entry to the
        // front rather than adding a second one.
        row(1).performClick();
        row(0).performClick();
        assertEquals(List.of(a.getAbsolutePath(), b.getAbsolutePath()), recentPaths());

        // After the restart the recent list is read back from what was saved.
        Host.restartProcess();
        start();
        assertEquals("the recent list shows first when it has entries", List.of("a.dwg", "b.dwg"), shownNames());
        assertTrue(((SheetInfo) DataCenter.GetRecentSheet().mList.get(0)).isRecent);

        b.delete();
        Host.restartProcess();
        // GetRecentSheet is reached with no activity started, so the saved list is read back on
        // this call and the deleted b.dwg is dropped.
        assertEquals("files that are gone drop out on load", List.of(a.getAbsolutePath()), recentPaths());
    }

    @Test
    public void deleteRemovesTheFileFromDiskAndBothLists() throws Exception {
        Host.giveStorage(true);
        File a = Host.download("a.dwg", 10);
        Host.download("b.dwg", 10);
        start();
        // Opening a first puts it in the recent list, so the delete must clear it there as well as
        // on disk.
        row(0).performClick();
        menu(0, R.id.sheet_item_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // press idles the main looper, so the confirm handler has run before the assertions.
        Host.press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertFalse(a.exists());
        assertEquals(List.of("b.dwg"), shownNames());
        assertTrue(recentPaths().isEmpty());
    }

    @Test
    public void deleteOfAMissingFileOnlySaysSo() throws Exception {
        Host.giveStorage(true);
        File a = Host.download("a.dwg", 10);
        start();
        // The file goes after the scan, so its row is still listed when the menu is used.
        a.delete();
        menu(0, R.id.sheet_item_delete);
        // Only the start is compared, as the toast may carry more after the message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(welcome.getString(R.string.file_not_exist)));
        assertEquals(List.of("a.dwg"), shownNames());
    }

    @Test
    public void deleteRecordIsForRecentEntriesAndKeepsTheFile() throws Exception {
        Host.giveStorage(true);
        File a = Host.download("a.dwg", 10);
        start();
        row(0).findViewById(R.id.sheet_item_info).performClick();
        // A local entry's menu hides the delete-record button.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.sheet_item_delete_record).getVisibility());
        ShadowDialog.getLatestDialog().dismiss();
        // Opening makes it a recent entry, so after the restart the recent list is shown and row 0
        // is that record.
        row(0).performClick();

        Host.restartProcess();
        start();
        menu(0, R.id.sheet_item_delete_record);
        // Removing the record empties the shown recent list but leaves the file on disk.
        assertTrue(shownNames().isEmpty());
        assertTrue(a.exists());
        Host.restartProcess();
        // A further restart reads the list back, showing the removal was saved.
        assertTrue("the shorter list was saved", recentPaths().isEmpty());
    }

    /**
     * Always acts on row 0, through its menu and the rename dialog's text field.
     */
    void rename(String to) {
        menu(0, R.id.sheet_item_rename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.menu_sheet_rename_edit)).setText(to);
        Host.press(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void renameMovesTheFileInItsFolderAndUpdatesBothLists() throws Exception {
        Host.giveStorage(true);
        File a = Host.download("plans/a.dwg", 10);
        start();
        row(0).performClick();
        // The file stays in its plans folder under the new name, and the recent entry's path
        // follows it.
        rename("b.dwg");
        assertFalse(a.exists());
        assertTrue(new File(a.getParentFile(), "b.dwg").exists());
        assertEquals(List.of("b.dwg"), shownNames());
        assertEquals(new File(a.getParentFile(), "b.dwg").getAbsolutePath(), recentPaths().get(0));

        // An empty name is refused with a toast.
        rename("");
        assertEquals(welcome.getString(R.string.file_name_empty), ShadowToast.getTextOfLatestToast());
        // A change of case only leaves the file under b.dwg.
        rename("B.DWG");
        assertTrue("a change of case only is ignored", new File(a.getParentFile(), "b.dwg").exists());
        assertEquals(List.of("b.dwg"), shownNames());

        Host.restartProcess();
        assertEquals("the renamed recent entry was saved", List.of(new File(a.getParentFile(), "b.dwg").getAbsolutePath()), recentPaths());
        start();
        // After the restart the recent list shows first, so row 0 is the renamed recent entry, and
        // renaming it keeps it a record.
        rename("c.dwg");
        row(0).findViewById(R.id.sheet_item_info).performClick();
        assertEquals("renamed in recent, it is still a record", View.VISIBLE,
                ShadowDialog.getLatestDialog().findViewById(R.id.sheet_item_delete_record).getVisibility());
    }

    @Test
    public void renameOntoAnotherFileKeepsBoth() throws Exception {
        Host.giveStorage(true);
        File a = Host.download("a.dwg", 10);
        File b = Host.download("b.dwg", 20);
        start();
        // Renaming onto an existing name fails with the unknown-error toast, leaving the sizes 10
        // and 20 as they were.
        rename("b.dwg");
        assertEquals(welcome.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        assertEquals(10, a.length());
        assertEquals(20, b.length());
        assertEquals(List.of("a.dwg", "b.dwg"), shownNames());
    }

    @Test
    public void sendOffersTheFileThroughTheFileProvider() throws Exception {
        Host.giveStorage(true);
        Host.download("a.dwg", 10);
        start();
        menu(0, R.id.sheet_item_send);
        // Send wraps an ACTION_SEND intent in a chooser.
        Intent chooser = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // A content URI under the app's authority string; opening it through the resolver shows
        // FileProvider maps it back to the file.
        assertEquals(welcome.getString(R.string.contentAuthority), uri.getAuthority());
        assertNotNull(welcome.getContentResolver().openInputStream(uri));
    }

    @Test
    public void searchNeedsThePermissionFirst() throws Exception {
        Host.giveStorage(false);
        start();
        // Without access, search starts nothing and asks through a dialog whose positive button
        // leads to the settings screen.
        welcome.findViewById(R.id.search_file).performClick();
        assertNull(shadowOf(welcome).getNextStartedActivity());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        Host.press(ask, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                shadowOf(welcome).getNextStartedActivityForResult().intent.getAction());
    }
}
