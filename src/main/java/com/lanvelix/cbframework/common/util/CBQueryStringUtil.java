/*
 * Parses a URL query string into a map of decoded names and values, kept in the order names first
 * appear; a repeated name keeps its first position but takes the later value.
 */
package com.lanvelix.cbframework.common.util;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class CBQueryStringUtil {

    /** "a=1&b=x%20y" -> {a=1, b=x y} */
    public static Map<String, String> toMap(String query) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (query == null) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            // A pair without '=' becomes a name with an empty value, and a pair that fails to
            // decode is skipped. For example, "flag&b=2" gives {flag=, b=2}.
            int i = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (Exception ignore) {
            }
        }
        return map;
    }
}
