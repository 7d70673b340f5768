// Stand-in for the Baidu route search listener
// (com.baidu.mapapi.search.route.OnGetRoutePlanResultListener), which no registry serves. Written
// from the app's calls only.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);
}
