/*
 * Request body for deleting one file: its id becomes the only fileIds entry, folderIds stays
 * empty, and isPrivate and groupId are zero.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class DeleteEntityRequest {
    dataRequest data;

    DeleteEntityRequest(long id) {
        data = new dataRequest();
        data.fileIds=new long[1];
        data.fileIds[0]=id;
        data.folderIds=new long[0];
    }

    class dataRequest {
        long[] fileIds;
        long[] folderIds;
        int isPrivate = 0;
        int groupId = 0;
    }
}
