package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu Map SDK's GeoCoder: Baidu's search servers cannot be reached from here, and
 * nothing in the app asks this engine a question; it can be made and destroyed.
 */
public class GeoCoder {
    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void destroy() {
    }
}
