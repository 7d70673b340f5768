// Stand-in for the Baidu route search (com.baidu.mapapi.search.route.RoutePlanSearch), which no
// registry serves. Written from the app's calls only. A driving search answers, later on the main
// thread, with one route straight from start to end: its distance is the great-circle distance in
// metres, its duration that distance driven at a constant 30 km/h.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;

public class RoutePlanSearch {

    /** Driving speed used for the duration, in metres per second (30 km/h). */
    private static final double SPEED = 30000.0 / 3600;

    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        double metres = DistanceUtil.getDistance(option.from.location, option.to.location);
        DrivingRouteLine line = new DrivingRouteLine(new RouteNode(option.from.location),
                new RouteNode(option.to.location), (int) Math.round(metres), (int) Math.round(metres / SPEED));
        final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(line));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
