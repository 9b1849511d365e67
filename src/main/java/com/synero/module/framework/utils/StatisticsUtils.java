package com.synero.module.framework.utils;

import com.baidu.mobstat.StatService;
import com.synero.module.framework.PalauApplication;

/**
 * Click statistics: each click is an event of its category (screen) in the mobile statistics
 * service, labelled with the module, item and position.
 */
public class StatisticsUtils {

    public static void logClickEvent(String category, String module, String id, String name, int position, String remark) {
        // The label is pipe-joined, e.g. "home|12|Banner|3". "|remark" is added only for a
        // non-empty remark.
        StatService.onEvent(PalauApplication.getContext(), category,
                module + "|" + id + "|" + name + "|" + position + (remark == null || remark.isEmpty() ? "" : "|" + remark));
    }
}
