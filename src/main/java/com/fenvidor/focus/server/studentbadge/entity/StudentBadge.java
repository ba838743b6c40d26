/*
 * Stores one badge given to one student, with who assigned it (a kind plus an id), copies of the
 * badge's English and Spanish title and description, and a creation time stamped on insert. The
 * service fills these through the setters and then saves the record. Image and count are kept only
 * in memory and are never written to the table. Jackson skips the proxy properties Hibernate adds,
 * so a lazily loaded instance can still be serialized.
 */
package com.fenvidor.focus.server.studentbadge.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenvidor.focus.server.studentbadge.model.AssignedByType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Transient;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;

@Entity
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class StudentBadge {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long student_badge_id;
    private long student_id;
    private long badge_id;
    private long assigned_by_id;
    // Stored by constant name, and the column definition limits the column to the values
    // INSTRUCTOR and PARENT.
    @Enumerated(EnumType.STRING)
    @Column(name = "assigned_by_type", columnDefinition = "enum('INSTRUCTOR','PARENT')")
    private AssignedByType assigned_by_type;
    // Image and count are not columns, so they exist only on the object in memory.
    @Transient
    private String image;
    // Every instance starts at 1, including instances loaded from the table, because this value is
    // never read back from the database.
    @Transient
    private long count = 1;

    // These hold copies of the text taken at assignment. create fills them from the badge catalog
    // when the badge id is found there, so later edits to the catalog do not change them.
    private String title;
    private String title_es;

    private String description;
    private String description_es;

    // Hibernate sets this when the row is inserted, and the column requires a value. The field is
    // public as well as having accessors.
    @Column(name = "created_at", nullable = false)
    @CreationTimestamp
    public Date createdAt;

    public long getStudent_badge_id() {
        return student_badge_id;
    }

    public void setStudent_badge_id(long student_badge_id) {
        this.student_badge_id = student_badge_id;
    }

    public long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(long student_id) {
        this.student_id = student_id;
    }

    public long getBadge_id() {
        return badge_id;
    }

    public void setBadge_id(long badge_id) {
        this.badge_id = badge_id;
    }

    public long getAssigned_by_id() {
        return assigned_by_id;
    }

    public void setAssigned_by_id(long assigned_by_id) {
        this.assigned_by_id = assigned_by_id;
    }

    public AssignedByType getAssigned_by_type() {
        return assigned_by_type;
    }

    public void setAssigned_by_type(AssignedByType assigned_by_type) {
        this.assigned_by_type = assigned_by_type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_es() {
        return title_es;
    }

    public void setTitle_es(String title_es) {
        this.title_es = title_es;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_es() {
        return description_es;
    }

    public void setDescription_es(String description_es) {
        this.description_es = description_es;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
