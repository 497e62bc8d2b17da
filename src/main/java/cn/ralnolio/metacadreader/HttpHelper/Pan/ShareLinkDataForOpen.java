/*
 * Identifies a share link to open: its shareCode, an optional password, and the randomCode that
 * opening fills in for later saving.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShareLinkDataForOpen {
    public  String shareCode;
    public String password = null;
    String randomCode = "";
    int parentId = 0;

    /**
     * Finds the first http or https link to personalShareFilePage whose shareCode value is word
     * characters. If whitespace, any text, a full-width colon and a word follow, that word becomes
     * the password; otherwise password is null. Returns null when no such link is found.
     */
    public static ShareLinkDataForOpen Parse(String data) {
        Matcher matcher = Pattern.compile("(https?://\\S+/personalShareFilePage\\?shareCode=(?<code>\\w+))(\\s+.*：(?<pwd>\\w+))?").matcher(data);
        if (matcher.find()) {
            ShareLinkDataForOpen shareData = new ShareLinkDataForOpen();
            shareData.shareCode = matcher.group("code");
            shareData.password = matcher.group("pwd");
            return shareData;
        }

        return null;
    }

    public void setParentId(int foldId) {
        parentId = foldId;
    }
}
