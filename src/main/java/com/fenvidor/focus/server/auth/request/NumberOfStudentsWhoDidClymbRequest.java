/*
 * Mutable holder for a class id, an organization id and a date range received as ZonedDateTime.
 * The date getters convert to java.util.Date for callers that need that type, and getTimeZone
 * exposes the zone the range was expressed in. Both ids are primitives and read as 0 when unset.
 */
package com.fenvidor.focus.server.auth.request;

import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

public class NumberOfStudentsWhoDidClymbRequest {
    private long class_id;
    private ZonedDateTime fromDate;
    private ZonedDateTime toDate;
    private long organization_id;

    public long getClass_id() {
        return class_id;
    }

    public void setClass_id(long class_id) {
        this.class_id = class_id;
    }

    /**
     * Converts through the instant, so the same moment is kept but the zone is dropped; a null
     * date stays null rather than falling back to a default.
     */
    public Date getFromDate() {
        if(fromDate != null){
            return Date.from(fromDate.toInstant());
        }
        return null;
    }

    public void setFromDate(ZonedDateTime fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        if(toDate != null){
            return Date.from(toDate.toInstant());
        }
        return null;
    }

    public void setToDate(ZonedDateTime toDate) {
        this.toDate = toDate;
    }

    /**
     * Only toDate's zone is used. With no toDate, or if the conversion throws, the JVM default
     * zone is returned, so fromDate's zone never affects the result.
     */
    public TimeZone getTimeZone(){
        try {
            if (toDate != null) {
                return TimeZone.getTimeZone(toDate.getZone());
            }
        }catch(Exception e){
            e.printStackTrace();
        }
            return TimeZone.getDefault();

    }

    public long getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(long organization_id) {
        this.organization_id = organization_id;
    }
}
