/*
 * Fluent style holder for a polyline. Each setter stores its value and returns this, so calls can
 * be chained. The fields are also public and can be set directly.
 */
package cn.obnotra.iov.app.bmap.model;

import android.graphics.Color;

import java.util.List;

public class PeldenoMapLineOptions {

    /**
     * Null until points() is called; the caller's list is kept by reference, so later edits to
     * that list show up here.
     */
    public List<PeldenoMapLatLng> points;

    //路况默认的背景颜色。
    public int color = Color.argb(220, 247, 89, 245);

    //默认的线宽。
    public int with = 12;

    //两侧默认的描边颜色。
    public int strokeColor = Color.argb(255, 139, 21, 138);

    //是否是虚线
    public boolean isDottedLine;


    public PeldenoMapLineOptions points(List<PeldenoMapLatLng> points) {
        this.points = points;
        return this;
    }

    /**
     * 线的宽度
     *
     * @param width 默认为12
     * @return
     */
    public PeldenoMapLineOptions with(int width) {
        this.with = width;
        return this;
    }

    /**
     * 设置线的颜色
     *
     * @param color
     * @return
     */
    public PeldenoMapLineOptions color(int color) {
        this.color = color;
        return this;
    }

    /**
     * 绘制虚线还是实线
     * @param isDottedLine
     * @return
     */
    public PeldenoMapLineOptions isDottedLine(boolean isDottedLine) {
        this.isDottedLine = isDottedLine;
        return this;
    }

    /**
     * 设置边框颜色
     * @param strokeColor
     * @return
     */
    public PeldenoMapLineOptions strokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        return this;
    }

}
