/*
 * Entity with one row per school window: school_id as a plain column, from_time and to_time as
 * java.util.Date, and time_zone as text. Because the rows are written through JDBC, Hibernate
 * fills createdAt and updatedAt only when a row is saved through JPA.
 */
package com.fenvidor.focus.server.sostime.entity;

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
 * Mapped entity for the sostime table: the daily window in which a school takes SOS requests.
 * The times are stored without zone; time_zone keeps the offset. SOSTimeRepositoryImpl writes
 * the rows with plain JDBC.
 */
@Entity
@Getter
@Setter
public class SOSTime {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long sos_time_id;
    private long school_id;
    /**
     * Holds no zone of its own; reading these as a local window needs time_zone alongside them.
     */
    private Date from_time;
    private Date to_time;
    private String time_zone;
    @CreationTimestamp
    private Date createdAt;
    @UpdateTimestamp
    private Date updatedAt;
}
