/*
 * JPA entity for one ethnicity option, holding an English label, a Spanish label (ethnicity_es)
 * and a sort_index for ordering. Its id comes from a database identity column. Hibernate fills
 * createdAt on insert and refreshes updatedAt on each update, and the accessors only read and
 * write fields.
 */
package com.fenvidor.focus.server.ethnicity.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class Ethnicity {
    /**
     * With IDENTITY the database assigns the id on insert, so the primitive field reads 0 until
     * the entity is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long ethnicity_id;
    private String ethnicity;
    private String ethnicity_es;
    /**
     * As a primitive, the sort index defaults to 0 when unset, so unsorted rows share the same
     * position.
     */
    private int sort_index;
    @CreationTimestamp
    private Date createdAt;
    @UpdateTimestamp
    private Date updatedAt;

    public long getEthnicity_id() {
        return ethnicity_id;
    }

    public void setEthnicity_id(long ethnicity_id) {
        this.ethnicity_id = ethnicity_id;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public String getEthnicity_es() {
        return ethnicity_es;
    }

    public void setEthnicity_es(String ethnicity_es) {
        this.ethnicity_es = ethnicity_es;
    }

    public int getSort_index() {
        return sort_index;
    }

    public void setSort_index(int sort_index) {
        this.sort_index = sort_index;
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
