/*
 * Callback contract for components that reload data given an Android Handler.
 */
package cn.ralnolio.metacadreader;

import android.os.Handler;

public interface IRefresh {

    /**
     * 刷新数据
     */
    public void refresh(Handler handler);

}
