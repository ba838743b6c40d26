/*
 * Carries the parameters of a data request: student ids, a graph type, an assessment child
 * category, a mobile flag and a date range. The range is stored as ZonedDateTime values but handed
 * out as java.util.Date instants. getTimeZone takes the zone from zonedDateTime or, when that is
 * null, from toDate.
 */
package com.fenvidor.focus.server.parent.request;

import com.fenvidor.focus.server.data.model.DataGraphType;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ParentDataApiRequest {
    /**
     * Starts empty, so readers get a list rather than null unless the setter is given null.
     */
    private List<Long> studentIds = new ArrayList<>();
    private DataGraphType dataGraphType;
    private AssessmentChildCategory assessmentChildCategory;
    private boolean from_mobile = false;
    private ZonedDateTime fromDate;
    private ZonedDateTime toDate;

    private ZonedDateTime zonedDateTime;

    public List<Long> getStudentIds() {
        return studentIds;
    }

    public void setStudentIds(List<Long> studentIds) {
        this.studentIds = studentIds;
    }

    public DataGraphType getDataGraphType() {
        return dataGraphType;
    }

    public void setDataGraphType(DataGraphType dataGraphType) {
        this.dataGraphType = dataGraphType;
    }

    public AssessmentChildCategory getAssessmentChildCategory() {
        return assessmentChildCategory;
    }

    public void setAssessmentChildCategory(AssessmentChildCategory assessmentChildCategory) {
        this.assessmentChildCategory = assessmentChildCategory;
    }

    public boolean isFrom_mobile() {
        return from_mobile;
    }

    public void setFrom_mobile(boolean from_mobile) {
        this.from_mobile = from_mobile;
    }

    /**
     * Returns a Date for the same instant but drops the zone, so callers needing the zone must use
     * getTimeZone; null stays null.
     */
    public Date getFromDate() {
        if (fromDate != null) {
            return Date.from(fromDate.toInstant());
        }
        return null;
    }

    public void setFromDate(ZonedDateTime fromDate) {
        this.fromDate = fromDate;
    }

    public Date getToDate() {
        if (toDate != null) {
            return Date.from(toDate.toInstant());
        }
        return null;
    }

    public void setToDate(ZonedDateTime toDate) {
        this.toDate = toDate;
    }

    public ZonedDateTime getZonedDateTime() {
        return zonedDateTime;
    }

    public void setZonedDateTime(ZonedDateTime zonedDateTime) {
        this.zonedDateTime = zonedDateTime;
    }

    public TimeZone getTimeZone() {
        try {
            if (zonedDateTime != null) {
                return TimeZone.getTimeZone(zonedDateTime.getZone());
            } else if (toDate != null) {
                return TimeZone.getTimeZone(toDate.getZone());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when both fields are null or the conversion throws, giving the JVM default zone.
        return TimeZone.getDefault();
    }
}
