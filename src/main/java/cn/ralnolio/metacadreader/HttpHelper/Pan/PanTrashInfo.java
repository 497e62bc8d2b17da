/*
 * A recycle-bin entry: the base fields plus who deleted it, when, and the file name, all filled
 * from trash-list replies.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

public class PanTrashInfo extends PanBaseInfo {
    String recoveryUserName;
    String recoveryTime;
    String fileName;

    public String getFileName() {
        return fileName;
    }

    public String getRecoveryUserName() {
        return recoveryUserName;
    }

    public String getRecoveryTime() {
        return recoveryTime;
    }
}
