package com.lanvelix.cbframework.menu;

import com.lanvelix.cbframework.common.menu.CBMenuConst;

import org.dom4j.Element;
import org.json.JSONObject;

/** An attribute handler that marks a menu from the server's value; true when the menu changed. */
public interface CBMenuMarker extends CBMenuConst.CBMenuAttrHandler {

    /**
     * The value under key in json decides the mark; false means menu was left unchanged.
     */
    boolean mark(Element menu, JSONObject json, String key);
}
