/*
 * Entity for a standard within a grade. The ignored proxy properties let Jackson serialise a
 * lazily loaded Standard without failing on Hibernate's internal fields.
 */
package com.fenvidor.focus.server.standard.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenvidor.focus.server.grade.entity.Grade;

import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

/**
 * Mapped entity for the standard table. grade_id is the written column; grade is a read-only view
 * of the same column, used by the criteria queries (standard.grade.grade_id).
 */
@Entity
@Getter
@Setter
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"})
public class Standard {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long standard_id;
    private String standard_name;
    // Set this to change the grade; setting grade has no effect on the stored row because its join
    // column is neither insertable nor updatable.
    private long grade_id;

    // Loaded only when first accessed, which needs an open session. JsonIgnore keeps serialisation
    // from triggering that load.
    @ManyToOne(targetEntity = Grade.class, fetch = FetchType.LAZY)
    @JoinColumn(name = "grade_id", insertable = false, updatable = false, foreignKey = @ForeignKey(name = "none"))
    @JsonIgnore
    private Grade grade;

    // Filled by Hibernate on insert, and updatedAt on every update made through JPA.
    @CreationTimestamp
    private Date createdAt;
    @UpdateTimestamp
    private Date updatedAt;
}
