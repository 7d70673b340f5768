// Stand-in for Baidu map line options (com.baidu.mapapi.map.PolylineOptions), which no registry
// serves. Written from the calls of the app's utils.overlayutil.DrivingRouteOverlay only.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline(points);
    }
}
