package com.baidu.mapapi.search.busline;

/**
 * Stand-in for the Baidu Map SDK's BusLineSearch: Baidu's search servers cannot be reached from here, and
 * nothing in the app asks this engine a question; it can be made and destroyed.
 */
public class BusLineSearch {
    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void destroy() {
    }
}
