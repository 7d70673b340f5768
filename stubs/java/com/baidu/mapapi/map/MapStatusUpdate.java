// Stand-in for a Baidu map view change (com.baidu.mapapi.map.MapStatusUpdate), which no registry
// serves. Written from the calls of the app's utils.overlayutil.DrivingRouteOverlay only.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {

    /** The area the map is to show. */
    public final LatLngBounds bounds;

    MapStatusUpdate(LatLngBounds bounds) {
        this.bounds = bounds;
    }
}
