/*
 * Callback given a folder entry to open; ShareLinkOpen supplies openDir.
 */
package cn.ralnolio.metacadreader.ui.pan;

import cn.ralnolio.metacadreader.HttpHelper.Pan.PanFileInfo;

interface shareOpenDirLinstner {
    public void onDirOpen(PanFileInfo dir);
}
