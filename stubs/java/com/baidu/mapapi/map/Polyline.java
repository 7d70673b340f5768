// Stand-in for a Baidu map line (com.baidu.mapapi.map.Polyline), which no registry serves. Written
// from the calls of the app's utils.overlayutil.DrivingRouteOverlay only.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {

    private final List<LatLng> points;

    Polyline(List<LatLng> points) {
        this.points = points;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
