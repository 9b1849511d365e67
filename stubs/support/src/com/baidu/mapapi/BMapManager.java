package com.baidu.mapapi;

/**
 * Stand-in for the Baidu Map SDK: the search engines need no start-up here.
 */
public class BMapManager {
    public static void init() {
    }
}
