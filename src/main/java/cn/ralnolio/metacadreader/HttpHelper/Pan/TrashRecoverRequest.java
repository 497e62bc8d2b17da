/*
 * Wraps one entry id for a recover request. The nested dataRequest shadows the package-level
 * class, so data carries only id and never parentId.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class TrashRecoverRequest {
    dataRequest data;

    TrashRecoverRequest(long id) {
        data = new dataRequest();
        data.id = id;
    }

    class dataRequest {
        long id;
    }
}
