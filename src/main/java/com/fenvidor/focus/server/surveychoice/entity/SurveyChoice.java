/*
 * JPA entity for one answer choice of a survey question. It holds text in two columns, a link to
 * its question by raw id, and a sort position. Hibernate fills in the timestamps.
 * SurveyChoiceRepository reads these rows filtered by question and ordered by sort_index.
 */
package com.fenvidor.focus.server.surveychoice.entity;

import java.util.Date;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class SurveyChoice {
    /**
     * IDENTITY lets the database assign the id on insert; as a primitive long it reads 0 on an
     * entity that has not been saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long survey_choice_id;

    private String choice;

    private String choice_es;

    /**
     * A plain column rather than a JPA relation, so no join or cascade happens; loading the
     * question needs a separate lookup.
     */
    private long survey_question_id;

    /**
     * Choices are listed by this value ascending; two choices with the same value come back in an
     * unspecified order.
     */
    private int sort_index;

    /**
     * Hibernate sets this once on insert.
     */
    @CreationTimestamp
    private Date createdAt;

    /**
     * Hibernate refreshes this on every update of the row.
     */
    @UpdateTimestamp
    private Date updatedAt;

    public long getSurvey_choice_id() {
        return survey_choice_id;
    }

    public void setSurvey_choice_id(long survey_choice_id) {
        this.survey_choice_id = survey_choice_id;
    }

    public String getChoice() {
        return choice;
    }

    public void setChoice(String choice) {
        this.choice = choice;
    }

    public String getChoice_es() {
        return choice_es;
    }

    public void setChoice_es(String choice_es) {
        this.choice_es = choice_es;
    }

    public long getSurvey_question_id() {
        return survey_question_id;
    }

    public void setSurvey_question_id(long survey_question_id) {
        this.survey_question_id = survey_question_id;
    }

    public int getSort_index() {
        return sort_index;
    }

    public void setSort_index(int sort_index) {
        this.sort_index = sort_index;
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
        // Prints every field, including both text columns, which helps when logging a choice.
        return "SurveyChoice{" +
                "survey_choice_id=" + survey_choice_id +
                ", choice='" + choice + '\'' +
                ", choice_es='" + choice_es + '\'' +
                ", survey_question_id=" + survey_question_id +
                ", sort_index=" + sort_index +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                '}';
    }
}
