/*
 * Holds the static list of setting rows for the settings screen. A static initializer fills it
 * once, on first use of the class, with values read from VisualizeSdkJni. Each editable row
 * carries a save callback that writes its value back through VisualizeSdkJni. getData returns the
 * list itself, so the rows the adapter edits are these same objects.
 */
package cn.ralnolio.metacadreader;

import com.eltalia.odaviewer.VisualizeSdkJni;

import java.util.ArrayList;
import java.util.List;

public class SettingData {
    static List<SettingItemData> s_list = new ArrayList<>();

    static {
        init();
    }

    /**
     * List order is display order: background color, then a Markup group header, then the markup
     * color and text height rows beneath it.
     */
    static void init() {
        SettingItemData data;

        data = new SettingItemData();
        data.mTitleRes = R.string.setting_background_color;
        data.mType = SettingItemData.ItemType.Color;
        data.mSaveFun = (d) -> {
            VisualizeSdkJni.setRenderViewBackColor(d.getDataColorInt());
        };
        data.setDataColor(VisualizeSdkJni.getRenderViewBackColor());
        s_list.add(data);

        data = new SettingItemData();
        data.mTitleRes = R.string.setting_markup;
        data.mType = SettingItemData.ItemType.Group;
        s_list.add(data);

        data = new SettingItemData();
        data.mTitleRes = R.string.setting_markup_color;
        data.mType = SettingItemData.ItemType.Color;
        data.setDataColor(VisualizeSdkJni.getMarkupColor());
        data.mSaveFun = d -> {
            VisualizeSdkJni.setMarkupColor(d.getDataColorInt());
        };
        s_list.add(data);

        data = new SettingItemData();
        data.mTitleRes = R.string.setting_markup_text_height;
        data.mType = SettingItemData.ItemType.Int;
        // This row allows auto. It starts as the auto marker when native auto height is on,
        // otherwise as the native height cast to int.
        data.mAutoEnable = true;
        if (VisualizeSdkJni.getMarkupAutoHeight()) {
            data.setDataAuto();
        } else {
            data.setData((int) VisualizeSdkJni.getMarkupTextHeight());
        }
        // Any text that does not parse as an integer, such as the auto marker, saves as auto with
        // height 0; "12" saves as not auto with height 12.
        data.mSaveFun = (d) -> {
            boolean auto = false;
            int value = 0;
            try {
                value = d.getDataInt();
            } catch (Exception e) {
                auto = true;
            }
            VisualizeSdkJni.setMarkupTextHeight(auto, value);
        };
        s_list.add(data);
    }

    /**
     * Appends 20 sample rows in four rounds of a group, a color, an int and two bool rows, titled
     * Title 1 to Title 20. Only the int rows get a save callback, which toasts the title and
     * value.
     */
    static void test() {
        int n = 0;
        for (int i = 0; i < 4; i++) {
            ++n;
            SettingItemData item = new SettingItemData();
            item.mTitle = "Title " + n;
            item.mType = SettingItemData.ItemType.Group;
            s_list.add(item);

            ++n;
            item = new SettingItemData();
            item.mTitle = "Title " + n;
            item.mType = SettingItemData.ItemType.Color;
            item.mData = "green";
            s_list.add(item);

            ++n;
            item = new SettingItemData();
            item.mTitle = "Title " + n;
            item.mType = SettingItemData.ItemType.Int;
            item.mSaveFun = (d) -> {
                App.ToastShow(d.getTitle() + ":" + d.getData(), 0);
            };
            item.mData = "12";
            s_list.add(item);

            ++n;
            item = new SettingItemData();
            item.mTitle = "Title " + n;
            item.mType = SettingItemData.ItemType.Bool;
            item.mData = "false";
            s_list.add(item);

            ++n;
            item = new SettingItemData();
            item.mTitle = "Title " + n;
            item.mType = SettingItemData.ItemType.Bool;
            item.mData = "true";
            s_list.add(item);
        }
    }

    public static List<SettingItemData> getData() {
        return s_list;
    }
}
