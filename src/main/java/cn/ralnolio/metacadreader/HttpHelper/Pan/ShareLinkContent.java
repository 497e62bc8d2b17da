/*
 * What an opened share link holds: the sharer's name, the shared files, the random code needed
 * when saving them, and the expiry time.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

import android.icu.text.SimpleDateFormat;

import java.text.ParseException;
import java.time.Instant;
import java.util.Date;
import java.util.List;

public class ShareLinkContent {
    public String createUsername;

    public List<PanFileInfo> fileIds;

    String randomCode = "";

    String overdueTime;

    /**
     * Parses overdueTime as year-month-day hour:minute:second and returns the whole days left,
     * truncated: 36 hours ahead gives 1. An expired link or an unparseable time gives -1.
     */
    public long DaysToLive() {
        SimpleDateFormat simpleDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDf.parse(overdueTime);
            Date now = Date.from(Instant.now());
            if (now.before(date)) {
                long diff = date.getTime() - now.getTime();
                return (int) (diff / 1000.0 / 60/ 60 / 24);
            }
            return -1;
        } catch (ParseException e) {
            return -1;
        }
    }
}
