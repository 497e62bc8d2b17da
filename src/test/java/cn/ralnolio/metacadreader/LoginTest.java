/*
 * Robolectric tests of LoginActivity against the local cloud server from Host.cloud: when the
 * confirm button is enabled, the text shown for a wrong password and for an HTTP error, a good
 * login that is saved and reused on the next start, the switch between code and password modes,
 * and the licence, register and forgotten-password links. setUp gives storage, starts a fresh
 * server under a temporary folder and builds the screen; tearDown stops the server. Login results
 * arrive from another thread, so tests poll with runUntil before asserting.
 */
package cn.ralnolio.metacadreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.ralnolio.metacadreader.HttpHelper.AccountInfo;
import cn.ralnolio.metacadreader.HttpHelper.HttpHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    panserver.PanServer server;
    LoginActivity login;

    @Before
    public void setUp() throws Exception {
        Host.giveStorage(true);
        // Batch 0 leaves only the three sample drawings on the drive.
        server = Host.cloud(folder.getRoot(), 0);
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets all three inputs, so the button's state can be read straight after.
     */
    void fill(String phone, String password, boolean licence) {
        ((EditText) login.findViewById(R.id.account_edit)).setText(phone);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(licence);
    }

    @Test
    public void theButtonNeedsAnAccountAPasswordAndTheLicence() {
        Button confirm = login.findViewById(R.id.confirm_button);
        // Each of the first three cases leaves out one need: the password, the licence, then the
        // account.
        fill(Host.PHONE, "", true);
        assertFalse(confirm.isEnabled());
        fill(Host.PHONE, "x", false);
        assertFalse(confirm.isEnabled());
        fill("", "x", true);
        assertFalse(confirm.isEnabled());
        fill(Host.PHONE, "x", true);
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        fill(Host.PHONE, "wrong", true);
        login.findViewById(R.id.confirm_button).performClick();
        TextView text = login.findViewById(R.id.cad_text);
        // The server's message arrives from a worker thread, so the test waits for it; no account
        // is saved on failure.
        Host.runUntil(() -> text.getText().toString().equals("密码错误"));
        assertEquals("密码错误", text.getText().toString());
        assertEquals(R.mipmap.cad_icon_bad, shadowOf(((android.widget.ImageView) login.findViewById(R.id.cad_icon)).getDrawable()).getCreatedFromResId());
        assertFalse(login.isFinishing());
        assertNull(AccountInfo.CreateFromLocal());
    }

    @Test
    public void aServerAnsweringWithAnHttpErrorShowsTheStatus() throws Exception {
        Host.WebFiles web = new Host.WebFiles();
        try {
            // The host points at a plain file host with nothing put, so every request gets 404;
            // the restart rebuilds the HTTP helper against it.
            System.setProperty("metacadreader.host", web.url(""));
            Host.restartProcess();
            fill(Host.PHONE, Host.PASSWORD, true);
            login.findViewById(R.id.confirm_button).performClick();
            TextView text = login.findViewById(R.id.cad_text);
            Host.runUntil(() -> text.getText().toString().equals("404 Not Found"));
            assertEquals("404 Not Found", text.getText().toString());
            assertFalse(login.isFinishing());
        } finally {
            web.stop();
        }
    }

    @Test
    public void aGoodLoginSavesTheAccountReturnsOkAndTheNextStartLogsInByItself() throws Exception {
        fill(Host.PHONE, Host.PASSWORD, true);
        login.findViewById(R.id.confirm_button).performClick();
        // A good login finishes the screen with RESULT_OK and saves the account.
        Host.runUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(Host.PHONE, AccountInfo.CreateFromLocal().getAccount());

        Host.restartProcess();
        // After the restart the welcome screen logs in from the saved account by itself and greets
        // the user.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView greeting = welcome.findViewById(R.id.textView);
        Host.runUntil(() -> greeting.getText().toString().endsWith("用户8000"));
        assertEquals(welcome.getString(R.string.main_greeting) + ", 用户8000", greeting.getText().toString());
        assertEquals(HttpHelper.LoginStatus_Succeeded, HttpHelper.getInstance().GetLoginState());
    }

    @Test
    public void codeAndPasswordSwitchAndWeChatIsNotThereYet() {
        login.findViewById(R.id.use_code).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.code_layout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.pwd_layout).getVisibility());
        View root = login.getWindow().getDecorView(), licence = login.findViewById(R.id.license_text);
        // Laid out at 320 by 600 to check the rows on a narrow screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 320, 600);
        assertTrue("the licence row is below the code row", login.findViewById(R.id.checkbox).getTop() >= login.findViewById(R.id.code_layout).getBottom());
        assertTrue("the licence link stays on a narrow screen", licence.getRight() <= ((View) licence.getParent()).getWidth());
        login.findViewById(R.id.use_pwd).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.pwd_layout).getVisibility());
        login.findViewById(R.id.use_wechat).performClick();
        // WeChat only shows a toast; the password mode stays.
        assertEquals("暂不支持", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.pwd_layout).getVisibility());
    }

    @Test
    public void theLicenceRegisterAndForgottenPasswordOpenTheirPages() {
        login.findViewById(R.id.license_text).performClick();
        assertEquals(LoginLicenseActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.button2).performClick();
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), register.getComponent().getClassName());
        // The register page is the server's base URL plus /register.
        assertEquals(server.url() + "/register", register.getStringExtra("url"));
        login.findViewById(R.id.forgetPwd).performClick();
        assertTrue(shadowOf(login).getNextStartedActivity().getStringExtra("url").startsWith(server.url()));
    }
}
