/*
 * Column names of the upcoming_update table as constants, so row mapping reads columns by one
 * shared name.
 */
package com.fenvidor.focus.server.upcomingupdate.metamodel;

public class UpcomingUpdate_ {

    public static final String UPCOMING_UPDATE_ID = "upcoming_update_id";
    public static final String TEXT = "text";
    public static final String TEXT_ES = "text_es";
    public static final String CREATED_AT = "created_at";
    public static final String UPDATED_AT = "updated_at";
}
