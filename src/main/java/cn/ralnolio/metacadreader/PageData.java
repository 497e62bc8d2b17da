/*
 * Footer paging state: an observable fetching flag, and whether to offer the next page or a
 * refresh.
 */
package cn.ralnolio.metacadreader;

import androidx.lifecycle.MutableLiveData;

public class PageData {
    public MutableLiveData<Boolean> isFetching = new MutableLiveData<>(false);
    public boolean mForNextPage = true;
}
