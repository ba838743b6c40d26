/*
 * Carries a single ZonedDateTime for today and turns its zone into a java.util.TimeZone, with the
 * JVM default as the fallback.
 */
package com.fenvidor.focus.server.parent.request;

import java.time.ZonedDateTime;
import java.util.TimeZone;

public class TheDailyClymbRequest {

    private ZonedDateTime today;

    public ZonedDateTime getToday() {
        return today;
    }

    public void setToday(ZonedDateTime today) {
        this.today = today;
    }

    public TimeZone getTimeZone() {
        try {
            if (today != null) {
                return TimeZone.getTimeZone(today.getZone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returned when today is null or the zone conversion throws.
        return TimeZone.getDefault();
    }
}
