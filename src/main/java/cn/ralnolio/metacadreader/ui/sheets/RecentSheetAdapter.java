/*
 * Recent-files adapter that shares its list with RecentSheetData and hands adding and saving over
 * to it; the most recently built instance is published in ins for other adapters to reach.
 */
package cn.ralnolio.metacadreader.ui.sheets;

import cn.ralnolio.metacadreader.data.DataCenter;
import cn.ralnolio.metacadreader.data.ListDataObserver;
import cn.ralnolio.metacadreader.data.RecentSheetData;

public class RecentSheetAdapter extends LocalSheetAdapter
{
    public static RecentSheetAdapter ins;

    RecentSheetData mData;
    public RecentSheetAdapter()
    {
        mData=DataCenter.GetRecentSheet();
        ins=this;
        // Aliases the data's list, so removals and replacements done by the base adapter change
        // the stored recent list itself.
        mList=mData.mList;
        mData.registerObserver(new ListDataObserver(this));
    }
    void saveFiles(boolean b)
    {
        mData.saveFiles(b);
    }

    void addFile(SheetInfo info)
    {
        mData.addFile(info);
    }
};
