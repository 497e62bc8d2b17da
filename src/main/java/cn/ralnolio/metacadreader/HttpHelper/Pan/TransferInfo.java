/*
 * One transfer-history record, with an operation type code that maps to a display string resource.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

import cn.ralnolio.metacadreader.R;

public class TransferInfo {
    static final int OT_UPLOAD=1;
    static final int OT_DOWNLOAD=2;
    static final int OT_DELETE=3;
    static final int OT_SHARE=4;
    int id;
    String createTime;
    String fileName;
    int fileId;
    int operationType;

    public int getId() {
        return id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFileName() {
        return fileName;
    }

    public int getFileId() {
        return fileId;
    }

    public int getOperationType() {
        return operationType;
    }
    /**
     * Maps 1 to upload, 2 to download, 3 to delete and 4 to share, each to its string resource.
     * Any other code returns -1 instead of a resource id, so callers must handle that case before
     * loading a string.
     */
    public int getOperationTypeStringResId(){
        switch (operationType){
            case OT_DOWNLOAD:
                return R.string.recent_download;
            case OT_UPLOAD:
                return R.string.recent_upload;
            case OT_DELETE:
                return R.string.recent_delete;
            case OT_SHARE:
                return R.string.recent_share;
        }
        return -1;
    }
}
