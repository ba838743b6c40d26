/*
 * JPA entity holding the same four avatar fields, with Lombok getters and setters for each.
 */
package com.fenvidor.focus.server.avatar.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
public class Avatar {
    /**
     * The database's identity column assigns the id on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long avatar_id;
    private String avatar_name;
    private String preview_url;
    private int sort_index;
}
