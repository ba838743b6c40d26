/*
 * JPA entity for one answer option: the database assigns the id on insert, question_id links the
 * option to its question as a plain number with no JPA relation, and the text is held in two
 * columns.
 */
package com.fenvidor.focus.server.multiplechoiceoption.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * An answer option of a lesson test question (multiple_choice_option table).
 */
@Entity
@Getter
@Setter
public class MultipleChoiceOption {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long multiple_choice_option_id;
    private long question_id;
    private String option_text;
    private String option_text_es;
}
