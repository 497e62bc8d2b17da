/*
 * JSON body for cancelling a favorite; data.collectionIds holds one entry, the favorite's own id.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class RemoveFavoriteRequest {
    class dataRequest {
        int[] collectionIds;
    }

    RemoveFavoriteRequest(PanFavoriteInfo info) {
        data = new dataRequest();
        data.collectionIds = new int[]{info.getId()};
    }

    dataRequest data;
}
