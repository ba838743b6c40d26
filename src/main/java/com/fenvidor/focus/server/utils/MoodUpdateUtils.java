/*
 * Static mood-name check. For example, containsMood("Happy", " happy ") is true, while the text
 * "happy today" gives false.
 */
package com.fenvidor.focus.server.utils;

public class MoodUpdateUtils {

    /**
     * Whether text names the mood: an exact match after trimming, ignoring case (the same rule
     * as MoodUpdateServiceImpl's own containsMood). Null or empty text or a null mood gives false.
     */
    public static boolean containsMood(String mood, String text) {
        return mood != null && !AppUtils.isNullOrEmpty(text) && text.trim().equalsIgnoreCase(mood.trim());
    }
}
