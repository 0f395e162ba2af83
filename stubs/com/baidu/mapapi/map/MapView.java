// Stand-in for the Baidu map SDK's MapView: a view that draws no map (the renderer can't be had here) but keeps
// what the code puts on its BaiduMap and its child views (see MapSurface).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class MapView extends MapSurface {

    public MapView(Context context) {
        super(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        // The defStyle argument is dropped here.
        super(context, attrs);
    }
}
