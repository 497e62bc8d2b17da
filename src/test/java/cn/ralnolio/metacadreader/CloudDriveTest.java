/*
 * Robolectric tests for the cloud drive: the drive tab of WelcomeActivity, the folder pages of
 * PanDirActivity, and HttpHelper's file actions. Each test starts a PanServer on a temporary
 * folder with Host.cloud and stops it afterwards; tests that need a session call Host.login first.
 * dir waits until a page's list has rows, and row binds the rows before returning the item view at
 * a position, so clicks land on bound holders.
 */
package cn.ralnolio.metacadreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.ShareLinkDataForOpen;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudDriveTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    panserver.PanServer server;

    @Before
    public void setUp() throws Exception {
        Host.giveStorage(true);
        server = Host.cloud(folder.getRoot(), 25);
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /**
     * Builds a new WelcomeActivity and selects the drive tab, navigation_dashboard; Host.idle lets
     * the switch run.
     */
    WelcomeActivity driveTab() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((BottomNavigationView) welcome.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        Host.idle();
        return welcome;
    }

    /**
     * Waits for at least one row, so it cannot be used for a folder that loads empty.
     */
    PanDirActivity dir(Intent intent) throws Exception {
        PanDirActivity dir = Robolectric.buildActivity(PanDirActivity.class, intent).setup().get();
        RecyclerView list = dir.findViewById(R.id.list_view);
        Host.runUntil(() -> list.getAdapter().getItemCount() > 0);
        return dir;
    }

    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.list_view);
    }

    static View row(Activity activity, int position) {
        Host.rows(list(activity));
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Index 0 with the all-files title matches what the drive tab's "0" button sends, as the first
     * test checks.
     */
    PanDirActivity root() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PanDirActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("title", "全部文件");
        return dir(intent);
    }

    @Test
    public void theDriveTabAsksForTheLoginThenShowsItsGroups() throws Exception {
        WelcomeActivity welcome = driveTab();
        // Without a session the group buttons are hidden and a login button is shown.
        assertEquals(View.GONE, welcome.findViewById(R.id.btnGroup).getVisibility());
        welcome.findViewById(R.id.fra_login_btn).performClick();
        Intent ask = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), ask.getComponent().getClassName());
        Host.login();
        shadowOf(welcome).receiveResult(ask, Activity.RESULT_OK, null);
        Host.idle();
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.btnGroup).getVisibility());
        // The group buttons are found by their tags "0" to "3". Each must start PanDirActivity
        // with that number as the index extra; the default of -9 makes a missing extra fail.
        View all = welcome.findViewById(R.id.contentView).findViewWithTag("0");
        all.performClick();
        Intent open = shadowOf(welcome).getNextStartedActivity();
        assertEquals(0, open.getIntExtra("index", -9));
        assertEquals(welcome.getString(R.string.pan_all_files), open.getStringExtra("title"));
        for (String tag : new String[]{"1", "2", "3"}) {
            welcome.findViewById(R.id.contentView).findViewWithTag(tag).performClick();
            assertEquals(Integer.parseInt(tag), shadowOf(welcome).getNextStartedActivity().getIntExtra("index", -9));
        }

        Host.runUntil(() -> HttpHelper.getInstance().getPanUserInfo() != null);
        ImageButton capacity = welcome.findViewById(R.id.pan_capacity);
        assertEquals(R.mipmap.pan_cap_low, shadowOf(capacity.getDrawable()).getCreatedFromResId());
        capacity.performClick();
        Dialog usage = ShadowDialog.getLatestDialog();
        TextView tip = usage.findViewById(R.id.text2);
        // The tip shows main_greeting until the usage reply arrives, so the wait is for that text
        // to change.
        Host.runUntil(() -> !tip.getText().toString().equals(welcome.getString(R.string.main_greeting)));
        // At 1% used, the tip must be the first entry of pan_capacity_tip.
        assertEquals("1%", ((TextView) usage.findViewById(R.id.text)).getText().toString());
        assertEquals(welcome.getResources().getStringArray(R.array.pan_capacity_tip)[0], tip.getText().toString());

        // Picking the second item in the title popup changes the title and logs out, so the group
        // buttons hide again.
        welcome.findViewById(R.id.title).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem other = popup.getMenu().getItem(1);
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(other);
        assertEquals(welcome.getString(R.string.fra_cloud_title_yjk), ((TextView) welcome.findViewById(R.id.title)).getText().toString());
        assertEquals("switching drives logs out first", View.GONE, welcome.findViewById(R.id.btnGroup).getVisibility());
        assertNotNull(welcome.findViewById(R.id.fra_login_btn));
    }

    @Test
    public void repliesThatComeAfterTheirTabIsLeftChangeNothing() throws Exception {
        Host.login();
        // The activity is created and started but never resumed, and executePendingTransactions
        // applies each tab switch at once instead of waiting for the looper.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).create().start().get();
        BottomNavigationView nav = welcome.findViewById(R.id.nav_view);
        androidx.fragment.app.FragmentManager tabs = welcome.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_welcome).getChildFragmentManager();
        // The drawings tab asked for the user's name, the drive tab for the capacity and the
        // account tab for the profile; each is left before its reply comes.
        nav.setSelectedItemId(R.id.navigation_dashboard);
        tabs.executePendingTransactions();
        nav.setSelectedItemId(R.id.navigation_notifications);
        tabs.executePendingTransactions();
        nav.setSelectedItemId(R.id.navigation_dashboard);
        tabs.executePendingTransactions();
        Host.runUntil(() -> HttpHelper.getInstance().getPanUserInfo() != null);
        // The extra pause lets any replies still in flight land after their tabs are gone; the
        // test passes if nothing fails meanwhile.
        Host.pause(300);
        assertNotNull(HttpHelper.getInstance().getPanUserInfo());
    }

    @Test
    public void theCapacityIconFollowsTheUsedShare() throws Exception {
        int[] expected = {R.mipmap.pan_cap_low, R.mipmap.pan_cap_middle, R.mipmap.pan_cap_hight};
        // Each quota is chosen so that used is 32%, 50% and 66% of it. Example: used is 6244, so
        // 624400 / 32 = 19512, and 6244 of 19512 is about 32%; the other quotas are 12488 and
        // 9460.
        long used = 2048 + 4096 + 100;
        long[] quotas = {used * 100 / 32, used * 100 / 50, used * 100 / 66};
        for (int i = 0; i < 3; i++) {
            // Each case restarts the server on a new folder with its quota and logs in again, so
            // every tab starts from fresh data.
            server.stop();
            server = Host.cloud(folder.newFolder(), 0, quotas[i]);
            Host.login();
            WelcomeActivity welcome = driveTab();
            ImageButton capacity = welcome.findViewById(R.id.pan_capacity);
            int want = expected[i];
            Host.runUntil(() -> shadowOf(capacity.getDrawable()).getCreatedFromResId() == want);
            assertEquals(want, shadowOf(capacity.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void browsingPagesOpensFoldersAndGoesHome() throws Exception {
        Host.login();
        PanDirActivity root = root();
        assertEquals(List.of("图纸", "批量", "总图.dwg"), Host.rows(list(root)));

        row(root, 1).performClick();
        PanDirActivity batch = dir(shadowOf(root).getNextStartedActivity());
        List<String> rows = Host.rows(list(batch));
        // A page holds 20 entries plus a next-page row. Tapping that row appends the remaining
        // five, which gives 25 rows with no paging row left.
        assertEquals(21, rows.size());
        assertEquals("[" + root.getString(R.string.next_page) + "]", rows.get(20));
        row(batch, 20).performClick();
        Host.runUntil(() -> list(batch).getAdapter().getItemCount() == 25);
        rows = Host.rows(list(batch));
        assertEquals(25, rows.size());
        assertEquals("25.dwg", rows.get(24));
        // The home button is hidden one level down and shown two levels down. Tapping it finishes
        // every folder page above the root, and the root stays open.
        assertEquals("one level down has no home button", View.GONE, batch.findViewById(R.id.home).getVisibility());
        batch.finish();

        row(root, 0).performClick();
        PanDirActivity plans = dir(shadowOf(root).getNextStartedActivity());
        row(plans, 0).performClick();
        PanDirActivity deeper = dir(shadowOf(plans).getNextStartedActivity());
        assertEquals(List.of("基础.dxf"), Host.rows(list(deeper)));
        assertEquals(View.VISIBLE, deeper.findViewById(R.id.home).getVisibility());
        deeper.findViewById(R.id.home).performClick();
        assertTrue(deeper.isFinishing());
        assertTrue(plans.isFinishing());
        assertFalse(root.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsThePage() throws Exception {
        Host.login();
        PanDirActivity root = root();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout refresh = root.findViewById(R.id.sheet_refresh);
        refresh.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in the private field mListener, so reflection
        // reads it and calls onRefresh as a pull would.
        java.lang.reflect.Field pulled = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        // A folder is created directly through HttpHelper while the page is open, so only a reload
        // can show the new row.
        HttpHelper.getInstance().CreateDir(0, "新建", (e, d) -> {});
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pulled.get(refresh)).onRefresh();
        Host.runUntil(() -> !refresh.isRefreshing());
        assertFalse(refresh.isRefreshing());
        assertEquals(List.of("图纸", "批量", "新建", "总图.dwg"), Host.rows(list(root)));
    }

    @Test
    public void aFileIsDownloadedOnceIntoTheCacheAndOpened() throws Exception {
        Host.login();
        PanDirActivity root = root();
        row(root, 2).performClick();
        Intent open = shadowOf(root).getNextStartedActivity();
        assertEquals(RenderActivity.class.getName(), open.getComponent().getClassName());
        RenderActivity render = RenderTest.opened(Robolectric.buildActivity(RenderActivity.class, open).setup().get());
        // The cache folder is read once per process, so it is taken from the opened path.
        File cached = new File(com.eltalia.odaviewer.VisualizeSdkJni.getCurrentFile());
        assertTrue(cached.getPath().endsWith("-cache/总图.dwg"));
        assertEquals(2048, cached.length());

        // The same intent is opened again, and the transfer records are then counted: exactly one
        // record of operation type 2 shows that the second open used the cached file.
        RenderActivity again = RenderTest.opened(Robolectric.buildActivity(RenderActivity.class, open).setup().get());
        assertEquals("总图", ((TextView) again.findViewById(R.id.rdr_title)).getText().toString());
        int[] downloads = {0};
        HttpHelper.getInstance().GetTransferRecord(1, (e, reply) -> {
            for (cn.ralnolio.metacadreader.HttpHelper.Pan.TransferInfo t : reply.getData().getData())
                if (t.getOperationType() == 2) downloads[0]++;
        });
        Host.runUntil(() -> downloads[0] > 0);
        assertEquals("the second open uses the cached copy", 1, downloads[0]);

        // Delete record in the file's info dialog must remove the cached copy from disk.
        row(root, 2).findViewById(R.id.sheet_item_info).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_item_delete_record).performClick();
        assertFalse(cached.exists());
    }

    @Test
    public void aPathOutsideTheCacheIsRefused() throws Exception {
        // The fullName's ".." segments would lead outside the cache. GetCachedFilePath refuses it
        // with an empty path, and DownloadFilePath reports its error before returning, since the
        // assertion runs with no wait.
        PanFileInfo outside = new com.google.gson.Gson().fromJson("{\"id\":9,\"fullName\":\"/../../x.dwg\",\"fileType\":2}", PanFileInfo.class);
        assertEquals("", HttpHelper.getInstance().GetCachedFilePath(outside));
        String[] error = {null};
        HttpHelper.getInstance().DownloadFilePath(outside, (e, path) -> error[0] = e);
        assertEquals("文件路径无效", error[0]);
    }

    /**
     * Opens the row's info dialog, taps the given share button and waits for the clipboard to
     * fill. The clip is cleared afterwards, so the next call waits for a new one.
     */
    String shareFromMenu(Activity activity, int position, int button) throws Exception {
        row(activity, position).findViewById(R.id.sheet_item_info).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        Host.runUntil(clipboard::hasPrimaryClip);
        String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        clipboard.clearPrimaryClip();
        return text;
    }

    @Test
    public void shareLinksAreCopiedAsTextThatParseReadsBack() throws Exception {
        Host.login();
        PanDirActivity root = root();
        String normal = shareFromMenu(root, 2, R.id.share_item);
        // Parse must read back the copied text: the plain link has no password, the secure one has
        // a password, and its share code appears in the text. Text with no link gives null.
        ShareLinkDataForOpen parsed = ShareLinkDataForOpen.Parse(normal);
        assertNotNull(normal, parsed);
        assertNull(parsed.password);
        String secure = shareFromMenu(root, 2, R.id.share_item_security);
        ShareLinkDataForOpen parsedSecure = ShareLinkDataForOpen.Parse(secure);
        assertNotNull(secure, parsedSecure.password);
        assertTrue(secure.contains(parsedSecure.shareCode));
        assertNull(ShareLinkDataForOpen.Parse("图纸分享链接：没有链接"));
    }

    @Test
    public void moveToTrashRemovesTheRowAndAServerErrorStaysInTheDialog() throws Exception {
        Host.login();
        PanDirActivity root = root();
        row(root, 2).findViewById(R.id.sheet_item_info).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_item_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The row disappears only after the confirmation dialog has closed.
        Host.runUntil(() -> !confirm.isShowing());
        assertEquals(List.of("图纸", "批量"), Host.rows(list(root)));

        PanDirActivity again = root();
        // A delete through HttpHelper first changes the server behind the open page. The menu
        // delete that follows gets an error reply, and the dialog stays open with its positive
        // button hidden and the server's message shown.
        boolean[] gone = {false};
        HttpHelper.getInstance().DeleteEntity(1, (e, d) -> gone[0] = true);
        Host.runUntil(() -> gone[0]);
        row(again, 0).findViewById(R.id.sheet_item_info).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_item_delete).performClick();
        AlertDialog failing = (AlertDialog) ShadowDialog.getLatestDialog();
        failing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> failing.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.GONE);
        assertEquals(View.GONE, failing.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        assertTrue(failing.isShowing());
        assertEquals("文件不存在", shadowOf(failing).getMessage().toString());
    }

    @Test
    public void anExpiredTokenIsNotReportedAsAnError() throws Exception {
        // No login has happened, so the request carries no accepted token. Within a second the
        // callback must not be called at all, not even with an error.
        boolean[] called = {false};
        HttpHelper.getInstance().GetFavoriteList(1, (e, reply) -> called[0] = true);
        Host.pause(1000);
        assertFalse(called[0]);
    }
}
