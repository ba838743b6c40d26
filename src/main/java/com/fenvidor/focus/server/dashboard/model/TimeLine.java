/*
 * Time granularities available: daily, weekly, monthly and yearly.
 */
package com.fenvidor.focus.server.dashboard.model;

public enum TimeLine {
    DAILY,
    WEEKLY,
    MONTHLY,
    YEARLY
}
