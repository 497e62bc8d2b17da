/*
 * Intent that opens RenderActivity with the drawing source stored as an extra: a local path, a web
 * path, or a pan file record in parcelable form.
 */
package cn.ralnolio.metacadreader;

import android.content.Context;

import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;

class RenderIntent extends MyIntent {


    public static final String FILE_PATH = "filePath";

    public static final String WEB_PATH = "webPath";
    public static final String PAN_INFO="panInfo";

    public RenderIntent(Context context) {
        super(context, RenderActivity.class);
    }

    public void SetLocalFilePath(String path) {
        putExtra(FILE_PATH, path);
    }

    public void SetWebFilePath(String path) {
        putExtra(WEB_PATH, path);
    }

    /**
     * info must be non-null, since toParcable is called on it.
     */
    public void SetPanInfo(PanFileInfo info) {
        putExtra(PAN_INFO,info.toParcable());
    }
}
