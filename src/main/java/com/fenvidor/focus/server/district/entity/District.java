/*
 * Maps one district row for JPA. Hibernate assigns the identity key on insert and stamps
 * createdAt. The username field exists only in memory and is never written to the table. The
 * string built by toString lists every field, including the transient one.
 */
package com.fenvidor.focus.server.district.entity;

import com.fenvidor.focus.server.freetrial.model.FocusOn;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.persistence.UniqueConstraint;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;

@Getter
@Setter
@Entity
@Table(uniqueConstraints = @UniqueConstraint(columnNames = "clever_id"))
public class District {
    /**
     * Database-generated identity key; as a primitive long it reads 0 on a new instance until the
     * row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long district_id;
    private long account_id;
    private String district_name;
    private String city;
    private String state;
    private String registration_code;
    private String license_key;
    private Date licence_key_added_date;
    private Date licence_key_expiry_date;
    private boolean active;
    private boolean sync_progressed;
    private long number_of_youth;
    /**
     * Stored as the constant's name, so every FocusOn constant must be one of ADMIN, YOUTH or BOTH
     * to fit the column's enum definition.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "focus_on", columnDefinition = "enum('ADMIN','YOUTH','BOTH')")
    private FocusOn focus_on;
    private boolean deleted;
    /**
     * Uniqueness is declared here and again in the table-level constraint, so two districts cannot
     * share a clever_id.
     */
    @Column(unique=true)
    private String clever_id;
    @CreationTimestamp
    public Date createdAt;
    @Transient
    private String username;

    /**
     * Default for newly constructed instances only; loading a row replaces it with the stored
     * value, which may be null.
     */
    private String language = "en";

    @Override
    public String toString() {
        return "District{district_id=" + district_id + ", account_id=" + account_id + ", district_name='"
                + district_name + "', city='" + city + "', state='" + state + "', registration_code='"
                + registration_code + "', license_key='" + license_key + "', licence_key_added_date="
                + licence_key_added_date + ", licence_key_expiry_date=" + licence_key_expiry_date + ", active=" + active
                + ", sync_progressed=" + sync_progressed + ", number_of_youth=" + number_of_youth + ", focus_on="
                + focus_on + ", deleted=" + deleted + ", clever_id='" + clever_id + "', createdAt=" + createdAt
                + ", username='" + username + "', language='" + language + "'}";
    }
}
