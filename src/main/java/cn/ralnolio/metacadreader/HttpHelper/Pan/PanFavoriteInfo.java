/*
 * A favorites entry: the inherited id is sent as the collection id, and fileId names the
 * referenced file.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

public class PanFavoriteInfo extends PanBaseInfo {
    String fileName = "";
    int fileId;

    public String getFileName() {
        return fileName;
    }
    public int getFileId() {
        return fileId;
    }
}
