/*
 * Each instance loads its own copy of the saved set. Order is not kept, and two instances do not
 * see each other's additions.
 */
package cn.ralnolio.metacadreader.data;

import com.tencent.mmkv.MMKV;

import java.util.HashSet;
import java.util.Set;

/**
 * The keys searched before, kept across restarts.
 */
public class SearchHistoryList {
    private static final String KEY = "search_history";
    private final Set<String> mKeys;

    public SearchHistoryList() {
        Set<String> saved = MMKV.defaultMMKV().decodeStringSet(KEY);
        mKeys = saved == null ? new HashSet<>() : new HashSet<>(saved);
    }

    /**
     * This returns the live set, and edits made through it are saved only by a later successful
     * addSave.
     */
    public Set<String> getList() {
        return mKeys;
    }

    /**
     * Returns true when the key was new and is now saved.
     */
    public boolean addSave(String key) {
        if (!mKeys.add(key))
            return false;
        MMKV.defaultMMKV().encode(KEY, mKeys);
        return true;
    }
}
