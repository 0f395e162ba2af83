// Stand-in for the Baidu map SDK's TextureMapView: a view that draws no map (the renderer can't be had here) but keeps
// what the code puts on its BaiduMap and its child views (see MapSurface).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapSurface {

    public TextureMapView(Context context) {
        super(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * defStyle is ignored here, where the SDK's view applies it.
     */
    public TextureMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
    }
}
