/*
 * Persistent JPA record linking a large organization to a survey choice within a survey. The three
 * ids are stored as plain long columns with no relationship mappings, so nothing here checks that
 * they refer to existing rows. Hibernate fills in the creation and update timestamps.
 */
package com.fenvidor.focus.server.largeorganizationsurveychoice.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class LargeOrganizationSurveyChoice {
    /**
     * The database identity column assigns the key on insert, so a new, unsaved instance holds 0
     * here.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long large_organization_survey_choice_id;

    /**
     * These three ids are plain numbers with no foreign-key mapping, so callers must keep them
     * consistent with the survey and organization tables themselves.
     */
    private long large_organization_id;

    private long survey_id;

    private long survey_choice_id;

    /**
     * Hibernate sets this when the row is first inserted, replacing any value given through the
     * setter before that insert.
     */
    @CreationTimestamp
    private Date createdAt;

    /**
     * Hibernate refreshes this on every insert and update flush, so values set by hand are
     * replaced when the entity is saved.
     */
    @UpdateTimestamp
    private Date updatedAt;

    public long getLarge_organization_survey_choice_id() {
        return large_organization_survey_choice_id;
    }

    public void setLarge_organization_survey_choice_id(long large_organization_survey_choice_id) {
        this.large_organization_survey_choice_id = large_organization_survey_choice_id;
    }

    public long getLarge_organization_id() {
        return large_organization_id;
    }

    public void setLarge_organization_id(long large_organization_id) {
        this.large_organization_id = large_organization_id;
    }

    public long getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(long survey_id) {
        this.survey_id = survey_id;
    }

    public long getSurvey_choice_id() {
        return survey_choice_id;
    }

    public void setSurvey_choice_id(long survey_choice_id) {
        this.survey_choice_id = survey_choice_id;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Prints every field; both timestamps show null until the entity has been persisted.
     */
    @Override
    public String toString() {
        return "LargeOrganizationSurveyChoice{" +
                "large_organization_survey_choice_id=" + large_organization_survey_choice_id +
                ", large_organization_id=" + large_organization_id +
                ", survey_id=" + survey_id +
                ", survey_choice_id=" + survey_choice_id +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                '}';
    }
}
