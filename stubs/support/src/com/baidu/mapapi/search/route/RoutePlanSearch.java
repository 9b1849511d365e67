package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu Map SDK's route search: Baidu's route servers cannot be reached from here
 * and nothing in the app listens for route results, so a search keeps only the last request.
 */
public class RoutePlanSearch {
    public Object lastRequest;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        lastRequest = option;
        return true;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        lastRequest = option;
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        lastRequest = option;
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        lastRequest = option;
        return true;
    }

    public void destroy() {
    }
}
