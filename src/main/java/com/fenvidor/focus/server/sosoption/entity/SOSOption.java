/*
 * JPA entity for a row of SOS option answer text in English and Spanish, sorted within its
 * question by sort_index. Hibernate fills the two timestamps when it saves the entity itself. The
 * JDBC repository writes those columns directly, so its own values are the ones stored.
 */
package com.fenvidor.focus.server.sosoption.entity;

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

@Entity
@Getter
@Setter
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class SOSOption {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long sos_option_id;

    private long sos_question_id;
    private String sos_option;
    private String sos_option_es;
    // This is a soft-delete flag. The repository sets it to 0 instead of deleting rows, and its
    // active lookups only return rows where it is 1.
    private boolean active;

    private int sort_index;

    // Hibernate sets this once on insert. The column rejects null, so inserts done by hand must
    // supply it.
    @Column(name = "created_at", nullable = false)
    @CreationTimestamp
    public Date createdAt;


    @Column(name = "updated_at")
    @UpdateTimestamp
    public Date updatedAt;

}
