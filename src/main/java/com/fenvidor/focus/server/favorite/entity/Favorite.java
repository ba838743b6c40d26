/*
 * JPA entity for the favorite table, linking one student to one post with a generated id and a
 * creation timestamp. The unique constraint on post_id and student_id lets each pair be stored at
 * most once. Jackson ignores the Hibernate proxy properties so lazily loaded instances can be
 * serialised.
 */
package com.fenvidor.focus.server.favorite.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.UniqueConstraint;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;

@Entity
@Table(
        uniqueConstraints=
        @UniqueConstraint(columnNames={"post_id", "student_id"})
)
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class Favorite {

    // With IDENTITY the database assigns the key on insert, so the id stays 0 until the row is
    // persisted.
    @Id
    @GeneratedValue(
            strategy = GenerationType.IDENTITY
    )
    private long favorite_id;

    private long post_id;

    private long student_id;

    // Hibernate fills this when the entity is first saved; the column is NOT NULL, so inserts that
    // bypass Hibernate must supply it themselves, as FavoriteRepositoryImpl.create does.
    @Column(name = "created_at", nullable = false)
    @CreationTimestamp
    public Date createdAt;

    public long getFavorite_id() {
        return favorite_id;
    }

    public void setFavorite_id(long favorite_id) {
        this.favorite_id = favorite_id;
    }

    public long getPost_id() {
        return post_id;
    }

    public void setPost_id(long post_id) {
        this.post_id = post_id;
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
