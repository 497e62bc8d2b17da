/*
 * Each getter builds its list lazily on the first call and returns that same object afterwards.
 * Both getters are synchronized on the class, so two threads racing on the first call still share
 * one instance.
 */
package cn.ralnolio.metacadreader.data;

/**
 * Holds the one shared instance of each list, so every adapter that shows it sees the same data.
 */
public class DataCenter {
    private static FileSheetData mFileSheetData;
    private static RecentSheetData mRecentSheetData;

    public static synchronized FileSheetData GetFileSheetData() {
        if (mFileSheetData == null)
            mFileSheetData = new FileSheetData();
        return mFileSheetData;
    }

    public static synchronized RecentSheetData GetRecentSheet() {
        if (mRecentSheetData == null)
            mRecentSheetData = new RecentSheetData();
        return mRecentSheetData;
    }
}
