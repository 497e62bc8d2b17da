/*
 * Checks the drive screens under Robolectric against a local drive server that setUp builds in a
 * fresh folder before every test. Each test first changes the drive through HttpHelper calls that
 * await turns into blocking calls. It then opens a PanDirActivity group, or the share dialog on
 * the WelcomeActivity drive tab, and drives rows, dialogs and the folder chooser by clicks.
 * Finally it checks the rows shown, the toasts, the intents started and, through id, what the
 * server now holds. The helpers find entries by their name path from the root, so the tests never
 * hard-code server ids.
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
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;
import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfoParcable;
import cn.ralnolio.metacadreader.HttpHelper.Pan.ShareLinkData;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudGroupsTest {
    /**
     * A new temporary root for each test means that shares, deletions and favourites made by one
     * test never reach the next one.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Held only so that tearDown can stop the server that setUp started.
     */
    panserver.PanServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts from the same drive contents served from its
        // own folder.
        Host.giveStorage(true);
        server = Host.cloud(folder.getRoot(), 25);
        Host.login();
    }

    @After
    public void tearDown() {
        // Stops the server made in setUp so that it does not outlive the test.
        server.stop();
    }


    /** Waits for a call to the drive to answer. */
    static <T> T await(java.util.function.Consumer<HttpHelper.CompleteCallBack<T>> call) throws Exception {
        // Lambdas may capture only effectively final locals, so the reply list and the one-element
        // error array carry the callback's results out to this method.
        List<T> got = new ArrayList<>();
        String[] error = {null};
        call.accept((e, data) -> {
            error[0] = e;
            got.add(data);
        });
        // The wait ends only when the callback has stored a non-null error text. A callback that
        // gave null as its error would leave this loop waiting.
        Host.runUntil(() -> error[0] != null);
        // Only an empty error text counts as success. Any other text fails the test, and the
        // assertion shows that text.
        assertEquals("", error[0]);
        // Only the first reply is returned, even if the callback was called more than once.
        return got.get(0);
    }

    /**
     * Opens a group screen chosen by the index extra. The tests use 0 for all files, 1 for recent,
     * 2 for favourites and 3 for trash. It waits for at least one row, so callers can read the
     * list right away.
     */
    PanDirActivity group(int index) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PanDirActivity.class);
        intent.putExtra("index", index);
        PanDirActivity dir = Robolectric.buildActivity(PanDirActivity.class, intent).setup().get();
        Host.runUntil(() -> ((RecyclerView) dir.findViewById(R.id.list_view)).getAdapter().getItemCount() > 0);
        return dir;
    }

    /**
     * Returns the item view at a position, throwing if that position has no laid-out holder.
     */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list_view);
        // The result is dropped; the call comes before the lookup because
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, and
        // the line below would then throw.
        Host.rows(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads a row's second text line. In the recent group this line holds the action label and its
     * time.
     */
    static String sub(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.sheet_item_size)).getText().toString();
    }

    /** The id of a drive entry, found by its path from the root. */
    static int id(String... path) throws Exception {
        // Root is id 0. Each name is looked up in the first page of its parent's listing. A name
        // that is not found sets parent to -1, so a missing step makes the result -1. For example,
        // id("图纸", "新图", "总图.dwg") returns -1 while 新图 is empty. Only page 1 is searched, and with
        // duplicate names the last match wins.
        int parent = 0;
        for (String name : path) {
            // The copy is needed because the lambda cannot capture parent, which changes on every
            // pass.
            int dir = parent;
            cn.ralnolio.metacadreader.HttpHelper.Pan.EntityReply reply = await(cb -> HttpHelper.getInstance().GetEntityList(dir, 1, cb));
            parent = -1;
            for (PanFileInfo info : reply.getData().getData())
                if (info.getName().equals(name))
                    parent = info.getId();
        }
        return parent;
    }

    /** The share text of an entry, as the drive's share menu copies it. */
    String share(boolean secure, String... path) throws Exception {
        // The returned toString text is what favourite parses and what openShare pastes onto the
        // clipboard.
        int id = id(path);
        ShareLinkData link = await(cb -> HttpHelper.getInstance().CreateShareLink(id, secure, cb));
        return link.toString();
    }

    static void trash(String... path) throws Exception {
        // Moves the entry to trash, so it then appears in group 3 and, as a deletion, in group 1.
        int id = id(path);
        await(cb -> HttpHelper.getInstance().DeleteEntity(id, cb));
    }

    @Test
    public void recentTransfersListWhatWasSharedAndDeletedAndOpenTheFile() throws Exception {
        // The share comes first and the delete second. The expected order below then puts the
        // later action first.
        share(false, "总图.dwg");
        trash("批量", "01.dwg");
        PanDirActivity recent = group(1);
        assertEquals(List.of("01.dwg", "总图.dwg"), Host.rows(recent.findViewById(R.id.list_view)));
        // A row's sub text is the action label, a tab, and then the time of the action.
        assertTrue(sub(recent, 0).startsWith(recent.getString(R.string.recent_delete) + "\t20"));
        assertTrue(sub(recent, 1).startsWith(recent.getString(R.string.recent_share) + "\t"));
        // Clicking a recent entry opens the file itself, passed as panInfo with its full path from
        // the root.
        row(recent, 1).performClick();
        Intent open = Host.waitForStartedActivity(recent);
        PanFileInfoParcable info = open.getParcelableExtra("panInfo");
        assertEquals("/总图.dwg", info.getFullName());
    }

    @Test
    public void trashRecoversAndOffersTheDriveOrReloadsAndShowsErrors() throws Exception {
        trash("总图.dwg");
        trash("批量", "01.dwg");
        PanDirActivity trash = group(3);
        assertEquals(List.of("01.dwg", "总图.dwg"), Host.rows(trash.findViewById(R.id.list_view)));
        // Row 1 is 总图.dwg. The same dialog first asks before recovering, then changes its message
        // to offer a jump to the drive.
        row(trash, 1).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(String.format(trash.getString(R.string.confirm_to_recover_fmt), "总图.dwg"), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> shadowOf(ask).getMessage().toString().equals(trash.getString(R.string.confirm_to_jump_after_recover)));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Accepting the jump opens the all-files group: index 0 with the all-files title.
        Intent drive = shadowOf(trash).getNextStartedActivity();
        assertEquals(0, drive.getIntExtra("index", -1));
        assertEquals(trash.getString(R.string.pan_all_files), drive.getStringExtra("title"));

        // Declining the jump after recovering the last item reloads the list. An empty trash shows
        // one bracketed refresh placeholder row, not zero rows.
        row(trash, 0).performClick();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> shadowOf(second).getMessage().toString().equals(trash.getString(R.string.confirm_to_jump_after_recover)));
        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        List<String> empty = List.of("[" + trash.getString(R.string.refresh) + "]");
        Host.runUntil(() -> Host.rows(trash.findViewById(R.id.list_view)).equals(empty));
        assertEquals("cancel reloads the now empty list", empty, Host.rows(trash.findViewById(R.id.list_view)));

        // The id must be read before trashing, because id only searches the drive tree and the
        // trashed file leaves it.
        int id = id("批量", "02.dwg");
        trash("批量", "02.dwg");
        PanDirActivity stale = group(3);
        // Recovering behind the open list's back leaves its row stale. The dialog then turns into
        // an error: the positive button is hidden and the server's message is shown in the
        // recover-failed format.
        await(cb -> HttpHelper.getInstance().RecoverTrashItem(id, cb));
        row(stale, 0).performClick();
        AlertDialog failing = (AlertDialog) ShadowDialog.getLatestDialog();
        failing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> failing.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.GONE);
        assertEquals(String.format(stale.getString(R.string.error_recover_failed_fmt), "文件不在回收站中"), shadowOf(failing).getMessage().toString());
    }

    WelcomeActivity driveTab() {
        // The dashboard tab is selected because the share_item button is looked up after this
        // selection. Idling lets the tab's views settle before the caller clicks.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((BottomNavigationView) welcome.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_dashboard);
        Host.idle();
        return welcome;
    }

    /** Pastes the text into the share button's dialog and opens it. */
    Dialog openShare(WelcomeActivity welcome, String text) throws Exception {
        // The dialog starts with the clipboard text, as asserted below. Clearing the field and
        // pressing the neutral button checks that paste fills it again without closing the dialog.
        ClipboardManager clipboard = (ClipboardManager) welcome.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", text));
        welcome.findViewById(R.id.share_item).performClick();
        Host.idle();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text, ((EditText) ask.findViewById(R.id.text)).getText().toString());
        ((EditText) ask.findViewById(R.id.text)).setText("");
        ask.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue("paste fills it again and keeps the dialog", ask.isShowing());
        Host.press(ask, AlertDialog.BUTTON_POSITIVE);
        // The share dialog is recognised by its class's simple name, ShareLinkOpen, once the link
        // has been parsed and opened.
        Host.runUntil(() -> ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("ShareLinkOpen"));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Renders each share row as "+" or "-" for its checkbox, followed by its name, for example
     * "+图纸".
     */
    static List<String> shareRows(Dialog share) {
        RecyclerView list = share.findViewById(R.id.list_view);
        // A manual measure and a tall 320 by 2000 layout give every row of these small lists a
        // holder. Without them, findViewHolderForAdapterPosition could return null.
        list.measure(0, 0);
        list.layout(0, 0, 320, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add((((CheckBox) row.findViewById(R.id.checkbox)).isChecked() ? "+" : "-")
                    + ((TextView) row.findViewById(R.id.textView)).getText());
        }
        return rows;
    }

    /** Opens a share text through the drive, as ShareLinkOpen does, and adds its files to favourites. */
    void favourite(String text) throws Exception {
        // Parses the share text, opens it, and favourites every file id the opened share lists, in
        // one call.
        cn.ralnolio.metacadreader.HttpHelper.Pan.ShareLinkDataForOpen link = cn.ralnolio.metacadreader.HttpHelper.Pan.ShareLinkDataForOpen.Parse(text);
        cn.ralnolio.metacadreader.HttpHelper.Pan.ShareLinkContent content = await(cb -> HttpHelper.getInstance().OpenShareLink(link, cb));
        int[] ids = content.fileIds.stream().mapToInt(PanFileInfo::getId).toArray();
        await(cb -> HttpHelper.getInstance().FavoriteShareLink(ids, link, cb));
    }

    /** Taps the chooser's node with the given name. */
    static void tapNode(Dialog chooser, String name) {
        // Clicks the parent of the first view showing the name, which is the node row that holds
        // the label. The call throws when no view shows the name yet.
        ArrayList<View> found = new ArrayList<>();
        chooser.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    /**
     * Used inside runUntil to wait until a node's children have loaded into the chooser.
     */
    static boolean hasNode(Dialog chooser, String name) {
        ArrayList<View> found = new ArrayList<>();
        chooser.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void favouritesOpenSaveIntoAFolderAndGo() throws Exception {
        favourite(share(false, "总图.dwg"));
        PanDirActivity favourites = group(2);
        assertEquals(List.of("总图.dwg"), Host.rows(favourites.findViewById(R.id.list_view)));
        // Clicking a favourite opens the drive file it points at, not a copy.
        row(favourites, 0).performClick();
        PanFileInfoParcable opened = Host.waitForStartedActivity(favourites).getParcelableExtra("panInfo");
        assertEquals("/总图.dwg", opened.getFullName());

        // The info button opens a sheet whose button starts the folder chooser. The root node must
        // be tapped to load its children before 图纸 can be picked.
        row(favourites, 0).findViewById(R.id.sheet_item_info).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        tapNode(chooser, chooser.getContext().getString(R.string.title_cloud));
        Host.runUntil(() -> hasNode(chooser, "图纸"));
        tapNode(chooser, "图纸");
        Host.press(chooser, AlertDialog.BUTTON_POSITIVE);
        // The "完成" toast marks the end of the save, after which the copy must exist under 图纸.
        Host.runUntil(() -> "完成".equals(Host.toast()));
        assertTrue("saved into the chosen folder", id("图纸", "总图.dwg") > 0);

        row(favourites, 0).findViewById(R.id.sheet_item_info).performClick();
        Host.idle();
        // The sheet's cancel button removes the favourite. Unlike trash, an empty favourites list
        // ends with zero rows and no placeholder.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_button).performClick();
        RecyclerView list = favourites.findViewById(R.id.list_view);
        Host.runUntil(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aFavouriteRowBoundAgainAsAFolderForgetsTheDrawing() throws Exception {
        favourite(share(false, "总图.dwg"));
        favourite(share(false, "图纸"));
        PanDirActivity favourites = group(2);
        RecyclerView list = favourites.findViewById(R.id.list_view);
        Host.runUntil(() -> list.getAdapter().getItemCount() == 2);
        // The two favourites are a drawing and a folder. Their order is not assumed, so 1 -
        // drawing picks the other position: 0 gives 1, and 1 gives 0.
        int drawing = Host.rows(list).indexOf("总图.dwg");
        RecyclerView.Adapter<PanItemHolder> adapter = (RecyclerView.Adapter<PanItemHolder>) list.getAdapter();
        // A holder is made by hand and bound twice, first to the drawing and then to the folder,
        // just as a recycled view would be.
        PanItemHolder holder = adapter.createViewHolder(list, 0);
        new android.widget.FrameLayout(favourites).addView(holder.itemView);
        adapter.bindViewHolder(holder, drawing);
        adapter.bindViewHolder(holder, 1 - drawing);
        // After the rebind, neither a click nor a long click may act on the drawing bound earlier.
        // So no menu appears and no activity starts.
        holder.itemView.performClick();
        assertFalse("no menu", holder.itemView.performLongClick());
        Host.idle();
        assertNull(shadowOf(favourites).getNextStartedActivity());
    }

    @Test
    public void theFolderChooserExpandsCreatesAndHandsOnItsChoice() throws Exception {
        favourite(share(false, "总图.dwg"));
        PanDirActivity favourites = group(2);
        row(favourites, 0).findViewById(R.id.sheet_item_info).performClick();
        Host.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        String root = chooser.getContext().getString(R.string.title_cloud);
        // Tapping the root three times checks that it expands, collapses and expands again. The
        // collapse drops its child nodes at once, with no wait.
        tapNode(chooser, root);
        Host.runUntil(() -> hasNode(chooser, "批量"));
        tapNode(chooser, root);
        assertFalse("tapping again collapses", hasNode(chooser, "批量"));
        tapNode(chooser, root);
        Host.runUntil(() -> hasNode(chooser, "图纸"));
        tapNode(chooser, "图纸");
        Host.runUntil(() -> hasNode(chooser, "结构"));

        TextView message = chooser.findViewById(R.id.message);
        // Creating with an empty name only shows an error in the chooser's message view, and makes
        // no folder.
        chooser.findViewById(R.id.button).performClick();
        assertEquals(chooser.getContext().getString(R.string.error_empty_dir_name), message.getText().toString());
        ((EditText) chooser.findViewById(R.id.text)).setText("新图");
        // The new folder is made under the node last tapped, 图纸, and appears in the tree as a
        // child node.
        chooser.findViewById(R.id.button).performClick();
        Host.runUntil(() -> hasNode(chooser, "新图"));
        assertTrue("made under the selected folder", id("图纸", "新图") > 0);
        assertEquals(chooser.getContext().getString(R.string.complete), message.getText().toString());

        // The negative button closes the chooser without a folder. The pause gives any save time
        // to reach the server before checking that nothing landed in 新图.
        chooser.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.pause(500);
        assertEquals("cancel hands on no folder", -1, id("图纸", "新图", "总图.dwg"));
    }

    @Test
    public void aShareOpensWithItsFilesFoldersAndBreadcrumbAndActsOnTheChecked() throws Exception {
        WelcomeActivity welcome = driveTab();
        ClipboardManager clipboard = (ClipboardManager) welcome.getSystemService(Context.CLIPBOARD_SERVICE);
        // Text with no link in it fails to parse, which the parse-error toast reports.
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "没有链接的文字"));
        welcome.findViewById(R.id.share_item).performClick();
        Host.press((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(welcome.getString(R.string.error_share_link_parse), Host.toast());

        // A share of the folder 图纸. The dialog shows the owner's name and a due time of 7. The
        // shared folder is listed checked.
        Dialog share = openShare(welcome, share(true, "图纸"));
        assertEquals("用户8000", ((TextView) share.findViewById(R.id.nameText)).getText().toString());
        assertEquals(String.format(welcome.getString(R.string.share_link_due_time), 7), ((TextView) share.findViewById(R.id.text2)).getText().toString());
        assertEquals(List.of("+图纸"), shareRows(share));

        RecyclerView list = share.findViewById(R.id.list_view);
        // A row's button opens that folder inside the share and adds a breadcrumb. Here the
        // breadcrumb bar holds 2 views.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button).performClick();
        Host.runUntil(() -> shareRows(share).size() == 2);
        assertEquals(List.of("+结构", "+一层.dwg"), shareRows(share));
        ViewGroup crumbs = share.findViewById(R.id.nav_view);
        assertEquals(2, crumbs.getChildCount());
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox)).setChecked(false);
        // Rebinding every row after an uncheck must keep that row's own selection, so 结构 stays
        // "-".
        list.getAdapter().notifyDataSetChanged();
        assertEquals("a row bound anew shows its own selection", List.of("-结构", "+一层.dwg"), shareRows(share));
        ((CheckBox) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox)).setChecked(true);

        // After 结构 is checked again, adding favourites the two checked entries listed inside 图纸,
        // not 图纸 itself. The count is 2.
        share.findViewById(R.id.add).performClick();
        Host.runUntil(() -> welcome.getString(R.string.complete).equals(Host.toast()));
        cn.ralnolio.metacadreader.HttpHelper.Pan.FavoriteListReply shown = await(cb -> HttpHelper.getInstance().GetFavoriteList(1, cb));
        assertEquals("the files shown checked, not the folder opened", 2, shown.getData().getData().size());
        CheckBox all = share.findViewById(R.id.selected);
        all.setChecked(false);
        assertEquals(List.of("-结构", "-一层.dwg"), shareRows(share));
        // With nothing checked, add only shows the empty-list error.
        share.findViewById(R.id.add).performClick();
        assertEquals(welcome.getString(R.string.error_empty_list), Host.toast());
        // Clicking a row checks it. Toasts are then reset so that the wait below can only be met
        // by the toast from this add.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowToast.reset();
        share.findViewById(R.id.add).performClick();
        Host.runUntil(() -> welcome.getString(R.string.complete).equals(Host.toast()));
        cn.ralnolio.metacadreader.HttpHelper.Pan.FavoriteListReply favs = await(cb -> HttpHelper.getInstance().GetFavoriteList(1, cb));
        // The count rises from 2 to 3 although 一层.dwg was already a favourite, and the newest
        // entry comes first.
        assertEquals("only the checked file", 3, favs.getData().getData().size());
        assertEquals("一层.dwg", favs.getData().getData().get(0).getFileName());

        // A file row's button opens the drive file at its full path.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.button).performClick();
        PanFileInfoParcable opened = shadowOf(welcome).getNextStartedActivity().getParcelableExtra("panInfo");
        assertEquals("/图纸/一层.dwg", opened.getFullName());

        // The first breadcrumb returns to the share's root and clears the bar. 图纸 shows unchecked,
        // because select-all was turned off inside it.
        crumbs.getChildAt(0).performClick();
        Host.runUntil(() -> shareRows(share).size() == 1);
        assertEquals("the breadcrumb goes back", List.of("-图纸"), shareRows(share));
        assertEquals(0, crumbs.getChildCount());

        // Saving a checked folder copies it, with its files, into the folder chosen under the root
        // node, whose name is "我的网盘".
        all.setChecked(true);
        ArrayList<View> save = new ArrayList<>();
        share.getWindow().getDecorView().findViewsWithText(save, welcome.getString(R.string.save_to_mine), View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        tapNode(chooser, "我的网盘");
        Host.runUntil(() -> hasNode(chooser, "批量"));
        tapNode(chooser, "批量");
        Host.press(chooser, AlertDialog.BUTTON_POSITIVE);
        // A lookup that throws while the copy is not yet visible counts as not done, and the wait
        // goes on.
        Host.runUntil(() -> {
            try {
                return id("批量", "图纸", "一层.dwg") > 0;
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue("the checked folder is saved with its files", id("批量", "图纸", "一层.dwg") > 0);

        // While a share is held, the button shows the share_open icon and clicking it shows the
        // same dialog again. Only the close button lets the share go, which brings back the plain
        // icon and the paste dialog.
        ImageButton icon = welcome.findViewById(R.id.share_item);
        assertEquals(R.mipmap.share_open, shadowOf(icon.getDrawable()).getCreatedFromResId());
        share.dismiss();
        Host.idle();
        icon.performClick();
        assertTrue("dismissing keeps the share for the share button", share.isShowing());
        share.findViewById(R.id.close).performClick();
        Host.idle();
        assertEquals(R.mipmap.share, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        assertTrue("closing forgets it: the button asks again", ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void listsPageIntoAPlaceholderRowUntilTheLastPage() throws Exception {
        // Page 2 of 批量 holds 5 entries. Each round deletes page 1: first 20 entries, then the 5
        // that move up. That makes 25 deletions in all.
        int batch = id("批量");
        cn.ralnolio.metacadreader.HttpHelper.Pan.EntityReply files = await(cb -> HttpHelper.getInstance().GetEntityList(batch, 2, cb));
        assertEquals(5, files.getData().getData().size());
        for (int round = 0; round < 2; round++) {
            cn.ralnolio.metacadreader.HttpHelper.Pan.EntityReply reply = await(cb -> HttpHelper.getInstance().GetEntityList(batch, 1, cb));
            for (PanFileInfo info : reply.getData().getData())
                await(cb -> HttpHelper.getInstance().DeleteEntity(info.getId(), cb));
        }
        String next = "[" + RuntimeEnvironment.getApplication().getString(R.string.next_page) + "]";
        // Recent and trash each hold those 25 entries. They show 20 rows plus a bracketed
        // next-page row at index 20, which makes 21. Clicking that row loads the last 5, for 25
        // rows with no placeholder.
        for (int group : new int[]{1, 3}) {
            PanDirActivity list = group(group);
            RecyclerView view = list.findViewById(R.id.list_view);
            List<String> rows = Host.rows(view);
            assertEquals(21, rows.size());
            assertEquals(next, rows.get(20));
            row(list, 20).performClick();
            Host.runUntil(() -> view.getAdapter().getItemCount() == 25);
            rows = Host.rows(view);
            assertEquals("the last page has no placeholder", 25, rows.size());
            assertFalse(rows.contains(next));
        }

        PanDirActivity trash = group(3);
        RecyclerView view = trash.findViewById(R.id.list_view);
        // Trash is paged out to all 25 rows before one is recovered, so that the reload that
        // follows can be checked.
        row(trash, 20).performClick();
        Host.runUntil(() -> view.getAdapter().getItemCount() == 25);
        row(trash, 0).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> shadowOf(ask).getMessage().toString().equals(trash.getString(R.string.confirm_to_jump_after_recover)));
        // Declining the jump reloads from the first page only: 20 distinct rows plus the
        // placeholder, with nothing kept from the pages loaded before.
        ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.runUntil(() -> Host.rows(view).size() == 21);
        List<String> rows = Host.rows(view);
        assertEquals("cancel after paging reloads the first page", 21, rows.size());
        assertEquals(21, new java.util.HashSet<>(rows).size());
        assertEquals(next, rows.get(20));
    }
}
