package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu Map SDK: a transit route request.
 */
public class TransitRoutePlanOption {
    public PlanNode from;
    public PlanNode to;

    public String city;

    public TransitRoutePlanOption city(String city) {
        this.city = city;
        return this;
    }

    public TransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
