/*
 * Stand-in for Tencent's MMKV key-value store. The served AAR holds only Android's native
 * libmmkv.so, which a JVM cannot load, so this keeps the members the app calls and hands them on
 * to SharedPreferences.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class MMKV {
    private static Context sContext;
    private final SharedPreferences mPrefs;

    private MMKV(SharedPreferences prefs) {
        mPrefs = prefs;
    }

    public static String initialize(Context context) {
        sContext = context.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (sContext == null)
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return new MMKV(sContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
    }

    public boolean encode(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
        return true;
    }

    public boolean encode(String key, Set<String> value) {
        mPrefs.edit().putStringSet(key, value).apply();
        return true;
    }

    public String decodeString(String key, String defaultValue) {
        return mPrefs.getString(key, defaultValue);
    }

    public Set<String> decodeStringSet(String key) {
        return mPrefs.getStringSet(key, null);
    }

    /** Writes what is pending to disk before returning. */
    public void sync() {
        mPrefs.edit().commit();
    }

    /** Writes what is pending to disk in the background. */
    public void async() {
        mPrefs.edit().apply();
    }
}
