/*
 * Feeds the scanned-file sheet list. It uses the shared FileSheetData's list as its own and
 * registers an observer wrapping itself, so data changes reach the adapter, and refreshing is
 * passed on to the data.
 */
package cn.ralnolio.metacadreader.ui.sheets;

import android.os.Handler;

import cn.ralnolio.metacadreader.data.DataCenter;
import cn.ralnolio.metacadreader.data.FileSheetData;
import cn.ralnolio.metacadreader.data.ListDataObserver;

public class FileSheetAdapter extends LocalSheetAdapter {
    FileSheetData mData;

    private static FileSheetAdapter _ins;

    public static FileSheetAdapter ins() {
        return _ins = new FileSheetAdapter();
    }

    FileSheetAdapter() {
        mData = DataCenter.GetFileSheetData();

        mList = mData.mList;
        mData.registerObserver(new ListDataObserver(this));
    }
    @Override
    public boolean updateList(Handler refreshHandler) {
        return mData.updateList(refreshHandler);
    }
}
