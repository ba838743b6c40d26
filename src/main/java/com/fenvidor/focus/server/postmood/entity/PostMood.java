/*
 * JPA entity for one row linking a post id to a mood id, with a database-generated key and
 * timestamps that Hibernate manages. Jackson ignores the Hibernate proxy properties, so a lazily
 * loaded instance can still be serialized.
 */
package com.fenvidor.focus.server.postmood.entity;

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
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class PostMood {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long post_mood_id;

    private long post_id;

    private long mood_id;

    // Hibernate fills this when the entity is first persisted. The column also defaults to now()
    // for rows inserted without it.
    @CreationTimestamp
    @Column(name = "created_at", nullable = false, columnDefinition = "DATETIME default now()")
    public Date createdAt;

    // Hibernate refreshes this on each update of the entity made through JPA.
    @UpdateTimestamp
    @Column(name = "updated_at", columnDefinition = "DATETIME default now()")
    public Date updatedAt;

    public long getPost_mood_id() {
        return post_mood_id;
    }

    public void setPost_mood_id(long post_mood_id) {
        this.post_mood_id = post_mood_id;
    }

    public long getPost_id() {
        return post_id;
    }

    public void setPost_id(long post_id) {
        this.post_id = post_id;
    }

    public long getMood_id() {
        return mood_id;
    }

    public void setMood_id(long mood_id) {
        this.mood_id = mood_id;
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
