/*
 * Maps the self_management_update table, one row per student text entry tied to a standard and a
 * data set, with an identity key assigned by the database on insert.
 */
package com.fenvidor.focus.server.selfmanagement.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;

@Entity
@Getter
@Setter
public class SelfManagementUpdate {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long self_management_update_id;
    private long student_id;
    private long standard_id;
    private long data_set_id;
    @Column(length = 65555)
    private String text;
    @Column(length = 65555)
    private String text_es;
    private @JsonIgnore double score;
    /**
     * Filled by Hibernate when the row is first saved; the column cannot be null.
     */
    @Column(name = "created_at", nullable = false)
    @CreationTimestamp
    public Date createdAt;
}
