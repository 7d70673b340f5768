// Stand-in for a Baidu route search point (com.baidu.mapapi.search.route.PlanNode), which no
// registry serves. Written from the app's calls only.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {

    final LatLng location;

    private PlanNode(LatLng location) {
        this.location = location;
    }

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode(location);
    }
}
