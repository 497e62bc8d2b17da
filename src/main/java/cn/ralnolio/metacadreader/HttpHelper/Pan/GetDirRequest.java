/*
 * Request for a directory listing, keyed by the parent id.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class GetDirRequest {
    dataRequest data;

    GetDirRequest(int id) {
        data = new dataRequest();
        data.parentId = id;
    }
}
