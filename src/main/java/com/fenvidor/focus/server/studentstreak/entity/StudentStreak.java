/*
 * Maps one student_streak row, which records that a student received a given streak. StreakHelper
 * creates these rows and StudentStreakRepository reads them.
 */
package com.fenvidor.focus.server.studentstreak.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;

/**
 * Jackson skips the internal properties that Hibernate adds to lazily loaded proxies, so
 * serializing a proxy does not fail on them.
 */
@Entity
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"})
public class StudentStreak {

    // The database assigns this identity key on insert, so a new entity holds zero until it is
    // saved.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long student_streak_id;

    private long streak_id;

    private long student_id;

    @Column(name = "created_at", nullable = false)
    @CreationTimestamp
    public Date createdAt;

    public long getStudent_streak_id() {
        return student_streak_id;
    }

    public void setStudent_streak_id(long student_streak_id) {
        this.student_streak_id = student_streak_id;
    }

    public long getStreak_id() {
        return streak_id;
    }

    public void setStreak_id(long streak_id) {
        this.streak_id = streak_id;
    }

    public long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(long student_id) {
        this.student_id = student_id;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
