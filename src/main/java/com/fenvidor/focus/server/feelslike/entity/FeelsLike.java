/*
 * JPA entity for the feels_like table, with the id assigned by the database on insert and the
 * created and updated times stamped by Hibernate when it saves the entity.
 */
package com.fenvidor.focus.server.feelslike.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Getter
@Setter
@Entity
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"})
public class FeelsLike {
    // IDENTITY relies on a database-generated column value, so this id stays 0 until the row has
    // been inserted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long feels_like_id;
    private String text;
    private String text_es;
    // These timestamps are set only when the entity itself is saved; native inserts must supply
    // both columns.
    @Column(name = "created_at", nullable = false)
    @CreationTimestamp
    public Date createdAt;
    @Column(name = "updated_at")
    @UpdateTimestamp
    public Date updatedAt;
}
