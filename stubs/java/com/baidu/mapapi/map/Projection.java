// Stand-in for the Baidu map SDK (not served; the map draws nothing): turns screen points into map points and back, around the camera
// centre at the view's middle (256-pixel tiles, plain degrees per pixel).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, status.zoom));
    }

    public LatLng fromScreenLocation(Point point) {
        double step = degreesPerPixel();
        return new LatLng(status.target.latitude - (point.y - height / 2.0) * step,
                status.target.longitude + (point.x - width / 2.0) * step);
    }

    public Point toScreenLocation(LatLng latLng) {
        double step = degreesPerPixel();
        return new Point((int) Math.round(width / 2.0 + (latLng.longitude - status.target.longitude) / step),
                (int) Math.round(height / 2.0 - (latLng.latitude - status.target.latitude) / step));
    }
}
