/*
 * Persists one assessment result per row, tying a student and a standard to five pairs of an id
 * and a numeric score, plus one PVState value. JPA maps each private field to a column and uses
 * the getters and setters for reads and writes. Hibernate fills the two timestamp fields itself,
 * so callers set only the identifying ids, the scores and the state before saving.
 */
package com.fenvidor.focus.server.assessment.entity;

import com.fenvidor.focus.server.pvstate.model.PVState;
import com.fenvidor.focus.server.pvstate.model.PVStateEnumConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class Assessment {
    /**
     * The database assigns this key on insert (IDENTITY), so a new entity holds 0 until it is
     * saved and the generated value is read back into it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long assessment_id;
    /**
     * These ids and scores are primitive types, so a field never set is stored as 0 or 0.0 rather
     * than null, and nothing here marks it as missing.
     */
    private long student_id;
    private long standard_id;
    /**
     * Each of the five areas is a pair: an id field that references the rated item and a double
     * score for it, set and read separately through their own accessors.
     */
    private long self_awareness_id;
    private double self_awareness_score;
    private long responsible_decision_making_id;
    private double responsible_decision_making_score;
    private long self_management_id;
    private double self_management_score;
    private long social_awareness_id;
    private double social_awareness_score;
    private long relationship_skills_id;
    private double relationship_skills_score;
    /**
     * The column definition lists the eleven labels the database accepts and is used when the
     * schema is generated. PVStateEnumConverter translates between the PVState value and the
     * stored label, so any new PVState constant needs a matching label added here.
     */
    @Column(name = "pv_state",
            columnDefinition = "enum('Ventral','Ventral Sympathetic','Ventral Dorsal'," +
                    "'Sympathetic Ventral','Sympathetic','Sympathetic Dorsal','Dorsal Ventral'," +
                    "'Dorsal to neutral','Dorsal to Dorsal Ventral'," +
                    "'Dorsal Sympathetic','Dorsal')")
    @Convert(converter = PVStateEnumConverter.class)
    private PVState pv_state;

    /**
     * Hibernate sets this once when the row is first inserted. The column is non-nullable, so an
     * insert has to go through this mapping.
     */
    @Column(name = "created_at", nullable = false)
    @CreationTimestamp
    public Date createdAt;
    /**
     * Hibernate refreshes this each time the entity is written back as changed.
     */
    @Column(name = "updated_at")
    @UpdateTimestamp
    public Date updatedAt;

    public long getAssessment_id() {
        return assessment_id;
    }

    public void setAssessment_id(long assessment_id) {
        this.assessment_id = assessment_id;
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

    public long getSelf_awareness_id() {
        return self_awareness_id;
    }

    public void setSelf_awareness_id(long self_awareness_id) {
        this.self_awareness_id = self_awareness_id;
    }

    public double getSelf_awareness_score() {
        return self_awareness_score;
    }

    public void setSelf_awareness_score(double self_awareness_score) {
        this.self_awareness_score = self_awareness_score;
    }

    public long getResponsible_decision_making_id() {
        return responsible_decision_making_id;
    }

    public void setResponsible_decision_making_id(long responsible_decision_making_id) {
        this.responsible_decision_making_id = responsible_decision_making_id;
    }

    public double getResponsible_decision_making_score() {
        return responsible_decision_making_score;
    }

    public void setResponsible_decision_making_score(double responsible_decision_making_score) {
        this.responsible_decision_making_score = responsible_decision_making_score;
    }

    public long getSelf_management_id() {
        return self_management_id;
    }

    public void setSelf_management_id(long self_management_id) {
        this.self_management_id = self_management_id;
    }

    public double getSelf_management_score() {
        return self_management_score;
    }

    public void setSelf_management__score(double self_management__score) {
        this.self_management_score = self_management__score;
    }

    public long getSocial_awareness_id() {
        return social_awareness_id;
    }

    public void setSocial_awareness_id(long social_awareness_id) {
        this.social_awareness_id = social_awareness_id;
    }


    public double getSocial_awareness_score() {
        return social_awareness_score;
    }

    public void setSocial_awareness_score(double social_awareness_score) {
        this.social_awareness_score = social_awareness_score;
    }

    public long getRelationship_skills_id() {
        return relationship_skills_id;
    }

    public void setRelationship_skills_id(long relationship_skills_id) {
        this.relationship_skills_id = relationship_skills_id;
    }

    public double getRelationship_skills_score() {
        return relationship_skills_score;
    }

    public void setRelationship_skills_score(double relationship_skills_score) {
        this.relationship_skills_score = relationship_skills_score;
    }

    public PVState getPv_state() {
        return pv_state;
    }

    public void setPv_state(PVState pv_state) {
        this.pv_state = pv_state;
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
}
