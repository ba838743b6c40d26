/*
 * JPA entity for one survey question. It holds question text in two columns, whether one or
 * several choices may be picked, which survey type the question belongs to, and an ordering index.
 * Hibernate sets its timestamps. Choices point back to it through SurveyChoice's
 * survey_question_id column, so this entity holds no collection of them. Both enums are stored by
 * constant name, so the enum types and the column definitions here must list the same names.
 */
package com.fenvidor.focus.server.surveyquestion.entity;

import com.fenvidor.focus.server.surveyquestion.model.SurveyChoiceType;
import com.fenvidor.focus.server.surveyquestion.model.SurveyType;

import java.util.Date;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class SurveyQuestion {
    /**
     * IDENTITY means the database assigns the id on insert; an unsaved entity reads 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long survey_question_id;

    private String question;
    private String question_es;

    /**
     * STRING stores the constant name; the columnDefinition allows only SINGLE and MULTIPLE, so
     * renaming or adding a SurveyChoiceType constant means changing this list too, or the rows
     * will not save or load.
     */
    @Enumerated(value = EnumType.STRING)
    @Column(name = "choice_type", columnDefinition = "enum('SINGLE','MULTIPLE')")
    private SurveyChoiceType choice_type;

    /**
     * Same rule as choice_type: the four names here must match SurveyType's constants exactly.
     */
    @Enumerated(value = EnumType.STRING)
    @Column(name = "type", columnDefinition = "enum('LARGE_ORGANIZATION','ORGANIZATION','INSTRUCTOR','YOUTH')")
    private SurveyType type;

    /**
     * A primitive long, so it reads 0 until set.
     */
    private long survey_question_index;

    /**
     * Hibernate sets this once on insert and refreshes updatedAt on each update.
     */
    @CreationTimestamp
    private Date createdAt;

    @UpdateTimestamp
    private Date updatedAt;

    public long getSurvey_question_id() {
        return survey_question_id;
    }

    public void setSurvey_question_id(long survey_question_id) {
        this.survey_question_id = survey_question_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_es() {
        return question_es;
    }

    public void setQuestion_es(String question_es) {
        this.question_es = question_es;
    }

    public SurveyChoiceType getChoice_type() {
        return choice_type;
    }

    public void setChoice_type(SurveyChoiceType choice_type) {
        this.choice_type = choice_type;
    }

    public SurveyType getType() {
        return type;
    }

    public void setType(SurveyType type) {
        this.type = type;
    }

    public long getSurvey_question_index() {
        return survey_question_index;
    }

    public void setSurvey_question_index(long survey_question_index) {
        this.survey_question_index = survey_question_index;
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
        // Omits question_es, so logs show only the question column's text.
        return "SurveyQuestion{" +
                "survey_question_id=" + survey_question_id +
                ", question='" + question + '\'' +
                ", choice_type=" + choice_type +
                ", type=" + type +
                ", survey_question_index=" + survey_question_index +
                ", createdAt=" + createdAt +
                ", updatedAt=" + updatedAt +
                '}';
    }
}
