/*
 * JPA entity for one mood_and_color row: three colour strings tied to a mood by its raw id, with
 * the id assigned by the database on insert.
 */
package com.fenvidor.focus.server.moodandcolor.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

/**
 * Colours shown for a mood (mood_and_color table). MoodAndColorRepositoryImpl writes it with plain
 * JDBC.
 */
@Entity
@Getter
@Setter
public class MoodAndColor {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long mood_and_color_id;
    private long mood_id;
    private String color_primary;
    private String color_secondary;
    private String color_tertiary;
    /**
     * Hibernate fills createdAt and updatedAt only when it writes the entity itself; rows written
     * through plain JDBC get whatever that code sets.
     */
    @CreationTimestamp
    private Date createdAt;
    @UpdateTimestamp
    private Date updatedAt;
}
