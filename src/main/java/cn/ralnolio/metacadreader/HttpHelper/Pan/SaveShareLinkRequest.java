/*
 * JSON body for saving shared files into folder foldId. shareCode and randomCode are copied from
 * shareData, so randomCode must already have been set by opening the link.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class SaveShareLinkRequest {
    private class dataRequest
    {
        int foldId;
        String randomCode;
        String shareCode;
        int []saveFileIds;
    }

    dataRequest data;
    SaveShareLinkRequest(int foldId, int[] fileIds, ShareLinkDataForOpen shareData) {
        data = new dataRequest();
        data.saveFileIds = fileIds;
        data.foldId = foldId;
        data.shareCode = shareData.shareCode;
        data.randomCode = shareData.randomCode;
    }
}
