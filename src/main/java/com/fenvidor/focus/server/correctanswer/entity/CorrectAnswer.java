/*
 * JPA entity that stores a correct answer's text against a question id, with a database-generated
 * identity key. The repository looks these rows up by question.
 */
package com.fenvidor.focus.server.correctanswer.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

@Entity
public class CorrectAnswer {
    /**
     * Stays 0 until the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long correct_answer_id;
    /**
     * No uniqueness is declared here, so one question may have several rows.
     */
    private long question_id;
    private String correct_answer_text;

    public long getCorrect_answer_id() {
        return correct_answer_id;
    }

    public void setCorrect_answer_id(long correct_answer_id) {
        this.correct_answer_id = correct_answer_id;
    }

    public String getCorrect_answer_text() {
        return correct_answer_text;
    }

    public void setCorrect_answer_text(String correct_answer_text) {
        this.correct_answer_text = correct_answer_text;
    }

    public long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(long question_id) {
        this.question_id = question_id;
    }
}
