/*
 * JPA entity linking a student id to an instructor id, both plain columns with no mapped
 * associations. Loading a row therefore loads neither the student nor the instructor. Hibernate
 * fills createdAt once on insert.
 */
package com.fenvidor.focus.server.sharedyouth.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;

/**
 * A student shared by its instructor with a colleague instructor (shared_youth table).
 */
@Entity
@Getter
@Setter
public class SharedYouth {

    /**
     * Generated by the database on insert; it stays 0 on a new object until then.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long shared_youth_id;
    private long student_id;
    private long instructor_id;
    @CreationTimestamp
    private Date createdAt;
}
