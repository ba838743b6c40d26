/*
 * JPA entity for one grade, with an identity-generated id and names in two languages. Jackson
 * skips the hibernateLazyInitializer and handler properties, so a lazily loaded proxy of it can
 * still be written as JSON.
 */
package com.fenvidor.focus.server.grade.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * Mapped entity for the grade table (grade bands such as K-2, 3-5, 6-12).
 */
@Entity
@Getter
@Setter
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"})
public class Grade {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long grade_id;
    private String grade_name;
    private String grade_name_es;
}
