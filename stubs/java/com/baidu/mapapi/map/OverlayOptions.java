// Stand-in for the Baidu map SDK (not served; the map draws nothing): describes something to put on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay newOverlay(BaiduMap map);
}
