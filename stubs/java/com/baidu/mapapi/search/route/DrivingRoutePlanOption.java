// Stand-in for Baidu driving search options (com.baidu.mapapi.search.route.DrivingRoutePlanOption),
// which no registry serves. Written from the app's calls only.
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption {

    PlanNode from;
    PlanNode to;

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
