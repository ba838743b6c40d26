/*
 * Maps one row of the post–standard link table as a JPA entity. It holds the link's generated id,
 * the post and standard ids it joins, and creation and update times. Hibernate fills the two
 * timestamps when the entity is persisted and updated. The column definitions also give both
 * timestamps a database default.
 */
package com.fenvidor.focus.server.poststandard.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"})
public class PostStandard {

    // IDENTITY leaves the id to the database's auto-increment column, so the value is known only
    // after the insert runs.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long post_standard_id;
    private long post_id;
    private long standard_id;
    // Declared non-null. @CreationTimestamp sets it when JPA persists the entity, and the column
    // default covers rows inserted outside JPA.
    @Column(name = "created_at", nullable = false, columnDefinition = "DATETIME default now()")
    @CreationTimestamp
    public Date createdAt;
    // Nullable, unlike created_at. @UpdateTimestamp refreshes it on each JPA update.
    @Column(name = "updated_at", columnDefinition = "DATETIME default now()")
    @UpdateTimestamp
    public Date updatedAt;

    public long getPost_standard_id() {
        return post_standard_id;
    }

    public void setPost_standard_id(long post_standard_id) {
        this.post_standard_id = post_standard_id;
    }

    public long getPost_id() {
        return post_id;
    }

    public void setPost_id(long post_id) {
        this.post_id = post_id;
    }

    public long getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(long standard_id) {
        this.standard_id = standard_id;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
