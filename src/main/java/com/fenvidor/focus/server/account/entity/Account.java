/*
 * Maps a login record to a JPA entity. The database assigns the id on insert, and Hibernate stamps
 * createdAt once, when the row is first persisted. Lombok generates every getter and setter.
 */
package com.fenvidor.focus.server.account.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;

/**
 * Login account of every user type. username holds the e-mail, username2 an optional second
 * login name; password is stored BCrypt-encoded.
 */
@Entity
@Getter
@Setter
public class Account {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long account_id;
    private String username;
    private String username2;
    private String password;
    private String role_in_organization;
    @CreationTimestamp
    private Date createdAt;
}
