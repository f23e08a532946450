// Stand-in for the Baidu map SDK (not served; the map draws nothing): a change of the map camera.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {

    final LatLng target;
    final Float zoom;
    final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, Float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    MapStatus applyTo(MapStatus status) {
        LatLng newTarget = target != null ? target : bounds != null ? bounds.getCenter() : status.target;
        float newZoom = zoom != null ? zoom : status.zoom;
        return new MapStatus.Builder().target(newTarget).zoom(newZoom).build();
    }
}
