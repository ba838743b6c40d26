/*
 * JPA entity for one gender value and its Spanish text; gender_id comes from a database identity
 * column, so it stays 0 until the row is saved.
 */
package com.fenvidor.focus.server.gender.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * Gender value with its Spanish label (gender table), the counterpart of Ethnicity.
 */
@Entity
@Getter
@Setter
public class Gender {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long gender_id;
    private String gender;
    private String gender_es;
}
