/*
 * Request for analytics data by year, month and survey type, plus a zoned timestamp whose zone
 * getTimeZone turns into a java.util.TimeZone.
 */
package com.fenvidor.focus.server.survey.request;

import com.fenvidor.focus.server.surveyquestion.model.SurveyType;

import java.time.ZonedDateTime;
import java.util.TimeZone;

public class GetDataAnalyticsRequest {

    private String year;

    private String month;

    private SurveyType dataAnalyticsType;

    private ZonedDateTime zonedDateTime;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public SurveyType getDataAnalyticsType() {
        return dataAnalyticsType;
    }

    public void setDataAnalyticsType(SurveyType dataAnalyticsType) {
        this.dataAnalyticsType = dataAnalyticsType;
    }

    public ZonedDateTime getZonedDateTime() {
        return zonedDateTime;
    }

    public void setZonedDateTime(ZonedDateTime zonedDateTime) {
        this.zonedDateTime = zonedDateTime;
    }

    public TimeZone getTimeZone() {
        try {
            // If zonedDateTime is null, getZone throws a NullPointerException, which the catch
            // below handles.
            TimeZone timeZone = TimeZone.getTimeZone(zonedDateTime.getZone());
            return timeZone;
        } catch (Exception e) {
            // The fallback returns the JVM default zone, so callers get a usable zone even when
            // the timestamp is missing.
            e.printStackTrace();
            return TimeZone.getDefault();
        }
    }
}
