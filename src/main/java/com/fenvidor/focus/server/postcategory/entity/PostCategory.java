/*
 * Maps one row linking a post to a category, with a database-generated key and timestamps that
 * Hibernate fills itself, so callers set only post_id and category_id.
 */
package com.fenvidor.focus.server.postcategory.entity;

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
 * Link between a post and a category (post_category table). PostCategoryRepositoryImpl writes it
 * with plain JDBC. category_id is numeric like in PostCategoryDTO and the insert, although
 * PostCategory_ types it as String.
 */
@Entity
@Getter
@Setter
public class PostCategory {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long post_category_id;
    private long post_id;
    private long category_id;
    /**
     * Hibernate fills these only on saves that go through JPA, not on rows written by other means.
     */
    @CreationTimestamp
    private Date created_at;
    @UpdateTimestamp
    private Date updated_at;
}
