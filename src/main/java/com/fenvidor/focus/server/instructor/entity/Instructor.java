/*
 * Persists one instructor of a school together with an optional account and the standards taught.
 * getAccount_id and getUsername read through the account when it is loaded and fall back to the
 * plain fields otherwise, so callers get a value whether or not the association is set.
 */
package com.fenvidor.focus.server.instructor.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.standard.entity.Standard;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.persistence.UniqueConstraint;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Mapped entity for the instructor table. account_id is written through the account association;
 * the account_id field only reads the column. The standards the instructor teaches are kept in
 * the instructor_standard link table.
 */
@Entity
@Getter
@Setter
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"})
@Table(uniqueConstraints = {@UniqueConstraint(columnNames = {"clever_id"})})
public class Instructor {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long instructor_id;

    private long school_id;

    @Column(name = "account_id", insertable = false, updatable = false)
    private Long account_id;

    // With NotFoundAction.IGNORE, an account_id that matches no account row loads as a null
    // account instead of failing; JsonIgnore keeps the account out of JSON, where getAccount_id
    // and getUsername stand in for it.
    @OneToOne(targetEntity = Account.class)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(nullable = true, name = "account_id", foreignKey = @ForeignKey(name = "none"))
    @JsonIgnore
    private Account account;

    // Not stored: carries the login e-mail in request bodies; getUsername prefers the account's.
    @Transient
    private String username;

    private String first_name;
    private String last_name;
    private String registration_code;
    private String operating_system;
    private String browser;
    private String city;
    private String state;
    // Misspelled like the column (see Instructor_.NEW_NOTIFICAITONS).
    private boolean new_notificaitons;
    // Unique both here and in the table constraint above, so two instructors cannot share a
    // clever_id value.
    @Column(unique = true)
    private String clever_id;
    private boolean archived;
    private boolean auto_approve_wall_posts;

    // Loaded together with the instructor every time; it starts as an empty list, so a new
    // instructor has no standards rather than null.
    @ManyToMany(targetEntity = Standard.class, fetch = FetchType.EAGER)
    @JoinTable(name = "instructor_standard",
            joinColumns = @JoinColumn(nullable = false, name = "instructor_id"),
            inverseJoinColumns = @JoinColumn(nullable = false, name = "standard_id"))
    private List<Standard> standards = new ArrayList<>();

    private String language;
    private Date last_sync;
    // Hibernate fills this in when the row is inserted.
    @CreationTimestamp
    private Date createdAt;

    // Example: with no account and account_id null it returns 0; with account_id 7 and no loaded
    // account it returns 7; a loaded account always wins.
    public long getAccount_id() {
        return account != null ? account.getAccount_id() : account_id == null ? 0 : account_id;
    }

    public String getUsername() {
        return account != null ? account.getUsername() : username;
    }
}
