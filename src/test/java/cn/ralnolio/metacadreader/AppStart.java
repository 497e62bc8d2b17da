/*
 * Runs as a test but asserts nothing: it walks the launch path, prints the visible texts and
 * renders the decor view to a PNG. printTexts and save are static and take any view tree; save
 * also handles a window that was never laid out.
 */
package cn.ralnolio.metacadreader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example: Robolectric plays the host. It starts the cloud server stand-in on a free
 * loopback port with a small sample drive and one account (13800138000 / cad123) and points the
 * host setting at it, launches LaunchActivity, lets the splash finish, follows its intent to
 * WelcomeActivity, prints the texts on screen and saves a PNG of the screen under target/screens/.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Host.giveStorage(true);
        // The server folder is a fixed path under target rather than a temporary folder, so its
        // contents remain after the run.
        panserver.PanServer server = Host.cloud(new File("target/appstart"), 3);
        System.out.println("Cloud server stand-in: " + server.url());
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The helper returns the intent that the splash started; WelcomeActivity is then built
        // from that same intent.
        Intent next = Host.waitForStartedActivity(launch);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        // One second lets posted work and replies settle before the screen is read.
        Host.pause(1000);
        View root = welcome.getWindow().getDecorView();
        System.out.println("Screen: " + welcome.getClass().getSimpleName());
        printTexts(root);
        save(root, "welcome.png");
        server.stop();
    }

    /**
     * Depth-first. An invisible or gone view is skipped along with all its children, and a
     * TextView with empty text prints nothing.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }

    static void save(View root, String name) throws Exception {
        // A window that was never laid out (a dialog) takes the screen's width and the height it needs.
        android.util.DisplayMetrics screen = root.getResources().getDisplayMetrics();
        // getWidth is zero for a view that was never laid out, and that selects the screen-based
        // measure.
        boolean shown = root.getWidth() > 0;
        // Example: on a 320×470 screen, a window that was never shown gets exactly 320 in width
        // and at most 470 in height, so a dialog that needs 200 pixels becomes a 320×200 image; a
        // shown window keeps its own size exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(shown ? root.getWidth() : screen.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(shown ? root.getHeight() : screen.heightPixels,
                        shown ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        // After layout, getWidth and getHeight equal the measured size; createBitmap throws if
        // either one is zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Creates target/screens under the working directory when it is missing.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
