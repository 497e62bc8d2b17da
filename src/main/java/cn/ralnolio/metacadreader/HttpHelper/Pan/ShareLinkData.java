/*
 * The share link url and optional password returned when a link is created.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.R;

public class ShareLinkData {
    String shareUrl;
    String password;

    /**
     * Formats the link for display with a string resource. A null or empty password picks the
     * format that takes only the url; otherwise the format takes both url and password.
     */
    @Override
    public String toString() {
        if (password == null || password.isEmpty()) {
            return String.format(App.getAppContext().getString(R.string.share_link_fmt), shareUrl);
        } else {
            return String.format(App.getAppContext().getString(R.string.share_link_security_fmt), shareUrl, password);
        }
    }
}
