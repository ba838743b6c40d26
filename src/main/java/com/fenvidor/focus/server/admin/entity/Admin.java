/*
 * Maps a JPA entity that pairs a database-generated identifier with one username string. Lombok
 * generates the getters and setters.
 */
package com.fenvidor.focus.server.admin.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * Mapped entity for the admin table; an account is an admin when its username is listed here.
 */
@Entity
@Getter
@Setter
public class Admin {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long admin_id;
    private String username;
}
