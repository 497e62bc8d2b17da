/*
 * Request to add files from an opened share link to favorites: the chosen file ids plus the link's
 * share code and random code, both copied from linkData.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class FavoriteLinkRequest {
    dataRequest data;

    FavoriteLinkRequest(int[] ids, ShareLinkDataForOpen linkData) {
        data = new dataRequest();
        data.fileIds = ids;
        data.shareCode = linkData.shareCode;
        data.randomCode = linkData.randomCode;
    }

    private class dataRequest {
        int[] fileIds;
        String shareCode;
        String randomCode = "";
    }
}
