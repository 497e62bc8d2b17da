/*
 * One page of results: the items, read through getData, and the paging info for that page.
 */
package cn.ralnolio.metacadreader.HttpHelper.Pan;

import java.util.List;

public class ListWrapper<T> {
    List<T> list;
    Page page;

    public List<T> getData() {
        return list;
    }

    public Page getPage() {
        return page;
    }
}
