/*
 * Persistent question row that belongs to a test and holds its text and a type label. Fields are
 * public and also have getter/setter pairs, so callers can use either.
 */
package com.fenvidor.focus.server.question.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

@Entity
public class Question {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
   public long question_id;
   /**
    * Links the question to its test; QuestionRepository filters on this column with native SQL.
    */
   public long test_id;
   public String question_text;
   public String question_type;
   /**
    * A second text column kept alongside question_text, with its own accessor pair.
    */
   public String question_text_es;

    public long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(long question_id) {
        this.question_id = question_id;
    }

    public long getTest_id() {
        return test_id;
    }

    public void setTest_id(long test_id) {
        this.test_id = test_id;
    }

    public String getQuestion_text() {
        return question_text;
    }

    public void setQuestion_text(String question_text) {
        this.question_text = question_text;
    }

    public String getQuestion_text_es() {
        return question_text_es;
    }

    public void setQuestion_text_es(String question_text_es) {
        this.question_text_es = question_text_es;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }
}
