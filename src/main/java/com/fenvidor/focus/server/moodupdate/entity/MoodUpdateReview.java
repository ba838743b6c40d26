/*
 * JPA entity holding one review record tied to a mood update. It carries the student's current
 * mood, sub-mood, text and score under a standard, the student's first and last name, and a
 * parallel set of need_to_update values with Spanish texts, plus a source standard and an
 * assessment id. It is a plain set of fields with accessors and no logic. Every id and score is a
 * primitive, so an unset value reads as 0 rather than null; only the text fields can be null.
 */
package com.fenvidor.focus.server.moodupdate.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

/**
 * Jackson skips the hibernateLazyInitializer and handler properties that appear when Hibernate
 * returns a lazy proxy of this entity, so serializing such a proxy does not fail on those
 * internals.
 */
@Entity
@JsonIgnoreProperties(value = { "hibernateLazyInitializer", "handler" })
public class MoodUpdateReview {

    // Assigned by the database's identity column on insert; it stays 0 on instances that have not
    // been saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long mood_update_review_id;

    // Refers to a MoodUpdate only by its numeric id. No JPA association is declared, so loading a
    // review never loads the mood update, and callers look it up by this id themselves.
    private long mood_update_id;

    private long standard_id;

    private long mood_id;

    private String text;

    // Unlike the score in MoodUpdate, this one has no JsonIgnore, so it is included when the
    // review is serialized.
    private double score;

    private long sub_mood_id;

    private String sub_mood_text;

    private long student_id;

    // The names are held directly on the review next to student_id, with no association to a
    // student entity, so they are whatever was set when the row was written.
    private String first_name;

    private String last_name;


    // Kept apart from standard_id, so a review can carry two standards at once. Both default to 0
    // when unset.
    private long from_standard_id;

    // Starts the need_to_update group. It mirrors mood_id, text, score, sub_mood_id and
    // sub_mood_text and adds Spanish texts that the current-mood group lacks. Each field is set
    // and read on its own, so nothing keeps the two groups in step.
    private long need_to_update_mood_id;

    private String need_to_update_text;

    private String need_to_update_text_es;

    private double need_to_update_score;

    private long need_to_update_sub_mood_id;

    private String need_to_update_sub_mood_text;

    private String need_to_update_sub_mood_text_es;

    // A plain numeric reference like the other ids; 0 means it was never set.
    private long assessment_id;


    // No-argument constructor that JPA and Jackson use to create instances before setting fields.
    public MoodUpdateReview() {

    }

    public long getMood_update_review_id() {
        return mood_update_review_id;
    }

    public void setMood_update_review_id(long mood_update_review_id) {
        this.mood_update_review_id = mood_update_review_id;
    }

    public long getMood_update_id() {
        return mood_update_id;
    }

    public void setMood_update_id(long mood_update_id) {
        this.mood_update_id = mood_update_id;
    }

    public long getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(long standard_id) {
        this.standard_id = standard_id;
    }

    public long getMood_id() {
        return mood_id;
    }

    public void setMood_id(long mood_id) {
        this.mood_id = mood_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public long getSub_mood_id() {
        return sub_mood_id;
    }

    public void setSub_mood_id(long sub_mood_id) {
        this.sub_mood_id = sub_mood_id;
    }

    public String getSub_mood_text() {
        return sub_mood_text;
    }

    public void setSub_mood_text(String sub_mood_text) {
        this.sub_mood_text = sub_mood_text;
    }

    public long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(long student_id) {
        this.student_id = student_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public long getFrom_standard_id() {
        return from_standard_id;
    }

    public void setFrom_standard_id(long from_standard_id) {
        this.from_standard_id = from_standard_id;
    }

    public long getNeed_to_update_mood_id() {
        return need_to_update_mood_id;
    }

    public void setNeed_to_update_mood_id(long need_to_update_mood_id) {
        this.need_to_update_mood_id = need_to_update_mood_id;
    }

    public String getNeed_to_update_text() {
        return need_to_update_text;
    }

    public void setNeed_to_update_text(String need_to_update_text) {
        this.need_to_update_text = need_to_update_text;
    }

    public String getNeed_to_update_text_es() {
        return need_to_update_text_es;
    }

    public void setNeed_to_update_text_es(String need_to_update_text_es) {
        this.need_to_update_text_es = need_to_update_text_es;
    }

    public double getNeed_to_update_score() {
        return need_to_update_score;
    }

    public void setNeed_to_update_score(double need_to_update_score) {
        this.need_to_update_score = need_to_update_score;
    }

    public long getNeed_to_update_sub_mood_id() {
        return need_to_update_sub_mood_id;
    }

    public void setNeed_to_update_sub_mood_id(long need_to_update_sub_mood_id) {
        this.need_to_update_sub_mood_id = need_to_update_sub_mood_id;
    }

    public String getNeed_to_update_sub_mood_text() {
        return need_to_update_sub_mood_text;
    }

    public void setNeed_to_update_sub_mood_text(String need_to_update_sub_mood_text) {
        this.need_to_update_sub_mood_text = need_to_update_sub_mood_text;
    }

    public String getNeed_to_update_sub_mood_text_es() {
        return need_to_update_sub_mood_text_es;
    }

    public void setNeed_to_update_sub_mood_text_es(String need_to_update_sub_mood_text_es) {
        this.need_to_update_sub_mood_text_es = need_to_update_sub_mood_text_es;
    }

    public long getAssessment_id() {
        return assessment_id;
    }

    public void setAssessment_id(long assessment_id) {
        this.assessment_id = assessment_id;
    }



    // Text form for logging. It includes first_name and last_name and omits assessment_id, so the
    // assessment has to be read through getAssessment_id.
    @Override
    public String toString() {
        return "MoodUpdateReview{" +
                "mood_update_review_id=" + mood_update_review_id +
                ", mood_update_id=" + mood_update_id +
                ", standard_id=" + standard_id +
                ", mood_id=" + mood_id +
                ", text='" + text + '\'' +
                ", score=" + score +
                ", sub_mood_id=" + sub_mood_id +
                ", sub_mood_text='" + sub_mood_text + '\'' +
                ", student_id=" + student_id +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", from_standard_id=" + from_standard_id +
                ", need_to_update_mood_id=" + need_to_update_mood_id +
                ", need_to_update_text='" + need_to_update_text + '\'' +
                ", need_to_update_text_es='" + need_to_update_text_es + '\'' +
                ", need_to_update_score=" + need_to_update_score +
                ", need_to_update_sub_mood_id=" + need_to_update_sub_mood_id +
                ", need_to_update_sub_mood_text='" + need_to_update_sub_mood_text + '\'' +
                ", need_to_update_sub_mood_text_es='" + need_to_update_sub_mood_text_es + '\'' +
                '}';
    }
}
