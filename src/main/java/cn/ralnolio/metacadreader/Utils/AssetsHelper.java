/*
 * init copies each file listed under the shx asset folder into a folder of the same name in the
 * app's files directory, then copies the photo icon beside it. Both destinations come from the two
 * getters, so the paths callers read always match where init wrote. Call init before anything
 * reads those paths.
 */
package cn.ralnolio.metacadreader.Utils;

import android.content.Context;

import cn.ralnolio.metacadreader.App;

import java.io.File;
import java.io.IOException;

/**
 * Copies the assets that the viewer reads as files (its fonts and the photo note icon) to local
 * storage once, and tells where they are.
 */
public class AssetsHelper {
    static final String SHX_DIR = "shx";
    static final String PHOTO_ICON = "photo_icon.png";

    public static void init(Context context) {
        File shxDir = new File(getShxPath());
        shxDir.mkdirs();
        try {
            String[] fonts = context.getAssets().list(SHX_DIR);
            if (fonts != null)
                for (String font : fonts)
                    App.saveAssetToLocal(SHX_DIR + "/" + font, new File(shxDir, font).getAbsolutePath());
        } catch (IOException ignored) {
        }
        // This runs even when listing the fonts threw, because the catch swallows only that
        // failure.
        App.saveAssetToLocal(PHOTO_ICON, getPhotoIconPath());
    }

    public static String getPhotoIconPath() {
        return App.getAppContext().getFilesDir().getAbsolutePath() + File.separator + PHOTO_ICON;
    }

    public static String getShxPath() {
        return App.getAppContext().getFilesDir().getAbsolutePath() + File.separator + SHX_DIR;
    }
}
