/*
 * Converts a YouTube duration string to whole seconds with java.time.Duration; for example,
 * PT4M13S gives 253.
 */
package com.fenvidor.focus.server.youtube.util;

import java.time.Duration;

public class YouTubeDurationUtils {

    /**
     * A YouTube ISO-8601 duration (e.g. PT1H2M3S, P1DT2H) in whole seconds.
     */
    public static long convertYouTubeDurationInSeconds(String duration) {
        return Duration.parse(duration).getSeconds();
    }
}
