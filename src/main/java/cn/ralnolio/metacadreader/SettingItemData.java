/*
 * One setting row: a title given directly or by resource, a type, and a value kept as a string
 * that the typed getters and setters convert. save hands the row to its optional callback.
 */
package cn.ralnolio.metacadreader;

import android.graphics.Color;

import java.util.function.Consumer;

public class SettingItemData {
    static public final String AUTO = "auto";
    public enum ItemType {
        Group,
        Color,
        Int,
        Bool
    }

    String mTitle = null;
    int mTitleRes;
    ItemType mType;
    String mData;
    boolean mAutoEnable = false;
    public Consumer<SettingItemData> mSaveFun = null;

    public String getTitle() {
        if (mTitle == null)
            return App.getAppContext().getString(mTitleRes);
        return mTitle;
    }

    public String getData() {
        return mData;
    }

    public boolean getDataBool() {
        return Boolean.parseBoolean(mData);
    }

    public void setData(boolean data) {
        mData = Boolean.toString(data);
    }

    public int getDataColorInt() {
        return Color.parseColor(mData);
    }

    public void save() {
        if (mSaveFun != null) {
            mSaveFun.accept(this);
        }
    }

    public void setDataColor(int color) {
        // Keeps the low 24 bits as #RRGGBB: 0xFF336699 becomes "#336699", and getDataColorInt
        // reads it back as opaque 0xFF336699.
        mData = String.format("#%06X", (0xFFFFFF & color));
    }

    public Integer getDataInt() {
        // Throws NumberFormatException for non-numeric text such as "auto"; SettingData's height
        // callback reads that exception as auto.
        return Integer.parseInt(mData);
    }

    public void setData(int value) {
        mData = Integer.toString(value);
    }

    public void setData(String data) {
        mData = data;
    }

    public void setDataAuto() {
        mData = AUTO;
    }

    public boolean isDataAuto() {
        // Matches the auto marker in any case, for example "AUTO".
        return AUTO.compareToIgnoreCase(mData) == 0;
    }

    public boolean isAutoEnable() {
        return mAutoEnable;
    }
}
