/*
 * Maps a JPA entity that holds two text columns (text and text_es), an image reference and the id
 * of its grade. The database assigns the id on insert. Hibernate sets createdAt when the row is
 * first persisted and refreshes updatedAt on every later update.
 */
package com.fenvidor.focus.server.appreciation.entity;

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
 * An appreciation text of the catalogue, per grade, with its image (appreciation table).
 */
@Entity
@Getter
@Setter
public class Appreciation {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long appreciation_id;
    private long grade_id;
    private String text;
    private String text_es;
    private String image;
    @CreationTimestamp
    private Date createdAt;
    @UpdateTimestamp
    private Date updatedAt;
}
