/*
 * Maps one stored update row per student, standard and data set, holding English and Spanish text,
 * a numeric score and a creation time. The database generates the id on insert and Hibernate sets
 * the timestamp, so callers set only the remaining fields through the plain getters and setters.
 */
package com.fenvidor.focus.server.responsibledecisionmaking.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;

@Entity
public class ResponsibleDecisionMakingUpdate {
  /**
   * IDENTITY leaves the key to the database's auto-increment column, so it is zero on a new
   * instance and filled in when the entity is persisted.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private long responsible_decision_making_update_id;

  private long student_id;
  private long standard_id;
  private long data_set_id;

  @Column(length = 65555)
  private String text;
  @Column(length = 65555)
  private String text_es;

  /**
   * Jackson leaves this property out of JSON output and ignores it on input, but it is still
   * persisted and readable through getScore.
   */
  @JsonIgnore
  private double score;

  /**
   * Hibernate fills this at insert, so the not-null column is satisfied without a caller setting
   * it.
   */
  @Column(name = "created_at", nullable = false)
  @CreationTimestamp
  public Date createdAt;

  public long getResponsible_decision_making_update_id() {
    return responsible_decision_making_update_id;
  }

  public void setResponsible_decision_making_update_id(long responsible_decision_making_update_id) {
    this.responsible_decision_making_update_id = responsible_decision_making_update_id;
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

  public long getData_set_id() {
    return data_set_id;
  }

  public void setData_set_id(long data_set_id) {
    this.data_set_id = data_set_id;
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
