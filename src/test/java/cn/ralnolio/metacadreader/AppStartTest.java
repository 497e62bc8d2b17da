/*
 * Checks the first start: LaunchActivity must start WelcomeActivity, finish itself and copy the
 * photo icon to a file. The welcome screen must then open on the drawings tab with its sheet list
 * present. No server is started; only storage is granted.
 */
package cn.ralnolio.metacadreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.navigation.Navigation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launchShowsSplashThenWelcomeWithDrawingsTab() throws Exception {
        Host.giveStorage(true);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = Host.waitForStartedActivity(launch);
        assertNotNull("the splash starts the next screen", next);
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the splash closes itself", launch.isFinishing());
        assertTrue("the photo icon was copied for the viewer",
                new java.io.File(cn.ralnolio.metacadreader.Utils.AssetsHelper.getPhotoIconPath()).isFile());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        // The shown tab is read from the navigation controller's current destination, not from the
        // bottom bar's selection.
        int shown = Navigation.findNavController(welcome, R.id.nav_host_fragment_activity_welcome)
                .getCurrentDestination().getId();
        assertEquals(R.id.navigation_home, shown);
        // sheet_list belongs to the sheets layout, so finding it shows that the drawings tab's
        // view is in place.
        assertNotNull(welcome.findViewById(R.id.sheet_list));
    }
}
