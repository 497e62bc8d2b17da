/*
 * A plain holder with public, mutable fields. For rgb, green alone is 255000, blue alone is 255,
 * and white is 255255255.
 */
package cn.ralnolio.metacadreader.data;

/**
 * One layer of the open drawing. rgb packs red, green and blue as three decimal groups of three
 * digits, red the highest, e.g. 255000000 for red.
 */
public class layerData {
    public String layerName;
    public boolean bVisible;
    public long rgb;

    public layerData(String layerName, boolean bVisible, long rgb) {
        this.layerName = layerName;
        this.bVisible = bVisible;
        this.rgb = rgb;
    }
}
