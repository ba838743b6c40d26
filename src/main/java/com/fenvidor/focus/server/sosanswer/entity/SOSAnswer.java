/*
 * JPA entity for one stored answer row: a primary key generated by the database, plus the ids of
 * the request, question and option it links. Jackson skips Hibernate's proxy fields, so a lazily
 * loaded instance can still be serialized.
 */
package com.fenvidor.focus.server.sosanswer.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

@Entity
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class SOSAnswer {
    // The database assigns this value on insert; because the field is a primitive long, it reads 0
    // until then, never null.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long sos_answer_id;

    private long sos_request_id;

    private long sos_question_id;

    private long sos_option_id;

    public long getSos_answer_id() {
        return sos_answer_id;
    }

    public void setSos_answer_id(long sos_answer_id) {
        this.sos_answer_id = sos_answer_id;
    }

    public long getSos_request_id() {
        return sos_request_id;
    }

    public void setSos_request_id(long sos_request_id) {
        this.sos_request_id = sos_request_id;
    }

    public long getSos_question_id() {
        return sos_question_id;
    }

    public void setSos_question_id(long sos_question_id) {
        this.sos_question_id = sos_question_id;
    }

    public long getSos_option_id() {
        return sos_option_id;
    }

    public void setSos_option_id(long sos_option_id) {
        this.sos_option_id = sos_option_id;
    }
}
