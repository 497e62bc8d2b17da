/*
 * updateList walks the scan folder on a worker thread and collects files whose extension is in the
 * file_extensions array. It then swaps the result into mList on the main thread before notifying
 * observers. As a result, observers and mList are only touched on the main thread, and the handler
 * messages bracket the scan.
 */
package cn.ralnolio.metacadreader.data;

import android.database.DataSetObservable;
import android.os.Handler;
import android.os.Looper;

import cn.ralnolio.metacadreader.App;
import cn.ralnolio.metacadreader.FileHelper;
import cn.ralnolio.metacadreader.R;
import cn.ralnolio.metacadreader.ui.sheets.SheetInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The drawings found under the scan folder and its subfolders.
 */
public class FileSheetData extends DataSetObservable {
    public List mList = new ArrayList();

    /**
     * Scans on a worker thread. The handler gets what 0 when the scan starts and 1 when the list
     * holds its result. Returns false when no scan was started.
     */
    public boolean updateList(Handler handler) {
        File dir = FileHelper.getScanFileDir();
        if (dir == null || !dir.isDirectory())
            return false;
        List<String> exts = Arrays.asList(App.getAppContext().getResources().getStringArray(R.array.file_extensions));
        if (handler != null)
            handler.sendEmptyMessage(0);
        // The worker fills its own list, so mList keeps its old entries for the whole scan.
        // Overlapping calls each scan, and the last one to post wins.
        new Thread(() -> {
            List<SheetInfo> found = new ArrayList<>();
            scan(dir, exts, found);
            new Handler(Looper.getMainLooper()).post(() -> {
                mList.clear();
                mList.addAll(found);
                notifyChanged();
                if (handler != null)
                    handler.sendEmptyMessage(1);
            });
        }).start();
        return true;
    }

    static void scan(File dir, List<String> exts, List<SheetInfo> found) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        // Sorting by path keeps the order stable, and each subfolder is walked in full where it
        // falls. For example, a/x.dwg comes before b.dwg.
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory())
                scan(file, exts, found);
            else if (exts.contains(FileHelper.getFileExt(file.getName()).toLowerCase()))
                found.add(new SheetInfo(file));
        }
    }
}
