/*
 * Builds the body for one page of the trash listing and keeps the default page size.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class TrashListRequest {
    pageRequest page;

    TrashListRequest(int pageNum) {
        page = new pageRequest();
        page.pageNum = pageNum;
    }
}
