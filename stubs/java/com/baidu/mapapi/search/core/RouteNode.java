// Stand-in for a Baidu route end point (com.baidu.mapapi.search.core.RouteNode), which no registry
// serves. Written from the calls of the app's utils.overlayutil.DrivingRouteOverlay only.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class RouteNode {

    private final LatLng location;

    public RouteNode(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
