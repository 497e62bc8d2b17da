/*
 * Request body for creating a folder; data carries the parent folder id and the new folder's name.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class CreateDirRequest {
    _dataRequest data;

    CreateDirRequest(int parentId, String name) {
        data = new _dataRequest();
        data.parentId = parentId;
        data.name = name;
    }

    private class _dataRequest extends dataRequest {
        String name;
    }
}
