/*
 * Stand-in for the native CAD engine's Java interface (the engine itself is not rebuilt here). It
 * parses no drawing and draws nothing: it keeps, in memory, what the app asks of the engine: the
 * open files with their layouts, layers and texts, the text search, the view's zoom and pan, the
 * running markup, measure or photo command with its drag point, the markups and photo notes, and
 * the drawing settings. It calls back into RenderActivity as the engine does.
 */
package com.eltalia.odaviewer;

import android.app.Activity;
import android.content.Context;

import cn.ralnolio.metacadreader.RenderActivity;
import cn.ralnolio.metacadreader.data.layerData;

import com.eltalia.odaviewer.ImportParams.DwgImportParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisualizeSdkJni {
    /**
     * The engine's command kinds, as startCmdView reports them.
     */
    public enum CmdType_inTviInterface {
        None(0), Mark_Line(1), Mark_Rect(2), Mark_Arc(3), Mark_Polyline(4), Mark_Circle(5),
        Mark_Any(6), Mark_FreeCloud(7), Mark_Leader(8), Mark_Ellip(9), Mark_Text(10),
        Mark_NumText(11), Mark_Photo(12), Dim_Aligned(20), Dim_Continuous(21), Dim_Area(22),
        Dim_Angle(23), Dim_ArcLength(24), Dim_Radius(25), Dim_Coordinate(26), Layer_Select(30);

        public final int value;

        CmdType_inTviInterface(int value) {
            this.value = value;
        }

        public static boolean isMeasureCmd(int cmd) {
            return cmd >= Dim_Aligned.value && cmd <= Dim_Coordinate.value;
        }
    }

    /**
     * What the stand-in knows of one drawing. Layer i covers the band of drawing y from i*100 to
     * (i+1)*100, which is how a tap picks a layer.
     */
    public static class Drawing {
        public String[] layouts = {"Model"};
        public List<layerData> layers = new ArrayList<>(List.of(new layerData("0", true, 255255255L)));
        public String[] texts = {};
        boolean[] openedVisible;
        final List<String> markups = new ArrayList<>();
        final List<List<String>> photoNodes = new ArrayList<>();
        int nextNumber;
    }

    private static final Map<String, Drawing> sGiven = new HashMap<>();
    private static final Map<String, Drawing> sOpen = new HashMap<>();
    private static String sCurFile;
    private static String sCurLayout = "Model";
    private static boolean sEnableUpdate;
    private static RenderActivity sActivity;
    private static String sAssetsDir;
    private static String sPhotoIcon;

    private static int sBackColor = 0xff000000;
    private static int sMarkupColor = 0xffff0000;
    private static boolean sMarkupAutoHeight = true;
    private static double sMarkupTextHeight = 0;
    private static double sMarkupScale = 1.0;
    private static boolean sHideMarkup;

    private static final List<Integer> sHits = new ArrayList<>();
    private static int sHitIndex = -1;
    private static boolean sMarkAll;

    private static double sZoom = 1, sPanX, sPanY;
    private static float sLastX, sLastY;
    private static CmdType_inTviInterface sCmd = CmdType_inTviInterface.None;
    private static boolean sCloseSelected;
    private static final List<double[]> sPoints = new ArrayList<>();
    private static double[] sDragPoint = {0, 0};
    private static double sFixedDistance = -1;
    private static final List<String> sSelectedLayers = new ArrayList<>();
    private static List<String> sPhotoNode;

    /**
     * Gives the layouts, layers and texts of a drawing before it is opened.
     */
    public static void defineDrawing(String path, Drawing drawing) {
        sGiven.put(new File(path).getAbsolutePath(), drawing);
    }

    public static boolean Sdk_ready() {
        return true;
    }

    public static void activate() {
    }

    public static void deactivate() {
    }

    public static String openFile(String path, Context context, int width, int height) {
        File file = new File(path);
        if (!file.isFile() || !file.canRead())
            return "无法读取文件: " + path;
        Drawing given = sGiven.get(file.getAbsolutePath());
        Drawing drawing = new Drawing();
        if (given != null) {
            drawing.layouts = given.layouts;
            drawing.texts = given.texts;
            drawing.layers = new ArrayList<>();
            for (layerData layer : given.layers)
                drawing.layers.add(new layerData(layer.layerName, layer.bVisible, layer.rgb));
        }
        drawing.openedVisible = new boolean[drawing.layers.size()];
        for (int i = 0; i < drawing.openedVisible.length; i++)
            drawing.openedVisible[i] = drawing.layers.get(i).bVisible;
        sOpen.put(path, drawing);
        sCurFile = path;
        sCurLayout = drawing.layouts[0];
        sZoom = 1;
        sPanX = sPanY = 0;
        return "";
    }

    public static String lowMemoryOpenFile(String path, Activity activity) {
        return openFile(path, activity, 0, 0);
    }

    public static void getDwgImportParams(DwgImportParams params) {
        params.StoreSource = false;
        params.ClearEmptyObjects = true;
        params.EnableMT = true;
        params.ThreadsCount = 2;
        params.ImportBrepAsBrep = false;
        params.LowMemoryImport = false;
        params.BackgroundColor = sBackColor;
    }

    private static Drawing cur() {
        return sOpen.get(sCurFile);
    }

    public static String getCurrentFile() {
        return sCurFile;
    }

    public static String getCurrentLayout() {
        return sCurLayout;
    }

    public static void changeFile(String path, String layout) {
        if (path == null || !sOpen.containsKey(path))
            return;
        sCurFile = path;
        if (layout != null && !layout.isEmpty())
            sCurLayout = layout;
    }

    public static void changeModelLayout(String layout, Context context, int width, int height) {
        sCurLayout = layout;
    }

    public static void closeFile(String path) {
        sOpen.remove(path);
        if (path.equals(sCurFile))
            sCurFile = sOpen.isEmpty() ? null : sOpen.keySet().iterator().next();
    }

    public static void resizeDevice(int x, int width, int height, int y) {
    }

    public static void setEnableUpdate(boolean enable) {
        sEnableUpdate = enable;
    }

    public static boolean getEnableUpdate() {
        return sEnableUpdate;
    }

    public static void update() {
    }

    public static String[] initLayoutsList() {
        Drawing d = cur();
        return d == null ? new String[0] : d.layouts.clone();
    }

    public static List<layerData> initLayersList() {
        return getCurLayerList();
    }

    public static List<layerData> getCurLayerList() {
        List<layerData> list = new ArrayList<>();
        Drawing d = cur();
        if (d != null)
            for (layerData layer : d.layers)
                list.add(new layerData(layer.layerName, layer.bVisible, layer.rgb));
        return list;
    }

    public static void openLayers(String[] names, boolean visible, boolean update) {
        Drawing d = cur();
        if (d == null)
            return;
        List<String> list = Arrays.asList(names);
        for (layerData layer : d.layers)
            if (list.contains(layer.layerName))
                layer.bVisible = visible;
    }

    public static void openAllLayers(boolean visible) {
        Drawing d = cur();
        if (d != null)
            for (layerData layer : d.layers)
                layer.bVisible = visible;
    }

    public static void resetLayerStatus() {
        Drawing d = cur();
        if (d != null)
            for (int i = 0; i < d.layers.size(); i++)
                d.layers.get(i).bVisible = d.openedVisible[i];
    }

    // ---- text search ----

    public static void searthText(String text, boolean fullMatch, boolean caseSensitive, double zoom) {
        sHits.clear();
        sHitIndex = -1;
        Drawing d = cur();
        if (d == null)
            return;
        for (int i = 0; i < d.texts.length; i++) {
            String t = caseSensitive ? d.texts[i] : d.texts[i].toLowerCase();
            String k = caseSensitive ? text : text.toLowerCase();
            if (fullMatch ? t.equals(k) : t.contains(k))
                sHits.add(i);
        }
        // The first hit is shown at once.
        sHitIndex = sHits.isEmpty() ? -1 : 0;
    }

    public static String[] getSearhTextList() {
        if (sHits.isEmpty())
            return null;
        String[] list = new String[sHits.size()];
        for (int i = 0; i < list.length; i++)
            list[i] = cur().texts[sHits.get(i)];
        return list;
    }

    public static void nextSearchResult(double zoom) {
        if (!sHits.isEmpty())
            sHitIndex = (sHitIndex + 1) % sHits.size();
    }

    public static void preSearchResult(double zoom) {
        if (!sHits.isEmpty())
            sHitIndex = (sHitIndex - 1 + sHits.size()) % sHits.size();
    }

    public static void clickSearchResult(int index, double zoom) {
        if (index >= 0 && index < sHits.size())
            sHitIndex = index;
    }

    public static void clearSearchResult() {
        sHits.clear();
        sHitIndex = -1;
        sMarkAll = false;
    }

    public static void markAll(boolean mark) {
        sMarkAll = mark;
    }

    public static int getSearchIndex() {
        return sHitIndex;
    }

    public static boolean isMarkAll() {
        return sMarkAll;
    }

    // ---- settings ----

    public static int getRenderViewBackColor() {
        return sBackColor;
    }

    public static void setRenderViewBackColor(int color) {
        sBackColor = color;
    }

    public static int getMarkupColor() {
        return sMarkupColor;
    }

    public static void setMarkupColor(int color) {
        sMarkupColor = color;
    }

    public static boolean getMarkupAutoHeight() {
        return sMarkupAutoHeight;
    }

    public static double getMarkupTextHeight() {
        return sMarkupTextHeight;
    }

    public static void setMarkupTextHeight(boolean auto, double height) {
        sMarkupAutoHeight = auto;
        sMarkupTextHeight = auto ? 0 : height;
    }

    public static double getMarkupScale() {
        return sMarkupScale;
    }

    public static void setMarkupScale(double scale) {
        sMarkupScale = scale;
    }

    public static boolean isHideMarkup() {
        return sHideMarkup;
    }

    // ---- the activity, commands and touches ----

    public static void setRenderActivityObj(RenderActivity activity) {
        sActivity = activity;
        sAssetsDir = activity.getAssetsDir();
        sPhotoIcon = activity.GetPhotoIcon();
    }

    private static CmdType_inTviInterface typeOf(YjkCmd cmd) {
        switch (cmd) {
            case AnnoLine: return CmdType_inTviInterface.Mark_Line;
            case AnnoRect: return CmdType_inTviInterface.Mark_Rect;
            case AnnoArc: return CmdType_inTviInterface.Mark_Arc;
            case AnnoPoly: return CmdType_inTviInterface.Mark_Polyline;
            case AnnoCircle: return CmdType_inTviInterface.Mark_Circle;
            case AnnoInk: return CmdType_inTviInterface.Mark_Any;
            case AnnoCloud: return CmdType_inTviInterface.Mark_FreeCloud;
            case AnnoLeader: return CmdType_inTviInterface.Mark_Leader;
            case AnnoEllipse: return CmdType_inTviInterface.Mark_Ellip;
            case AnnoText: return CmdType_inTviInterface.Mark_Text;
            case AnnoNumText: return CmdType_inTviInterface.Mark_NumText;
            case Photo: return CmdType_inTviInterface.Mark_Photo;
            case AlignmentDim: return CmdType_inTviInterface.Dim_Aligned;
            case continuousDim: return CmdType_inTviInterface.Dim_Continuous;
            case areaDim: return CmdType_inTviInterface.Dim_Area;
            case angleDim: return CmdType_inTviInterface.Dim_Angle;
            case arcLengthDim: return CmdType_inTviInterface.Dim_ArcLength;
            case radiusDim: return CmdType_inTviInterface.Dim_Radius;
            case coordinateDim: return CmdType_inTviInterface.Dim_Coordinate;
            case closeSelectLayer:
            case reserveSelectLayer: return CmdType_inTviInterface.Layer_Select;
            default: return CmdType_inTviInterface.None;
        }
    }

    /**
     * How many points complete a command on a release; 0 for those ended by OK.
     */
    private static int pointsToFinish(CmdType_inTviInterface type) {
        switch (type) {
            case Mark_Line: case Mark_Rect: case Mark_Circle: case Mark_Ellip: case Mark_Leader:
            case Dim_Aligned: case Dim_Radius:
                return 2;
            case Mark_Arc: case Dim_Angle: case Dim_ArcLength:
                return 3;
            case Mark_Text: case Mark_NumText: case Mark_Photo: case Dim_Coordinate:
                return 1;
            default:
                return 0;
        }
    }

    public static void RunCmd(YjkCmd cmd) {
        Drawing d = cur();
        switch (cmd) {
            case StopCmd:
                endCmd();
                return;
            case ZoomAll:
                sZoom = 1;
                sPanX = sPanY = 0;
                return;
            case ShowHideMarkUp:
                sHideMarkup = !sHideMarkup;
                return;
            case ClearMarkUp:
                if (d != null) {
                    d.markups.clear();
                    d.photoNodes.clear();
                }
                return;
            default:
                break;
        }
        CmdType_inTviInterface type = typeOf(cmd);
        if (type == CmdType_inTviInterface.None)
            return;
        if (sCmd != CmdType_inTviInterface.None)
            endCmd();
        sCmd = type;
        sCloseSelected = cmd == YjkCmd.closeSelectLayer;
        sPoints.clear();
        sSelectedLayers.clear();
        sFixedDistance = -1;
        if (sActivity != null) {
            sActivity.startCmdView(type.value);
            sActivity.changeCmdTips(type == CmdType_inTviInterface.Layer_Select ? "点选图元以选择图层" : "请指定第一点");
        }
    }

    public static int getCurrentCmd() {
        return sCmd.value;
    }

    private static void endCmd() {
        boolean running = sCmd != CmdType_inTviInterface.None;
        sCmd = CmdType_inTviInterface.None;
        sPoints.clear();
        sPhotoNode = null;
        if (running && sActivity != null)
            sActivity.endCmdView();
    }

    public static void finishDragger() {
        if (sPoints.size() > 1 && pointsToFinish(sCmd) == 0)
            keepMarkup();
        endCmd();
    }

    private static void keepMarkup() {
        Drawing d = cur();
        if (d == null)
            return;
        StringBuilder sb = new StringBuilder(sCmd.name());
        for (double[] p : sPoints)
            sb.append(String.format(" %.2f,%.2f", p[0], p[1]));
        d.markups.add(sb.toString());
    }

    public static List<String> getMarkups() {
        Drawing d = cur();
        return d == null ? new ArrayList<>() : new ArrayList<>(d.markups);
    }

    public static List<List<String>> getPhotoNodes() {
        Drawing d = cur();
        return d == null ? new ArrayList<>() : d.photoNodes;
    }

    /**
     * Applies the layer command: the picked layers are closed, or all others are.
     */
    public static void processSelectedLayers() {
        Drawing d = cur();
        if (d == null || sCmd != CmdType_inTviInterface.Layer_Select)
            return;
        for (layerData layer : d.layers) {
            boolean picked = sSelectedLayers.contains(layer.layerName);
            if (sCloseSelected ? picked : !picked)
                layer.bVisible = false;
        }
    }

    public static void processBackspace() {
        if (!sPoints.isEmpty())
            sPoints.remove(sPoints.size() - 1);
        sDragPoint = sPoints.isEmpty() ? sDragPoint : sPoints.get(sPoints.size() - 1).clone();
    }

    private static double[] toDrawing(float x, float y) {
        return new double[]{(x - sPanX) / sZoom, (y - sPanY) / sZoom};
    }

    /**
     * A touch or a tap of the virtual mouse. With no command running it starts a pan.
     */
    public static void onTouchDown(float x, float y, boolean tap) {
        sLastX = x;
        sLastY = y;
        if (sCmd == CmdType_inTviInterface.None)
            return;
        sDragPoint = toDrawing(x, y);
        if (tap)
            onTouchUp(x, y);
    }

    public static void onTouchMove(float x, float y) {
        if (sCmd == CmdType_inTviInterface.None) {
            sPanX += x - sLastX;
            sPanY += y - sLastY;
        } else {
            sDragPoint = toDrawing(x, y);
        }
        sLastX = x;
        sLastY = y;
    }

    /**
     * Ends a touch; answers TouchListener's DraggerResult bits.
     */
    public static int onTouchUp(float x, float y) {
        if (sCmd == CmdType_inTviInterface.None)
            return 0;
        double[] p = toDrawing(x, y);
        Drawing d = cur();
        switch (sCmd) {
            case Mark_Text:
                sPoints.add(p);
                sActivity.showInputTextDlg();
                return 0;
            case Mark_NumText:
                sPoints.add(p);
                sActivity.showInputNumberTextDlg();
                return 0;
            case Mark_Photo: {
                List<String> node = nodeAt(p);
                boolean isNew = node == null;
                if (isNew) {
                    node = new ArrayList<>();
                    node.add(String.format("%.2f,%.2f", p[0], p[1]));
                }
                sPhotoNode = node;
                sActivity.ShowPhotoPreview(node.subList(1, node.size()).toArray(new String[0]));
                if (isNew)
                    sActivity.BeginGetPhoto();
                return 0;
            }
            case Layer_Select: {
                int index = (int) Math.floor(p[1] / 100);
                if (d != null && index >= 0 && index < d.layers.size())
                    sSelectedLayers.add(d.layers.get(index).layerName);
                return 0;
            }
            default:
                break;
        }
        if (sFixedDistance >= 0 && !sPoints.isEmpty())
            p = fixedPoint(p);
        sPoints.add(p);
        sDragPoint = p;
        sFixedDistance = -1;
        if (sActivity != null)
            sActivity.changeCmdTips("请指定下一点");
        int need = pointsToFinish(sCmd);
        if (need > 0 && sPoints.size() >= need) {
            keepMarkup();
            endCmd();
            return TouchListener.IProcessResult.DraggerResult.NeedFinishDragger.getValue();
        }
        return 0;
    }

    private static List<String> nodeAt(double[] p) {
        Drawing d = cur();
        if (d == null)
            return null;
        for (List<String> node : d.photoNodes) {
            String[] xy = node.get(0).split(",");
            if (Math.hypot(Double.parseDouble(xy[0]) - p[0], Double.parseDouble(xy[1]) - p[1]) < 20 / sZoom)
                return node;
        }
        return null;
    }

    /**
     * The point in the direction of p from the last point, at the typed distance.
     */
    private static double[] fixedPoint(double[] p) {
        double[] last = sPoints.get(sPoints.size() - 1);
        double len = Math.hypot(p[0] - last[0], p[1] - last[1]);
        double dx = len == 0 ? 1 : (p[0] - last[0]) / len, dy = len == 0 ? 0 : (p[1] - last[1]) / len;
        return new double[]{last[0] + dx * sFixedDistance, last[1] + dy * sFixedDistance};
    }

    /**
     * Zooms about a screen point by a factor.
     */
    public static void zoomAt(float factor, float x, float y) {
        sPanX = x - (x - sPanX) * factor;
        sPanY = y - (y - sPanY) * factor;
        sZoom *= factor;
    }

    public static double[] getDragPoint() {
        return sDragPoint.clone();
    }

    /**
     * The length from the last point to the drag point, in drawing units times the markup scale.
     */
    public static double getDragDistance() {
        if (sPoints.isEmpty())
            return 0;
        double[] last = sPoints.get(sPoints.size() - 1);
        return Math.hypot(sDragPoint[0] - last[0], sDragPoint[1] - last[1]) * sMarkupScale;
    }

    public static void setDragDistance(double distance) {
        sFixedDistance = distance / sMarkupScale;
        if (!sPoints.isEmpty())
            sDragPoint = fixedPoint(sDragPoint);
    }

    public static void setInputText(String text) {
        Drawing d = cur();
        if (d != null && !sPoints.isEmpty())
            d.markups.add("AnnoText " + text);
        sPoints.clear();
    }

    public static void setInputNumberText(String content, int number, boolean numFront) {
        Drawing d = cur();
        if (d != null && !sPoints.isEmpty()) {
            int n = number >= 0 ? number : d.nextNumber;
            d.markups.add("AnnoNumText " + (numFront ? n + content : content + n));
            d.nextNumber = n + 1;
        }
        sPoints.clear();
    }

    public static void appendImageFile(String[] paths) {
        Drawing d = cur();
        if (d == null || sPhotoNode == null)
            return;
        while (sPhotoNode.size() > 1)
            sPhotoNode.remove(1);
        sPhotoNode.addAll(Arrays.asList(paths));
        if (!d.photoNodes.contains(sPhotoNode) && sPhotoNode.size() > 1)
            d.photoNodes.add(sPhotoNode);
        if (sPhotoNode.size() == 1)
            d.photoNodes.remove(sPhotoNode);
    }

    public static void deletePhotoNode() {
        Drawing d = cur();
        if (d != null && sPhotoNode != null)
            d.photoNodes.remove(sPhotoNode);
        sPhotoNode = null;
    }
}
