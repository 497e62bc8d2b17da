/*
 * Request for one page of favorites; only the page number is set, and parentId and collectionId
 * keep their starting value of zero.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class FavoriteListRequest {
    pageRequest page;
    dataRequest data = new dataRequest();

    class dataRequest {
        int parentId = 0;
        int collectionId = 0;
    }

    FavoriteListRequest(int pageNum) {
        page = new pageRequest();
        page.pageNum = pageNum;
    }
}
