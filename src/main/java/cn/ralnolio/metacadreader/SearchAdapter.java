/*
 * Search result adapter that reuses LocalSheetAdapter's rows but fills them from the shared file
 * sheet data.
 */
package cn.ralnolio.metacadreader;

import android.os.Handler;

import cn.ralnolio.metacadreader.data.DataCenter;
import cn.ralnolio.metacadreader.data.FileSheetData;
import cn.ralnolio.metacadreader.ui.sheets.LocalSheetAdapter;
import cn.ralnolio.metacadreader.ui.sheets.SheetInfo;

class SearchAdapter extends LocalSheetAdapter {
    FileSheetData mData = DataCenter.GetFileSheetData();

    @Override
    public boolean updateList(Handler callback) {
        return mData.updateList(callback);
    }

    /**
     * Rebuilds mList with each sheet whose fileName contains key, case-sensitively: key "pl"
     * matches "plan.dwg" but not "Plan.dwg". Returns true.
     */
    public boolean Search(String key) {
        mList.clear();
        for (int i = 0; i < mData.mList.size(); i++) {
            SheetInfo sheet = (SheetInfo) mData.mList.get(i);
            if (sheet.fileName.contains(key)) {
                mList.add(sheet);
            }
        }
        notifyDataSetChanged();
        return true;
    }
}
