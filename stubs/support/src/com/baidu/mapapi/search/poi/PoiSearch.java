package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu Map SDK's PoiSearch: Baidu's search servers cannot be reached from here, and
 * nothing in the app asks this engine a question; it can be made and destroyed.
 */
public class PoiSearch {
    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void destroy() {
    }
}
