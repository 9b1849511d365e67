package com.analysys;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Stand-in for the Analysys statistics SDK (com.analysys, not served): events are kept in memory, nothing is sent. */
public class AnalysysAgent {
    public static final List<String> tracked = Collections.synchronizedList(new ArrayList<>());

    public static void track(Context context, String eventName, Map<String, Object> properties) {
        tracked.add(eventName + " " + properties);
    }
}
