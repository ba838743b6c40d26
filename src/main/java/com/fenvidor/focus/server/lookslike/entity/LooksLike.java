/*
 * JPA entity for looks-like texts, whose id comes from a database identity column. Hibernate fills
 * createdAt on first persist and refreshes updatedAt on each update; the native insert in
 * LooksLikeRepositoryImpl bypasses these hooks and sets both itself. The ignored properties keep
 * Jackson from serializing Hibernate proxy internals.
 */
package com.fenvidor.focus.server.lookslike.entity;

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
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class LooksLike {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long looks_like_id;

    private String text;

    private String text_es;

    @Column(name = "created_at", nullable = false)
    @CreationTimestamp
    public Date createdAt;

    @Column(name = "updated_at")
    @UpdateTimestamp
    public Date updatedAt;
}
