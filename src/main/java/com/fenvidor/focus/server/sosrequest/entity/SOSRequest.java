package com.fenvidor.focus.server.sosrequest.entity;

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
 * Mapped entity for the sosrequest table. SOSRequestRepositoryImpl writes it with plain JDBC and
 * sets the timestamps itself; the Hibernate timestamps only apply to saves through JPA.
 */
@Entity
@Getter
@Setter
public class SOSRequest {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long sos_request_id;
    private long student_id;
    private boolean viewed;
    // SOSRequestRepositoryImpl.create inserts only student_id and viewed
    @org.hibernate.annotations.ColumnDefault("0")
    private boolean viewed_by_school;
    @CreationTimestamp
    private Date created_at;
    @UpdateTimestamp
    private Date updated_at;
}
