/*
 * JPA entity for one row that links a standard, mood, sub-mood and looks-like record with a sort
 * position. Each unannotated field maps by default to a column of the same name, and the accessors
 * let frameworks read and write every field.
 */
package com.fenvidor.focus.server.submoodandlookslike.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

/**
 * Jackson skips the hibernateLazyInitializer and handler properties that Hibernate proxies carry,
 * so a lazily loaded instance can still be serialized.
 */
@Entity
@JsonIgnoreProperties({"hibernateLazyInitializer","handler"})
public class SubMoodAndLooksLike {
    // The database assigns this key on insert, and the primitive holds 0 until then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long sub_mood_and_looks_like_id;
    long standard_id;
    long mood_id;
    long sub_mood_id;
    long looks_like_id;
    int sort_index;

    public long getSub_mood_and_looks_like_id() {
        return sub_mood_and_looks_like_id;
    }

    public void setSub_mood_and_looks_like_id(long sub_mood_and_looks_like_id) {
        this.sub_mood_and_looks_like_id = sub_mood_and_looks_like_id;
    }

    public long getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(long standard_id) {
        this.standard_id = standard_id;
    }

    public long getMood_id() {
        return mood_id;
    }

    public void setMood_id(long mood_id) {
        this.mood_id = mood_id;
    }

    public long getSub_mood_id() {
        return sub_mood_id;
    }

    public void setSub_mood_id(long sub_mood_id) {
        this.sub_mood_id = sub_mood_id;
    }

    public long getLooks_like_id() {
        return looks_like_id;
    }

    public void setLooks_like_id(long looks_like_id) {
        this.looks_like_id = looks_like_id;
    }

    public int getSort_index() {
        return sort_index;
    }

    public void setSort_index(int sort_index) {
        this.sort_index = sort_index;
    }
}
