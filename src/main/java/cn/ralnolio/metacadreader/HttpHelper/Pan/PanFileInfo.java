/*
 * A disk file or folder as parsed from file-detail and folder-list replies, convertible to a
 * Parcelable copy.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

public class PanFileInfo extends PanBaseInfo{

    public String getName() {
        return name;
    }

    String name;
    int groupId = 0;
    int parentId = 0;
    int isPrivate = 0;
    String fileUrl = "";
    String parentPath = "";
    String updateTime = "";

    public String getUpdateTime() {
        return updateTime;
    }

    public PanFileInfoParcable toParcable() {
        return new PanFileInfoParcable(this);
    }

    /**
     * Sets only the inherited id and the name, leaving every other field at its default.
     */
    public void setIdAndName(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
