/*
 * A mutable request object that carries the filters for analytics and mood queries: single
 * student, instructor, class and school ids, a mobile flag, a graph type and category, list
 * filters for demographics, grades and classes, and a zoned date range. The date getters turn the
 * stored zoned times into `java.util.Date` instants, and the time zone comes from the end date
 * alone. So both dates must be set before `getFromDate`, `getToDate` or `getTimeZone` is called,
 * or those calls throw `NullPointerException`.
 */
package com.fenvidor.focus.server.data.request;

import com.fenvidor.focus.server.data.model.DataGraphType;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DataApiRequest {
    private Long student_id;
    private Long instructor_id;
    private Long class_id;
    private Long school_id;
    /**
     * Stays false unless a caller sets it.
     */
    private boolean from_mobile = false;

    private DataGraphType dataGraphType;
    private AssessmentChildCategory assessmentChildCategory;

    /**
     * The list filters start as empty lists rather than null, but each setter stores the caller's
     * list reference as is, so a null argument makes the getter return null, and later changes to
     * the caller's list show through here.
     */
    private List<String> genders = new ArrayList<>();
    private List<Integer> ages = new ArrayList<>();
    private List<String> ethnicity = new ArrayList<>();
    private List<Long> gradeIds = new ArrayList<>();
    private List<Long> classIds = new ArrayList<>();
    private ZonedDateTime fromDate;
    private ZonedDateTime toDate;

    public DataApiRequest() {
    }

    public Long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(Long student_id) {
        this.student_id = student_id;
    }

    public Long getInstructor_id() {
        return instructor_id;
    }

    public void setInstructor_id(Long instructor_id) {
        this.instructor_id = instructor_id;
    }

    public Long getClass_id() {
        return class_id;
    }

    public void setClass_id(Long class_id) {
        this.class_id = class_id;
    }

    public Long getSchool_id() {
        return school_id;
    }

    public void setSchool_id(Long school_id) {
        this.school_id = school_id;
    }

    public boolean isFrom_mobile() {
        return from_mobile;
    }

    public void setFrom_mobile(boolean from_mobile) {
        this.from_mobile = from_mobile;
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

    public List<String> getGenders() {
        return genders;
    }

    public void setGenders(List<String> genders) {
        this.genders = genders;
    }

    public List<Integer> getAges() {
        return ages;
    }

    public void setAges(List<Integer> ages) {
        this.ages = ages;
    }

    public List<String> getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(List<String> ethnicity) {
        this.ethnicity = ethnicity;
    }

    public List<Long> getGradeIds() {
        return gradeIds;
    }

    public void setGradeIds(List<Long> gradeIds) {
        this.gradeIds = gradeIds;
    }

    public List<Long> getClassIds() {
        return classIds;
    }

    public void setClassIds(List<Long> classIds) {
        this.classIds = classIds;
    }

    /**
     * `toInstant()` keeps the moment but drops the zone, so a time of 09:00 at +02:00 becomes the
     * `Date` for 07:00 UTC.
     */
    public Date getFromDate() {
        return Date.from(fromDate.toInstant());
    }

    public void setFromDate(ZonedDateTime fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * This converts the same way as `getFromDate`, keeping the instant of `toDate` and dropping
     * its zone.
     */
    public Date getToDate() {
        return Date.from(toDate.toInstant());
    }

    public void setToDate(ZonedDateTime toDate) {
        this.toDate = toDate;
    }

    /**
     * The zone is read from `toDate` only. If `fromDate` was given in another zone, that zone is
     * ignored here.
     */
    public TimeZone getTimeZone(){
        return TimeZone.getTimeZone(toDate.getZone());
    }
}
