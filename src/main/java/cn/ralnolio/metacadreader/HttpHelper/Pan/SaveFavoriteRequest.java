/*
 * JSON body that re-deposits one favorite into folder foldId; data.collectionFiles holds a single
 * item pairing the favorite's id with its fileId.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class SaveFavoriteRequest {
    class item {
        int collectionId;
        int fileId;
    }

    class dataRequest {
        int foldId;
        item []collectionFiles;
    }

    dataRequest data;

    SaveFavoriteRequest(PanFavoriteInfo info, int foldId) {
        data = new dataRequest();
        data.foldId = foldId;
        item t = new item();
        t.collectionId = info.getId();
        t.fileId = info.getFileId();
        data.collectionFiles = new item[]{t};
    }
}
