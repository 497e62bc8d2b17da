/*
 * JSON body asking to share one file; type is 1 for a password-protected link and 0 otherwise.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class ShareLinkRequest {
    class dataRequest {
        long []fileIds;
        int type;
    }

    ShareLinkRequest(long fileId, boolean needSecurity) {
        data = new dataRequest();
        data.type = needSecurity ? 1 : 0;
        data.fileIds = new long[]{fileId};
    }

    dataRequest data;
}
