/*
 * JSON body for one page of transfer history, with privateType fixed at 0 and the page number set
 * in the page object.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

class TransferRecordRequest {
    class dataRequest{
        int privateType=0;
    }
    dataRequest data;
    pageRequest page;

    TransferRecordRequest(int pageNum) {
        data = new dataRequest();
        page = new pageRequest();
        page.pageNum = pageNum;
    }
}
