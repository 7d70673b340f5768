// Stand-in for the Baidu map view change factory (com.baidu.mapapi.map.MapStatusUpdateFactory),
// which no registry serves. Written from the calls of the app's utils.overlayutil.DrivingRouteOverlay
// only.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
        return new MapStatusUpdate(bounds);
    }
}
