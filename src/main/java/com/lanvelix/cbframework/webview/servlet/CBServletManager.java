/*
 * Maps request paths to servlet instances. The map is filled lazily with four entries on the first
 * lookup, and those instances are shared by every caller after that.
 */
package com.lanvelix.cbframework.webview.servlet;

import com.lanvelix.cbframework.webview.servlet.impl.CBBrowserServlet;
import com.lanvelix.cbframework.webview.servlet.impl.CBKeyboardServlet;
import com.lanvelix.cbframework.webview.servlet.impl.CBServerServlet;
import com.lanvelix.cbframework.webview.servlet.impl.CBSessionServlet;

import java.util.HashMap;
import java.util.Map;

/**
 * The servlets by path: client:///browser.do, keyboard.do, session.do; requests to the bank's
 * own host go to server.do.
 */
public class CBServletManager {

    private static final Map<String, CBServlet> servlets = new HashMap<String, CBServlet>();

    /**
     * Synchronized so that two first calls cannot both fill the map. An unknown path returns null,
     * so callers must check for it.
     */
    public static synchronized CBServlet getServlet(String path) {
        // The map is only ever filled here, so an empty map means this is the first call.
        if (servlets.isEmpty()) {
            servlets.put("browser.do", new CBBrowserServlet());
            servlets.put("keyboard.do", new CBKeyboardServlet());
            servlets.put("session.do", new CBSessionServlet());
            servlets.put("server.do", new CBServerServlet());
        }
        return servlets.get(path);
    }
}
