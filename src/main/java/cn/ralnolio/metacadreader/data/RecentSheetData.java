/*
 * The constructor rebuilds the list from a JSON array of paths stored under KEY and keeps only
 * files that still exist. addFile moves or inserts a file at the front, tells observers, and saves
 * the paths asynchronously. saveFiles writes the paths in list order, so a restart restores the
 * list newest first.
 */
package cn.ralnolio.metacadreader.data;

import android.database.DataSetObservable;

import cn.ralnolio.metacadreader.ui.sheets.SheetInfo;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawings opened lately, newest first, kept across restarts as their paths.
 */
public class RecentSheetData extends DataSetObservable {
    private static final String KEY = "recent_sheets";
    public List mList = new ArrayList();

    RecentSheetData() {
        String json = MMKV.defaultMMKV().decodeString(KEY, null);
        if (json == null)
            return;
        for (String path : new Gson().fromJson(json, String[].class)) {
            File file = new File(path);
            // Vanished files are dropped from memory only, and storage still holds them until the
            // next save.
            if (file.exists())
                mList.add(recentOf(file));
        }
    }

    private static SheetInfo recentOf(File file) {
        SheetInfo info = new SheetInfo(file);
        info.isRecent = true;
        return info;
    }

    /**
     * Puts the file first, dropping an earlier entry with the same path, and saves the list.
     */
    public void addFile(SheetInfo info) {
        for (int i = 0; i < mList.size(); i++) {
            // At most one match is removed, because addFile never leaves two entries with the same
            // path. For example, [B, A] plus A gives [A, B].
            if (((SheetInfo) mList.get(i)).filePath.equals(info.filePath)) {
                mList.remove(i);
                break;
            }
        }
        // A fresh entry is built from the path, marked recent, and described by the given file's
        // size.
        SheetInfo recent = recentOf(new File(info.filePath));
        recent.setDesciption(info.getFileSizeStr());
        mList.add(0, recent);
        notifyChanged();
        saveFiles(false);
    }

    /**
     * Writes the paths; with sync set, the write is on disk before this returns.
     */
    public void saveFiles(boolean sync) {
        List<String> paths = new ArrayList<>();
        for (Object info : mList)
            paths.add(((SheetInfo) info).filePath);
        MMKV kv = MMKV.defaultMMKV();
        kv.encode(KEY, new Gson().toJson(paths));
        if (sync)
            kv.sync();
        else
            kv.async();
    }
}
