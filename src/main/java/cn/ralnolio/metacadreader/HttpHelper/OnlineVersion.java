/*
 * Holds the version string and change log of each release channel, read from the JSON of the
 * version request; any channel name other than dev or preview falls back to release.
 */
package cn.ralnolio.metacadreader.HttpHelper;

public class OnlineVersion {
    String release = "";
    String preview = "";
    String dev = "";

    String release_log = "";
    String preview_log = "";
    String dev_log = "";

    final static public String SECT_RELEASE = "release";
    final static public String SECT_BETA = "preview";
    final static public String SECT_DEV = "dev";
    /**
     * The no-argument getVersion reads this channel, which starts as release.
     */
    String mSect = SECT_RELEASE;

    public String getVersion() {
        return getVersion(mSect);
    }

    public String getVersion(String sect) {
        switch (sect) {
            case SECT_DEV:
                return dev;
            case SECT_BETA:
                return preview;
            case SECT_RELEASE:
            default:
                return release;
        }
    }

    /**
     * The version part is the sect's own. For example, sect "dev" with dev "1.2" gives
     * ".../metaCad_dev_1.2.apk".
     */
    public String getApkPath(String sect) {
        // An unknown sect keeps its own name in the file name but takes the release version, so
        // sect "x" with release "2.0" gives ".../metaCad_x_2.0.apk".
        return "/product/MetaCadReader_Android/metaCad_" + sect + "_" + getVersion(sect) + ".apk";
    }

    public String getLog(String sect) {
        switch (sect) {
            case SECT_DEV:
                return dev_log;
            case SECT_BETA:
                return preview_log;
            case SECT_RELEASE:
            default:
                return release_log;
        }
    }
}
