/*
 * Keeps one lazily created shared instance holding a stack of source tags: callers push with
 * addFromTag, read the newest with getFromTag and pop with removeFromTag.
 */
package com.synero.module.information.util;

import java.util.ArrayList;

public class IFBroadcastTagUtil {
    private static IFBroadcastTagUtil ourInstance;

    public ArrayList<String> fromTagList = new ArrayList<>();//频道id 或来源标记

    public static IFBroadcastTagUtil getInstance() {
        if (ourInstance == null) {
            ourInstance = new IFBroadcastTagUtil();
        }
        return ourInstance;
    }

    /**
     * Returns the most recently added tag, or an empty string when the list is empty.
     */
    public String getFromTag() {
        String fromTag = "";
        if (!fromTagList.isEmpty()) {
            fromTag = fromTagList.get(fromTagList.size() - 1);
        }
        return fromTag;
    }

    public void addFromTag(String fromTag) {
        fromTagList.add(fromTag);
    }

    /**
     * Removes the first entry equal to fromTag, which is the oldest copy if the same tag was
     * pushed more than once.
     */
    public void removeFromTag(String fromTag) {
        fromTagList.remove(fromTag);
    }

    public void removeFromTag() {
        if (!fromTagList.isEmpty()) {
            fromTagList.remove(fromTagList.size() - 1);
        }
    }

}
