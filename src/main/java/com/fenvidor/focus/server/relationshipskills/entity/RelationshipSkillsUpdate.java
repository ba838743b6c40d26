/*
 * Persistent record of one relationship-skills update for a student and a standard, holding a
 * score and English and Spanish text. The repository treats text, text_es and data_set_ids as
 * parallel comma-separated lists, takes the item at one position from each, and filters rows by
 * student_id and created_at.
 */
package com.fenvidor.focus.server.relationshipskills.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;

@Entity
public class RelationshipSkillsUpdate {
    /**
     * This is a primitive long, so it reads 0 until the database assigns the identity value on
     * insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long relationship_skills_update_id;
    private long student_id;
    private long standard_id;
    /**
     * These are comma-separated and line up item by item with text and text_es. The repository
     * groups rows on the item at one position.
     */
    private String data_set_ids;
    private String original_scores;

    /**
     * Each comma-separated item here matches by position an item in text_es and data_set_ids.
     */
    @Column(length = 65555)
    private String text;
    @Column(length = 65555)
    private String text_es;
    private double score;

    /**
     * Hibernate fills this when the row is inserted, so the non-null column is set without calling
     * the setter. It is left out of JSON output.
     */
    @Column(name = "created_at", nullable = false)
    @CreationTimestamp
    @JsonIgnore
    public Date createdAt;


    public RelationshipSkillsUpdate() {
    }

    public long getRelationship_skills_update_id() {
        return relationship_skills_update_id;
    }

    public void setRelationship_skills_update_id(long relationship_skills_update_id) {
        this.relationship_skills_update_id = relationship_skills_update_id;
    }

    public long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(long student_id) {
        this.student_id = student_id;
    }

    public long getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(long standard_id) {
        this.standard_id = standard_id;
    }

    public String getData_set_ids() {
        return data_set_ids;
    }

    public void setData_set_ids(String data_set_ids) {
        this.data_set_ids = data_set_ids;
    }

    public String getOriginal_scores() {
        return original_scores;
    }

    public void setOriginal_scores(String original_scores) {
        this.original_scores = original_scores;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText_es() {
        return text_es;
    }

    public void setText_es(String text_es) {
        this.text_es = text_es;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
