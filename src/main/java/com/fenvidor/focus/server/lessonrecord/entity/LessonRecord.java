/*
 * Persists one row for each pairing of a student id with a lesson id. The row has a
 * database-generated key and a creation time that Hibernate fills in when the row is first
 * inserted.
 */
package com.fenvidor.focus.server.lessonrecord.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;

@Entity
public class LessonRecord {

    /**
     * Generated by the database on insert, so it stays 0 until the record is saved.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long lesson_record_id;
    private long student_id;
    private long lesson_id;
    /**
     * Filled in by Hibernate when the row is inserted; on a record not yet saved it is null unless
     * setCreatedAt was called.
     */
    @CreationTimestamp
    public Date createdAt;

    public long getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(long lesson_id) {
        this.lesson_id = lesson_id;
    }

    public long getLesson_record_id() {
        return lesson_record_id;
    }

    public void setLesson_record_id(long lesson_record_id) {
        this.lesson_record_id = lesson_record_id;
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
