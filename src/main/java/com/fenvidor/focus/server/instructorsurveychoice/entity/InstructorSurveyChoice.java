/*
 * Stores one record tying an instructor id to a survey id and the survey choice id picked, with
 * Hibernate filling in both timestamps. The three reference fields are plain numbers rather than
 * mapped relations, so nothing on this side checks that the ids point at existing rows.
 */
package com.fenvidor.focus.server.instructorsurveychoice.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class InstructorSurveyChoice {
    /**
     * The database assigns this value on insert (identity column), so it stays 0 on a new object
     * until the entity is saved.
     */
    @Id
    @GeneratedValue(strategy  = GenerationType.IDENTITY)
    private long instructor_survey_choice_id;
    /**
     * Plain ids with no foreign-key mapping, so any value, including 0, is accepted here.
     */
    private long instructor_id;
    private long survey_id;
    private long survey_choice_id;
    /**
     * Hibernate sets this once, when the row is first inserted.
     */
    @CreationTimestamp
    private Date createdAt;
    /**
     * Hibernate refreshes this on every update that is flushed, so setting it by hand does not
     * stick.
     */
    @UpdateTimestamp
    private Date updatedAt;

    public long getInstructor_survey_choice_id() {
        return instructor_survey_choice_id;
    }

    public void setInstructor_survey_choice_id(long instructor_survey_choice_id) {
        this.instructor_survey_choice_id = instructor_survey_choice_id;
    }

    public long getInstructor_id() {
        return instructor_id;
    }

    public void setInstructor_id(long instructor_id) {
        this.instructor_id = instructor_id;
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
        return "InstructorSurveyChoice{" +
                "instructor_survey_choice_id=" + instructor_survey_choice_id +
                ", instructor_id=" + instructor_id +
                ", survey_id=" + survey_id +
                ", survey_choice_id=" + survey_choice_id +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                '}';
    }
}
