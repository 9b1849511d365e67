package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu Map SDK: a biking route request.
 */
public class BikingRoutePlanOption {
    public PlanNode from;
    public PlanNode to;

    public BikingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
