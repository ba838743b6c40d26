/*
 * JPA entity whose badge_id is filled from the database identity column on insert and whose
 * createdAt Hibernate sets when the row is first saved. The text fields and the show flag are
 * plain columns that Lombok exposes through getters and setters.
 */
package com.fenvidor.focus.server.badge.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Transient;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;

/**
 * A badge from the catalogue (badge table). Only badges with should_show_on_front are listed.
 */
@Entity
@Getter
@Setter
public class Badge {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long badge_id;
    private String image;
    private String title;
    private String title_es;
    private String description;
    private String description_es;
    private boolean should_show_on_front;
    /**
     * Not stored: how many times a student received the badge, counted by StudentBadgeServiceImpl.
     */
    @Transient
    private long count;
    /**
     * Set only when the entity is first persisted, so later updates leave the value as it was.
     */
    @CreationTimestamp
    private Date createdAt;
}
