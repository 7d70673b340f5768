// Stand-in for a Baidu driving route (com.baidu.mapapi.search.route.DrivingRouteLine), which no
// registry serves. Written from the calls of the app and its utils.overlayutil.DrivingRouteOverlay
// only.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;

public class DrivingRouteLine {

    private final RouteNode starting;
    private final RouteNode terminal;
    private final int distance;
    private final int duration;

    DrivingRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
        this.duration = duration;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    /** In metres. */
    public int getDistance() {
        return distance;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }
}
