/*
 * Holds two display strings with a count, a score and a set of student IDs. Its fields are public
 * and are also reached through getters and setters, so both paths change the same state.
 */
package com.fenvidor.focus.server.assessment.model;

import java.util.LinkedHashSet;

public class AssessmentOccuranceAndCompetencyScore {

  public String text_to_display;
  public String text_to_display_es;
  /**
   * The 0L default is always replaced by the constructor argument, which may itself be null.
   */
  public Long count = 0L;
  /**
   * The constructor does not set score, so it reads 0.0 until setScore is called.
   */
  public Double score = 0.0;
  /**
   * The LinkedHashSet drops a repeated ID and keeps IDs in the order they were first added.
   * getStudentIds returns this same set, so adding to the result changes this object.
   */
  public LinkedHashSet<Long> studentIds = new LinkedHashSet<>();

  public AssessmentOccuranceAndCompetencyScore(String text_to_display, String text_to_display_es, Long count){
    this.text_to_display = text_to_display;
    this.text_to_display_es = text_to_display_es;
      this.count = count;
  }

    public String getText_to_display() {
        return text_to_display;
    }

    public void setText_to_display(String text_to_display) {
        this.text_to_display = text_to_display;
    }

    public String getText_to_display_es() {
        return text_to_display_es;
    }

    public void setText_to_display_es(String text_to_display_es) {
        this.text_to_display_es = text_to_display_es;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public Double getScore() {
        return score;
    }

    public void setScore(Double score) {
        this.score = score;
    }

    public LinkedHashSet<Long> getStudentIds() {
        return studentIds;
    }

    public void setStudentIds(LinkedHashSet<Long> studentIds) {
        this.studentIds = studentIds;
    }
}
