/*
 * Request for one page of a folder's contents, carrying the page number and the parent folder id.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class EntityRequest extends BaseReply {
    pageRequest page;
    dataRequest data;

    EntityRequest(int dirId, int pageNum) {
        page = new pageRequest();
        page.pageNum = pageNum;

        data = new dataRequest();
        data.parentId = dirId;
    }
}
