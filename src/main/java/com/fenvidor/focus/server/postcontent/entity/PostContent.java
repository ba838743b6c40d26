/*
 * Maps one post-to-content link row for JPA: an identity-generated key, the post and content ids,
 * and creation and update timestamps that Hibernate fills. Jackson skips the
 * hibernateLazyInitializer and handler properties that Hibernate adds to lazy proxies, so
 * serializing a proxy does not fail on them. Accessors are written by hand, and the snake_case
 * names match the columns used in the repository's SQL.
 */
package com.fenvidor.focus.server.postcontent.entity;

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
public class PostContent {
    // IDENTITY lets the database assign the key on insert, so a new unsaved object still holds the
    // primitive default 0.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long post_content_id;
    private long post_id;
    private long content_id;
    // Hibernate sets this on first persist; the column default now() covers inserts that omit the
    // column, and the column may not be null.
    @Column(name = "created_at", nullable=false, columnDefinition="DATETIME default now()")
    @CreationTimestamp
    public Date createdAt;

    // Hibernate refreshes this on each update it issues; unlike created_at, this column allows
    // null.
    @Column(name = "updated_at", columnDefinition="DATETIME default now()")
    @UpdateTimestamp
    public Date updatedAt;

    public long getPost_content_id() {
        return post_content_id;
    }

    public void setPost_content_id(long post_content_id) {
        this.post_content_id = post_content_id;
    }

    public long getPost_id() {
        return post_id;
    }

    public void setPost_id(long post_id) {
        this.post_id = post_id;
    }

    public long getContent_id() {
        return content_id;
    }

    public void setContent_id(long content_id) {
        this.content_id = content_id;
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
