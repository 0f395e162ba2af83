// Stand-in for the Baidu map SDK's OverlayOptions: what the code gives BaiduMap.addOverlay; each kind makes its overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
