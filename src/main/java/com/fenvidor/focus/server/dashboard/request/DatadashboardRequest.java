/*
 * Holds dashboard query filters: enum selectors, nullable Long ids, demographic, grade, class and
 * mood list filters, a date range and a sort direction. The range is stored as ZonedDateTime but
 * read back as java.util.Date, so the zone survives only for getTimeZone. getTimeZone takes the
 * zone from zonedDateTime first, then from toDate, and otherwise uses the JVM default. All other
 * accessors store and return references unchanged.
 */
package com.fenvidor.focus.server.dashboard.request;

import com.fenvidor.focus.server.dashboard.model.DemographicType;
import com.fenvidor.focus.server.dashboard.model.GraphType;
import com.fenvidor.focus.server.dashboard.model.TimeLine;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;
import com.fenvidor.focus.server.post.model.PostType;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class DatadashboardRequest {

    private GraphType graphType;
    private DemographicType demographicType;
    private AssessmentChildCategory assessmentChildCategory;
    private PostType postType;
    private TimeLine timeLine;

    /**
     * The four id fields are boxed Longs, so each reads as null until set, and nothing here checks
     * them against one another.
     */
    private Long entity_id;
    private Long instructor_id;
    private Long parent_id;
    private Long socio_emotional_test_question_type_id;

    /**
     * Each list starts empty rather than null, so callers can iterate without a null check unless
     * a setter has replaced it with null. Getters hand back the live list, so changes made through
     * them alter this request.
     */
    private List<String> genders = new ArrayList<String>();
    private List<Integer> ages = new ArrayList<Integer>();
    private List<String> ethnicity = new ArrayList<String>();

    private List<Long> gradeIds = new ArrayList<Long>();
    private List<Long> classIds = new ArrayList<Long>();
    private List<String> mood_update_before = new ArrayList<>();
    private List<String> mood_update_after = new ArrayList<>();

    /**
     * Kept as ZonedDateTime but exposed as Date, so the instant survives and the zone is dropped
     * on read.
     */
    private ZonedDateTime fromDate;
    private ZonedDateTime toDate;
    private String ascOrDesc;

    /**
     * Consulted before toDate when resolving the time zone, and never read by the date getters.
     */
    private ZonedDateTime zonedDateTime;

    /**
     * Primitive boolean, so it reads false when never set.
     */
    private boolean from_mobile;

    public GraphType getGraphType() {
        return graphType;
    }

    public void setGraphType(GraphType graphType) {
        this.graphType = graphType;
    }

    public DemographicType getDemographicType() {
        return demographicType;
    }

    public void setDemographicType(DemographicType demographicType) {
        this.demographicType = demographicType;
    }

    public AssessmentChildCategory getAssessmentChildCategory() {
        return assessmentChildCategory;
    }

    public void setAssessmentChildCategory(AssessmentChildCategory assessmentChildCategory) {
        this.assessmentChildCategory = assessmentChildCategory;
    }

    public PostType getPostType() {
        return postType;
    }

    public void setPostType(PostType postType) {
        this.postType = postType;
    }

    public TimeLine getTimeLine() {
        return timeLine;
    }

    public void setTimeLine(TimeLine timeLine) {
        this.timeLine = timeLine;
    }

    public Long getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(Long entity_id) {
        this.entity_id = entity_id;
    }

    public Long getInstructor_id() {
        return instructor_id;
    }

    public void setInstructor_id(Long instructor_id) {
        this.instructor_id = instructor_id;
    }

    public Long getParent_id() {
        return parent_id;
    }

    public void setParent_id(Long parent_id) {
        this.parent_id = parent_id;
    }

    public Long getSocio_emotional_test_question_type_id() {
        return socio_emotional_test_question_type_id;
    }

    public void setSocio_emotional_test_question_type_id(Long socio_emotional_test_question_type_id) {
        this.socio_emotional_test_question_type_id = socio_emotional_test_question_type_id;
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

    public List<String> getMood_update_before() {
        return mood_update_before;
    }

    public void setMood_update_before(List<String> mood_update_before) {
        this.mood_update_before = mood_update_before;
    }

    public List<String> getMood_update_after() {
        return mood_update_after;
    }

    public void setMood_update_after(List<String> mood_update_after) {
        this.mood_update_after = mood_update_after;
    }

    /**
     * Builds a new Date from the instant on each call, so 09:00 at UTC+02:00 yields the same Date
     * as 07:00 UTC. Returns null when no start was set.
     */
    public Date getFromDate() {
        if(fromDate!=null){
            return Date.from(fromDate.toInstant());
        }
        return null;
    }

    public void setFromDate(ZonedDateTime fromDate) {
        this.fromDate = fromDate;
    }

    /**
     * Converts the same way as getFromDate, and null stays null.
     */
    public Date getToDate() {
        if(toDate!=null){
            return Date.from(toDate.toInstant());
        }
        return null;
    }

    public void setToDate(ZonedDateTime toDate) {
        this.toDate = toDate;
    }

    public String getAscOrDesc() {
        return ascOrDesc;
    }

    public void setAscOrDesc(String ascOrDesc) {
        this.ascOrDesc = ascOrDesc;
    }

    public ZonedDateTime getZonedDateTime() {
        return zonedDateTime;
    }

    public void setZonedDateTime(ZonedDateTime zonedDateTime) {
        this.zonedDateTime = zonedDateTime;
    }

    /**
     * Resolution order is zonedDateTime's zone, then toDate's zone, then the JVM default, and
     * fromDate's zone is never consulted. For example, with zonedDateTime unset and toDate at
     * offset +05:30, the result is the TimeZone for that offset.
     */
    public TimeZone getTimeZone() {
        try {
            if(zonedDateTime!=null){
                return TimeZone.getTimeZone(zonedDateTime.getZone());
            }
            if(toDate!=null){
                return TimeZone.getTimeZone(toDate.getZone());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TimeZone.getDefault();
    }

    public boolean isFrom_mobile() {
        return from_mobile;
    }

    public void setFrom_mobile(boolean from_mobile) {
        this.from_mobile = from_mobile;
    }
}
