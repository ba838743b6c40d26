/*
 * JPA entity holding two name pairs, each with an English and an _es column, under a
 * database-generated key.
 */
package com.fenvidor.focus.server.screen.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * An app screen with its display names (screen table).
 */
@Entity
@Getter
@Setter
public class Screen {

    /**
     * IDENTITY leaves screen_id at 0 on a new object until the insert returns the generated key.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long screen_id;
    private String name;
    private String name_es;
    private String screen_display_name;
    private String screen_display_name_es;
}
