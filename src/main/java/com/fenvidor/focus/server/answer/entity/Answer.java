/*
 * Maps a JPA entity that stores free answer text with the ids of its test result and question.
 * Those ids are plain long columns rather than mapped associations, and the database generates the
 * answer's own id.
 */
package com.fenvidor.focus.server.answer.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * A student's answer to one lesson test question, within one test result.
 */
@Entity
@Getter
@Setter
public class Answer {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long answer_id;
    private long test_result_id;
    private long question_id;
    private String answer_text;
}
