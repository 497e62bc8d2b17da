/*
 * Plain data for one help-list row: its title and an icon type code.
 */
package cn.ralnolio.metacadreader;

class HelpItemData {
    public static final int ICON_TYPE_NONE = 0;
    public static final int ICON_TYPE_NEW = 1;
    public static final int ICON_TYPE_HOT = 2;

    String title;
    int iconType = ICON_TYPE_NONE;
}
