/*
 * JPA entity for survey periods. The id comes from the database identity column on insert,
 * question_index is a long that selects the question, and both bounds are plain Date columns.
 */
package com.fenvidor.focus.server.survey.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

/**
 * A survey period: between start_time and end_time the survey question with question_index is
 * asked.
 */
@Entity
@Getter
@Setter
public class Survey {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long survey_id;
    private long question_index;
    private Date start_time;
    private Date end_time;
}
