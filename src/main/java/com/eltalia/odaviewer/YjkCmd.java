package com.eltalia.odaviewer;

/**
 * Commands the viewer can run, with None meaning no command. Declaration order fixes each ordinal
 * and the order of values(), so add new commands at the end to keep existing ordinals unchanged.
 */
public enum YjkCmd {
    /**
     * 无命令
     */
    None,
    /**
     * 中断当前命令
     */
    StopCmd,
    /**
     * 显示整图
     */
   ZoomAll,
    /**
     * 显示/隐藏标记
     */
    ShowHideMarkUp,
    //清除标记
    ClearMarkUp,
    /**
     * 查看图元信息
     */
    CheckEntInfo,
    /**
     * 绘制直线标注
     */
    AnnoLine,
    /**
     * 绘制矩形标注
     */
    AnnoRect,
    /**
     * 绘制圆弧标注
     */
    AnnoArc,
    /**
     * 绘制多边形标注
     */
    AnnoPoly,
    /**
     * 绘制圆圈标注
     */
    AnnoCircle,
    /**
     * 绘制墨水笔标注
     */
    AnnoInk,
    /**
     * 绘制云状线标注
     */
    AnnoCloud,
    /**
     * 绘制指引线
     */
    AnnoLeader,
    /**
     * 绘制椭圆标注
     */
    AnnoEllipse,
    /**
     * 绘制指定字符串标注
     */
    AnnoText,
    /**
     * 绘制自增字符串标注
     */
    AnnoNumText,
    /**
     * 图片标注
     */
    Photo,

    /**
     * 对齐
     */
    AlignmentDim,
    /**
     * 连续
     */
    continuousDim,
    /**
     * 面积
     */
    areaDim,
    /**
     * 角度
     */
    angleDim,
    /**
     * 弧长
     */
    arcLengthDim,
    /**
     * 半径
     */
    radiusDim,
    /**
     * 坐标
     */
    coordinateDim,
    /**
     * 比例尺
     */
    dimScaleSetting,
    /**
     * 图层列表
     */
    Layer_List,
    /**
     * valueOf is case-sensitive and these names mix styles, so a lookup by name must match the
     * constant's spelling exactly.
     */
    closeSelectLayer,
    reserveSelectLayer;
}
