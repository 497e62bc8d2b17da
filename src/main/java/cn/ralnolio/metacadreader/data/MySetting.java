/*
 * One lazily made instance loads all three values from MMKV when it is built and keeps them in
 * fields. The account setters change only the fields, so their values reach storage on the next
 * save. setPreviewSect saves at once, which also writes any pending account values.
 */
package cn.ralnolio.metacadreader.data;

import com.tencent.mmkv.MMKV;

/**
 * The app's own settings: the saved account and the update section offered beside release.
 */
public class MySetting {
    private static final String KEY_ACCOUNT = "user_account";
    private static final String KEY_PWD = "user_pwd";
    private static final String KEY_PREVIEW = "preview_sect";
    private static MySetting ins;

    private String mUserAccountName;
    private String mUserAccountPwd;
    private String mPreviewSect;

    /**
     * The method is synchronized, so a racing first call still builds only one instance.
     */
    public static synchronized MySetting getInstance() {
        if (ins == null)
            ins = new MySetting();
        return ins;
    }

    private MySetting() {
        MMKV kv = MMKV.defaultMMKV();
        mUserAccountName = kv.decodeString(KEY_ACCOUNT, "");
        mUserAccountPwd = kv.decodeString(KEY_PWD, "");
        // Missing keys give empty account strings and the section "preview".
        mPreviewSect = kv.decodeString(KEY_PREVIEW, "preview");
    }

    public String getUserAccountName() {
        return mUserAccountName;
    }

    public void setUserAccountName(String name) {
        mUserAccountName = name;
    }

    public String getUserAccountPwd() {
        return mUserAccountPwd;
    }

    public void setUserAccountPwd(String pwd) {
        mUserAccountPwd = pwd;
    }

    public String getPreviewSect() {
        return mPreviewSect;
    }

    public void setPreviewSect(String sect) {
        mPreviewSect = sect;
        save(false);
    }

    /**
     * Writes the settings; with sync set, the write is on disk before this returns.
     */
    public void save(boolean sync) {
        // All three keys are written every time, even when only one of them changed.
        MMKV kv = MMKV.defaultMMKV();
        kv.encode(KEY_ACCOUNT, mUserAccountName);
        kv.encode(KEY_PWD, mUserAccountPwd);
        kv.encode(KEY_PREVIEW, mPreviewSect);
        if (sync)
            kv.sync();
        else
            kv.async();
    }
}
