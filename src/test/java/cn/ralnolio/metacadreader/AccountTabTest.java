/*
 * Robolectric tests for WelcomeActivity's account tab and the screens it opens: profile card,
 * security actions, help, the contact dialog, web pages and the update dialog. Each test gets a
 * fresh temporary folder, on which Host.cloud starts a PanServer that tearDown stops. Host.login,
 * Host.idle and Host.runUntil drive the login and the looper while replies arrive. release writes
 * the version file and the apk bytes into the folder's update directory, and the update dialog
 * then reads them.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.ralnolio.metacadreader.HttpHelper.AccountInfo;
import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;
import cn.ralnolio.metacadreader.data.MySetting;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * Native graphics give bitmaps real pixels, which the avatar checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTabTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    panserver.PanServer server;
    WelcomeActivity welcome;

    @Before
    public void setUp() throws Exception {
        Host.giveStorage(true);
        server = Host.cloud(folder.getRoot(), 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }


    /**
     * Builds a fresh WelcomeActivity and switches its bottom bar to the account tab,
     * navigation_notifications. Host.idle runs the fragment switch and any posted work before the
     * test reads views.
     */
    void mineTab() {
        welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((BottomNavigationView) welcome.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_notifications);
        Host.idle();
    }

    String text(int id) {
        return ((TextView) welcome.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileShowsTheUserWithARoundAvatarAndTheVersion() throws Exception {
        // Logging in before the activity is built means the tab already has a session when it
        // loads the profile.
        Host.login();
        mineTab();
        // The avatar appears only after its download, so the test waits until the ImageView has a
        // drawable.
        Host.runUntil(() -> ((ImageView) welcome.findViewById(R.id.avatar)).getDrawable() != null);
        assertEquals("用户8000", text(R.id.nameText));
        Bitmap avatar = ((BitmapDrawable) ((ImageView) welcome.findViewById(R.id.avatar)).getDrawable()).getBitmap();
        // A square bitmap with a transparent corner shows that the picture was cut to a circle.
        assertEquals(avatar.getWidth(), avatar.getHeight());
        // Shifting the ARGB pixel right by 24 with >>> keeps only its alpha byte; 0 means the
        // corner is fully transparent.
        assertEquals("the corners are cut away", 0, avatar.getPixel(0, 0) >>> 24);
        // A pixel well inside the circle must keep the exact colour the test expects from the
        // source picture.
        assertEquals("the middle is the picture's", 0xff43a047, avatar.getPixel(24, 40));
        // CachFile maps the avatar URL to a local file. Its bytes must equal avatar.png in the
        // server folder, which shows the whole download was saved.
        File saved = new cn.ralnolio.metacadreader.HttpHelper.CachFile(android.net.Uri.parse(
                HttpHelper.getInstance().getPanUserInfo().getAvatar()));
        assertTrue(saved.getPath().contains("/avatar/"));
        org.junit.Assert.assertArrayEquals(Files.readAllBytes(new File(folder.getRoot(), "avatar.png").toPath()),
                Files.readAllBytes(saved.toPath()));
        assertEquals("1.0.0", text(R.id.version_text));
    }

    @Test
    public void withoutALoginTheCardAsksForItAndFillsAfter() throws Exception {
        // There is no login here, so the name is empty and tapping the card must start
        // LoginActivity for a result.
        mineTab();
        assertEquals("", text(R.id.nameText));
        welcome.findViewById(R.id.user_info_grid).performClick();
        Intent ask = shadowOf(welcome).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), ask.getComponent().getClassName());
        // The login happens while LoginActivity is pending; delivering RESULT_OK then makes the
        // tab reload and fill in the name.
        Host.login();
        shadowOf(welcome).receiveResult(ask, Activity.RESULT_OK, null);
        Host.runUntil(() -> !text(R.id.nameText).isEmpty());
        assertEquals("用户8000", text(R.id.nameText));
        welcome.findViewById(R.id.account_btn).performClick();
        assertEquals(SecurityActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Opens SecurityActivity the way the account button does. It first waits until getPanUserInfo
     * is non-null, then builds the activity from the intent that WelcomeActivity started.
     */
    SecurityActivity security() throws Exception {
        Host.login();
        mineTab();
        Host.runUntil(() -> HttpHelper.getInstance().getPanUserInfo() != null);
        welcome.findViewById(R.id.account_btn).performClick();
        return Robolectric.buildActivity(SecurityActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
    }

    /**
     * Searches the whole decor view for views whose text equals the string resource and returns
     * the first match. With no match, get(0) throws IndexOutOfBoundsException.
     */
    static View byText(Activity activity, int text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void logoutConfirmsWithThePhoneAndClearsTheSavedAccount() throws Exception {
        SecurityActivity security = security();
        byText(security, R.string.account_logout).performClick();
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation message must end with the logged-in account's phone number.
        assertTrue(((TextView) confirm.findViewById(android.R.id.message)).getText().toString().endsWith(Host.PHONE));
        Host.press(confirm, AlertDialog.BUTTON_POSITIVE);
        assertTrue(security.isFinishing());
        // Once confirmed, no saved account is left and the helper's login state is back to
        // LoginStatus_None.
        assertNull(AccountInfo.CreateFromLocal());
        assertEquals(HttpHelper.LoginStatus_None, HttpHelper.getInstance().GetLoginState());
    }

    @Test
    public void aNewPhoneNumberIsSentAndTheSessionEnds() throws Exception {
        SecurityActivity security = security();
        byText(security, R.string.account_bind).performClick();
        androidx.appcompat.app.AlertDialog ask = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's EditText is found by walking the dialog's whole tree; when there are
        // several, the last one found is used.
        EditText phone = null;
        for (View v : allViews(ask.getWindow().getDecorView()))
            if (v instanceof EditText)
                phone = (EditText) v;
        phone.setText("13900139000");
        Host.press(ask, AlertDialog.BUTTON_POSITIVE);
        // Sending a new number ends the session, so the activity finishes once the server replies.
        Host.runUntil(security::isFinishing);
        assertTrue(security.isFinishing());
        assertEquals(HttpHelper.LoginStatus_None, HttpHelper.getInstance().GetLoginState());
        String[] error = {null};
        // Logging in with the new number and the old password checks that the server stored the
        // change. The callback's first argument is the error text, and the assertion expects it to
        // be empty.
        HttpHelper.getInstance().Login("13900139000", Host.PASSWORD, (e, d) -> error[0] = e);
        Host.runUntil(() -> error[0] != null);
        assertEquals("the server knows the new number", "", error[0]);

        // The same activity is reused after it finished: changing the password starts WebActivity,
        // and deleting the account only shows the not-implemented toast.
        byText(security, R.string.account_change_pwd).performClick();
        assertEquals(WebActivity.class.getName(), shadowOf(security).getNextStartedActivity().getComponent().getClassName());
        byText(security, R.string.account_delete).performClick();
        assertEquals(security.getString(R.string.error_not_impleted), Host.toast());
    }

    /**
     * Depth-first, parent before its children, and includes root itself.
     */
    static java.util.List<View> allViews(View root) {
        java.util.List<View> list = new java.util.ArrayList<>();
        list.add(root);
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                list.addAll(allViews(((android.view.ViewGroup) root).getChildAt(i)));
        return list;
    }

    @Test
    public void helpListsTopicsAndItsDetailAsksForALoginBeforeACommentThenGoesOn() throws Exception {
        mineTab();
        welcome.findViewById(R.id.help_btn).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        RecyclerView topics = help.findViewById(R.id.list_view);
        // The rows are bound first, so that findViewHolderForAdapterPosition finds holders below.
        Host.rows(topics);
        assertEquals(7, topics.getAdapter().getItemCount());
        ImageView icon = topics.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.icon);
        assertEquals(R.mipmap.help_item_new, shadowOf(icon.getDrawable()).getCreatedFromResId());
        help.findViewById(R.id.btn_question).performClick();
        assertTrue(ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("ContactDialog"));
        ShadowDialog.getLatestDialog().dismiss();

        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detailIntent = shadowOf(help).getNextStartedActivity();
        HelpItemDetailActivity detail = Robolectric.buildActivity(HelpItemDetailActivity.class, detailIntent).setup().get();
        RecyclerView answers = detail.findViewById(R.id.list_view);
        Host.rows(answers);
        // The count taken before submitting shows that the comment is held until the login and
        // then added exactly once.
        int before = answers.getAdapter().getItemCount();
        ((EditText) detail.findViewById(R.id.comment)).setText("我也想知道");
        detail.findViewById(R.id.submit).performClick();
        Intent ask = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals("nothing is added before the login", before, answers.getAdapter().getItemCount());
        Host.login();
        // Returning RESULT_OK to the detail activity makes it carry on with the pending submit.
        shadowOf(detail).receiveResult(ask, Activity.RESULT_OK, null);
        Host.runUntil(() -> answers.getAdapter().getItemCount() == before + 1);
        assertEquals("the comment goes on after the login", before + 1, answers.getAdapter().getItemCount());
    }

    @Test
    public void anAvatarThatIsNoPictureClearsTheView() throws Exception {
        Host.WebFiles web = new Host.WebFiles();
        // Serves bytes that are not an image. setAvatar must then leave the view with a
        // BitmapDrawable whose bitmap is null, instead of keeping the earlier 4×4 bitmap.
        web.put("/bad.png", "not a picture".getBytes());
        try {
            ImageView view = new ImageView(org.robolectric.RuntimeEnvironment.getApplication());
            view.setImageBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            App.setAvatar(view, web.url("/bad.png"));
            Host.runUntil(() -> ((BitmapDrawable) view.getDrawable()).getBitmap() == null);
            assertNull(((BitmapDrawable) view.getDrawable()).getBitmap());
        } finally {
            web.stop();
        }
    }

    @Test
    public void theAnswersPagingRowLetsGoOfARowBoundAgain() {
        // Uses the adapter alone, with no activity; its last item is the paging row.
        HelpQAAdapter adapter = new HelpQAAdapter();
        int paging = adapter.getItemCount() - 1;
        HelpQAItemHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(org.robolectric.RuntimeEnvironment.getApplication()), 0);
        // The same holder is bound to the paging row and then to an answer row, as happens when a
        // holder is recycled.
        adapter.onBindViewHolder(holder, paging);
        adapter.onBindViewHolder(holder, 1);
        ((HelpQAAdapter.PageDataPlaceHolder) adapter.mDataList.get(paging)).pageHolder.isFetching.setValue(true);
        assertEquals("the answer stays", View.VISIBLE, holder.mAnswerLayout.getVisibility());
        assertEquals(View.GONE, holder.mPageText.getVisibility());
    }

    @Test
    public void theContactDialogSavesTheCodeToTheGallery() throws Exception {
        mineTab();
        welcome.findViewById(R.id.contact_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button).performClick();
        assertEquals(welcome.getString(R.string.contact_image_saved), Host.toast());
    }

    @Test
    public void homePageLicenceAndPrivacyOpenTheirPages() throws Exception {
        mineTab();
        // The account tab's home page button opens WebActivity with the server's root URL in the
        // url extra; setting the page up only shows that it starts.
        welcome.findViewById(R.id.button).performClick();
        Intent home = shadowOf(welcome).getNextStartedActivity();
        assertEquals(server.url() + "/", home.getStringExtra("url"));
        Robolectric.buildActivity(WebActivity.class, home).setup();

        welcome.findViewById(R.id.policy_privacy).performClick();
        Intent privacy = shadowOf(welcome).getNextStartedActivity();
        LoginLicenseActivity page = Robolectric.buildActivity(LoginLicenseActivity.class, privacy).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.textView)).getText().toString().startsWith("隐私政策"));
        welcome.findViewById(R.id.user_licence).performClick();
        page = Robolectric.buildActivity(LoginLicenseActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.textView)).getText().toString().startsWith("用户协议"));
    }

    /**
     * Writes the version JSON, then for each name a two-byte file holding 'P' and 'K', into
     * folder/update. Files.write creates no directories, so the update directory must already
     * exist.
     */
    void release(String json, String... apks) throws Exception {
        File update = new File(folder.getRoot(), "update");
        Files.write(new File(update, "version").toPath(), json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        for (String apk : apks)
            Files.write(new File(update, apk).toPath(), new byte[]{'P', 'K'});
    }

    /**
     * Taps the update button and waits until the dialog's content view becomes visible, which
     * happens once the version reply has been handled. getLatestDialog returns this tap's dialog
     * even when earlier ones are still recorded.
     */
    AlertDialog update() throws Exception {
        welcome.findViewById(R.id.update_btn).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.content);
        Host.runUntil(() -> content.getVisibility() == View.VISIBLE);
        return dialog;
    }

    static String content(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
    }

    @Test
    public void aNewerReleaseIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        // The release 1.1.0 is newer than the app's 1.0.0, so the dialog offers it, with its log
        // on a second line.
        release("{\"release\":\"1.1.0\",\"release_log\":\"修复了若干问题\"}", "metaCad_release_1.1.0.apk");
        mineTab();
        AlertDialog dialog = update();
        assertEquals(String.format(welcome.getString(R.string.update_require_fmt), "1.1.0") + "\n修复了若干问题", content(dialog));
        // With no activity for ACTION_VIEW, the download finishes but the app can only report that
        // no app handles the intent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> Host.toast() != null);
        assertEquals("with no installer it says so",
                String.format(welcome.getString(R.string.error_no_app_for), Intent.ACTION_VIEW), Host.toast());

        // Registers an installer activity that accepts content URIs of the apk MIME type, so the
        // second attempt has somewhere to go.
        android.content.ComponentName installer = new android.content.ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(welcome.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(welcome.getPackageManager()).addIntentFilterForActivity(installer, filter);
        dialog = update();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent started = shadowOf(welcome).getNextStartedActivity();
        assertEquals("the downloaded apk is kept and used", Intent.ACTION_VIEW, started.getAction());
        assertEquals("application/vnd.android.package-archive", started.getType());
        // Reading the started intent's content URI must give back the two bytes that release
        // wrote.
        assertEquals("PK", new String(welcome.getContentResolver().openInputStream(started.getData()).readAllBytes()));
    }

    @Test
    public void aFailedDownloadShowsInTheDialog() throws Exception {
        // No apk file is written, so the download gets a 404. Its status line shows in the dialog,
        // and the negative button's text turns to OK.
        release("{\"release\":\"1.2.0\"}");
        mineTab();
        AlertDialog dialog = update();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.runUntil(() -> dialog.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("404 Not Found", content(dialog));
        assertEquals(welcome.getString(R.string.ok), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void theVersionComparisonAndThePreviewSections() throws Exception {
        mineTab();
        // Before any version file exists, the version request itself fails with 404.
        assertEquals("no version file: the HTTP error shows", "404 Not Found", content(update()));
        // With release and preview both 1.0.0 nothing is newer, so the dialog shows update_equal
        // with the installed version.
        release("{\"release\":\"1.0.0\",\"preview\":\"1.0.0\"}");
        assertEquals(welcome.getString(R.string.update_equal) + "1.0.0", content(update()));

        // A preview newer than the installed 1.0.0 is offered with the preview prefix. The
        // positive button's tag holds the server path of the preview apk to fetch.
        release("{\"release\":\"1.0.0\",\"preview\":\"1.0.5\",\"preview_log\":\"预览\"}");
        AlertDialog preview = update();
        assertEquals(String.format(welcome.getString(R.string.update_require_fmt), welcome.getString(R.string.preview_for_release) + "1.0.5") + "\n预览",
                content(preview));
        assertEquals("/product/MetaCadReader_Android/metaCad_preview_1.0.5.apk", preview.getButton(AlertDialog.BUTTON_POSITIVE).getTag());

        // A release older than the installed version: nothing to update, but the neutral button is
        // shown, with the roll-back-to-release text.
        release("{\"release\":\"0.9.0\",\"release_log\":\"旧版\"}");
        AlertDialog older = update();
        assertEquals(welcome.getString(R.string.update_equal) + "1.0.0", content(older));
        assertEquals(View.VISIBLE, older.getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        assertEquals(welcome.getString(R.string.roll_to_release), older.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());

        // A long press opens the section menu in a popup window. Its ListView lists the sections,
        // with the saved one, at index 0, checked.
        welcome.findViewById(R.id.update_btn).performLongClick();
        android.widget.PopupWindow popup = shadowOf(welcome.getApplication()).getLatestPopupWindow();
        android.widget.ListView sections = null;
        for (View v : allViews(popup.getContentView()))
            if (v instanceof android.widget.ListView)
                sections = (android.widget.ListView) v;
        assertTrue("the saved section is checked", ((android.view.MenuItem) sections.getAdapter().getItem(0)).isChecked());
        // Choosing row 1 saves dev as the preview section. restartProcess then checks that the
        // choice is read back from storage and not only kept in memory.
        sections.performItemClick(null, 1, 1);
        Host.idle();
        assertEquals("dev", MySetting.getInstance().getPreviewSect());
        Host.restartProcess();
        assertEquals("kept across a restart", "dev", MySetting.getInstance().getPreviewSect());
    }
}
