/*
 * JPA entity recording which survey choice an organization picked for a survey. Each row gets a
 * database-generated identity key, and Hibernate fills the creation and update timestamps. The
 * organization, survey and choice are plain long columns, not mapped relationships, so nothing
 * joins or cascades through them.
 */
package com.fenvidor.focus.server.organizationsurveychoice.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class OrganizationSurveyChoice {

    /**
     * IDENTITY means the database assigns the key on insert; until then it holds the long default
     * of 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long organization_survey_choice_id;

    /**
     * An unset id stays 0, since primitive long cannot be null.
     */
    private long organization_id;

    private long survey_id;

    private long survey_choice_id;

    /**
     * Filled by Hibernate on first insert; null before the entity is persisted.
     */
    @CreationTimestamp
    private Date createdAt;

    /**
     * Refreshed by Hibernate on each update of the row.
     */
    @UpdateTimestamp
    private Date updatedAt;

    public long getOrganization_survey_choice_id() {
        return organization_survey_choice_id;
    }

    public void setOrganization_survey_choice_id(long organization_survey_choice_id) {
        this.organization_survey_choice_id = organization_survey_choice_id;
    }

    public long getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(long organization_id) {
        this.organization_id = organization_id;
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

    @Override
    public String toString() {
        // Prints every field, so timestamps show as null for an unsaved instance.
        return "OrganizationSurveyChoice{" +
                "organization_survey_choice_id=" + organization_survey_choice_id +
                ", organization_id=" + organization_id +
                ", survey_id=" + survey_id +
                ", survey_choice_id=" + survey_choice_id +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                '}';
    }
}
