/*
 * Paging info of a list reply: page number, page size and total count.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

public class Page {
    public int pageNum;
    public int pageSize;
    public int total;
}
