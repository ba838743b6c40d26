/*
 * Carries the fields needed to create a free trial: organization name and kind, focus, start and
 * end dates, two checkpoints, a decision point, evaluation priorities, and one account request per
 * role. The five dates are stored as ZonedDateTime but read back as java.util.Date instants, which
 * drops the zone. getTimeZone recovers the zone, but only from the start date. Each date getter
 * dereferences its field, so that date must have been set before it is read.
 */
package com.fenvidor.focus.server.freetrial.request;

import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;

import java.time.ZonedDateTime;
import java.util.Date;
import java.util.TimeZone;

public class FreeTrialRequest {

    private String name_of_organization;
    private OrganizationType organization_type;
    private FocusOn focus_on;
    /**
     * All five ZonedDateTime fields keep their original offset, but only the start date's zone is
     * exposed, through getTimeZone.
     */
    private ZonedDateTime trial_start_date;
    private ZonedDateTime trial_end_date;
    private ZonedDateTime checkpoint_1;
    private ZonedDateTime checkpoint_2;
    private ZonedDateTime descision_point_date;
    private String trial_evaluation_priorities;
    /**
     * One account request slot per role, each null until its setter is called.
     */
    private FreeTrialAccountRequest corporate;
    private FreeTrialAccountRequest large_organization;
    private FreeTrialAccountRequest organization;
    private FreeTrialAccountRequest parent;
    private FreeTrialAccountRequest instructor;
    private FreeTrialAccountRequest student;

    public String getName_of_organization() {
        return name_of_organization;
    }

    public void setName_of_organization(String name_of_organization) {
        this.name_of_organization = name_of_organization;
    }

    public OrganizationType getOrganization_type() {
        return organization_type;
    }

    public void setOrganization_type(OrganizationType organization_type) {
        this.organization_type = organization_type;
    }

    public FocusOn getFocus_on() {
        return focus_on;
    }

    public void setFocus_on(FocusOn focus_on) {
        this.focus_on = focus_on;
    }

    /**
     * Converts to the same instant as a Date, so a start of 09:00 at offset +05:30 reads back as
     * 03:30 UTC. Throws NullPointerException if the start date was never set.
     */
    public Date getTrial_start_date() {
        return Date.from(this.trial_start_date.toInstant());
    }

    public void setTrial_start_date(ZonedDateTime trial_start_date) {
        this.trial_start_date = trial_start_date;
    }

    /**
     * Uses the same instant-preserving conversion as the start date. This date's zone is lost and
     * cannot be recovered from the request.
     */
    public Date getTrial_end_date() {
        return Date.from(this.trial_end_date.toInstant());
    }

    public void setTrial_end_date(ZonedDateTime trial_end_date) {
        this.trial_end_date = trial_end_date;
    }

    public Date getCheckpoint_1() {
        return Date.from(this.checkpoint_1.toInstant());
    }

    public void setCheckpoint_1(ZonedDateTime checkpoint_1) {
        this.checkpoint_1 = checkpoint_1;
    }

    public Date getCheckpoint_2() {
        return Date.from(this.checkpoint_2.toInstant());
    }

    public void setCheckpoint_2(ZonedDateTime checkpoint_2) {
        this.checkpoint_2 = checkpoint_2;
    }

    public Date getDescision_point_date() {
        return Date.from(this.descision_point_date.toInstant());
    }

    public void setDescision_point_date(ZonedDateTime descision_point_date) {
        this.descision_point_date = descision_point_date;
    }

    public String getTrial_evaluation_priorities() {
        return trial_evaluation_priorities;
    }

    public void setTrial_evaluation_priorities(String trial_evaluation_priorities) {
        this.trial_evaluation_priorities = trial_evaluation_priorities;
    }

    public FreeTrialAccountRequest getCorporate() {
        return corporate;
    }

    public void setCorporate(FreeTrialAccountRequest corporate) {
        this.corporate = corporate;
    }

    public FreeTrialAccountRequest getLarge_organization() {
        return large_organization;
    }

    public void setLarge_organization(FreeTrialAccountRequest large_organization) {
        this.large_organization = large_organization;
    }

    public FreeTrialAccountRequest getOrganization() {
        return organization;
    }

    public void setOrganization(FreeTrialAccountRequest organization) {
        this.organization = organization;
    }

    public FreeTrialAccountRequest getParent() {
        return parent;
    }

    public void setParent(FreeTrialAccountRequest parent) {
        this.parent = parent;
    }

    public FreeTrialAccountRequest getInstructor() {
        return instructor;
    }

    public void setInstructor(FreeTrialAccountRequest instructor) {
        this.instructor = instructor;
    }

    public FreeTrialAccountRequest getStudent() {
        return student;
    }

    public void setStudent(FreeTrialAccountRequest student) {
        this.student = student;
    }

    /**
     * Builds a TimeZone from the start date's ZoneId, so if the end or checkpoint dates use
     * another zone, only the start's zone is reported. Requires trial_start_date to be set.
     */
    public TimeZone getTimeZone() {
        return TimeZone.getTimeZone(this.trial_start_date.getZone());
    }
}
