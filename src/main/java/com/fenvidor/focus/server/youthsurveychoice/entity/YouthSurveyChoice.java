/*
 * JPA entity that records one survey choice made by a student. It links the student, survey and
 * choice ids under a database-generated key, and Hibernate fills in the creation and update times.
 */
package com.fenvidor.focus.server.youthsurveychoice.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class YouthSurveyChoice {

    /**
     * The database identity column assigns this key on insert. As a primitive long, it reads 0
     * until the entity has been saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long youth_survey_choice_id;
    /**
     * Stored as plain numbers with no JPA association, so loading this entity does not load the
     * student, survey or choice.
     */
    private long student_id;
    private long survey_id;
    private long survey_choice_id;

    /**
     * Hibernate sets this value when the row is inserted, and it sets updatedAt below on insert
     * and on each update.
     */
    @CreationTimestamp
    private Date createdAt;

    @UpdateTimestamp
    private Date updatedAt;

    public long getYouth_survey_choice_id() {
        return youth_survey_choice_id;
    }

    public void setYouth_survey_choice_id(long youthSurveyChoiceId) {
        this.youth_survey_choice_id = youthSurveyChoiceId;
    }

    public long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(long studentId) {
        this.student_id = studentId;
    }

    public long getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(long surveyId) {
        this.survey_id = surveyId;
    }

    public long getSurvey_choice_id() {
        return survey_choice_id;
    }

    public void setSurvey_choice_id(long surveyChoiceId) {
        this.survey_choice_id = surveyChoiceId;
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
     * Prints every field as plain values, so calling it loads nothing further from the database.
     */
    @Override
    public String toString() {
        return "YouthSurveyChoice{" +
                "youth_survey_choice_id=" + youth_survey_choice_id +
                ", student_id=" + student_id +
                ", survey_id=" + survey_id +
                ", survey_choice_id=" + survey_choice_id +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                '}';
    }
}
