/*
 * Persists one school row per instance through JPA. The row is keyed by a database-generated
 * school_id and linked to an account and a district by plain id values rather than mapped
 * associations. Columns take the snake_case field names as they stand, focus_on is stored as the
 * enum constant's name, clever_id is held unique, and Hibernate stamps createdAt on first insert.
 * Field initialisers only set defaults for objects built in code, because rows loaded from the
 * table take their stored values. username travels with the object but is never written to the
 * table.
 */
package com.fenvidor.focus.server.school.entity;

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

import org.hibernate.annotations.CreationTimestamp;

/**
 * The table-level constraint and the column-level unique flag both ask the schema to reject a
 * second row with the same clever_id, which is what lets the repository fetch a school by
 * clever_id as a single result.
 */
@Entity
@Table(uniqueConstraints ={
        @UniqueConstraint(columnNames = {"clever_id"})
})
public class School {

    // IDENTITY leaves the key to the database's auto-increment, so school_id stays 0 on a new
    // object until it is saved and the insert returns the generated value.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long school_id;
    // Held as a bare number; the repository joins on it against account.account_id to bring in the
    // account's username.
    private long account_id;
    private long district_id;
    private String school_name;
    private String address;
    private String registration_code;
    private String license_key;
    private Date licence_key_added_date;
    private Date licence_key_expiry_date;
    private boolean active;
    private long number_of_youth;

    // STRING mapping writes the constant's name, so reordering FocusOn constants does not change
    // stored values, while the column definition, used when the schema is generated, admits only
    // ADMIN, YOUTH or BOTH.
    @Enumerated(EnumType.STRING)
    @Column(name = "focus_on", columnDefinition = "enum('ADMIN','YOUTH','BOTH')")
    private FocusOn focus_on;
    // Flag kept on the row only; none of the repository queries filter on deleted, so callers that
    // need to leave deleted schools out must check it themselves.
    private boolean deleted;
    @Column(unique=true)
    private String clever_id;
    // Hibernate sets this from the current time when the row is inserted.
    @CreationTimestamp
    public Date createdAt;
    public Date last_sync;
    private boolean sync_progressed;
    // auto_approve_wall_posts starts false while enable_wow and enable_journal start true; a row
    // loaded from the table replaces these with its stored values.
    private boolean auto_approve_wall_posts=false;
    private boolean enable_wow=true;
    private boolean enable_journal=true;
    // @Transient keeps username out of the mapping, so it is neither read from nor written to a
    // school column and holds only what callers set.
    @Transient
    private String username;
    // Defaults to "en" for new objects; a row whose stored language is null loads as null rather
    // than falling back to this value.
    private String language = "en";

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isSync_progressed() {
        return sync_progressed;
    }

    public void setSync_progressed(boolean sync_progressed) {
        this.sync_progressed = sync_progressed;
    }

    public boolean isAuto_approve_wall_posts() {
        return auto_approve_wall_posts;
    }

    public void setAuto_approve_wall_posts(boolean auto_approve_wall_posts) {
        this.auto_approve_wall_posts = auto_approve_wall_posts;
    }

    public boolean isEnable_wow() {
        return enable_wow;
    }

    public void setEnable_wow(boolean enable_wow) {
        this.enable_wow = enable_wow;
    }

    public boolean isEnable_journal() {
        return enable_journal;
    }

    public void setEnable_journal(boolean enable_journal) {
        this.enable_journal = enable_journal;
    }

    public Date getLast_sync() {
        return last_sync;
    }

    public void setLast_sync(Date last_sync) {
        this.last_sync = last_sync;
    }

    public long getSchool_id() {
        return school_id;
    }

    public void setSchool_id(long school_id) {
        this.school_id = school_id;
    }

    public long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public long getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(long district_id) {
        this.district_id = district_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegistration_code() {
        return registration_code;
    }

    public void setRegistration_code(String registration_code) {
        this.registration_code = registration_code;
    }

    public String getLicense_key() {
        return license_key;
    }

    public void setLicense_key(String license_key) {
        this.license_key = license_key;
    }

    public Date getLicence_key_added_date() {
        return licence_key_added_date;
    }

    public void setLicence_key_added_date(Date licence_key_added_date) {
        this.licence_key_added_date = licence_key_added_date;
    }

    public Date getLicence_key_expiry_date() {
        return licence_key_expiry_date;
    }

    public void setLicence_key_expiry_date(Date licence_key_expiry_date) {
        this.licence_key_expiry_date = licence_key_expiry_date;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public long getNumber_of_youth() {
        return number_of_youth;
    }

    public void setNumber_of_youth(long number_of_youth) {
        this.number_of_youth = number_of_youth;
    }

    public FocusOn getFocus_on() {
        return focus_on;
    }

    public void setFocus_on(FocusOn focus_on) {
        this.focus_on = focus_on;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getClever_id() {
        return clever_id;
    }

    public void setClever_id(String clever_id) {
        this.clever_id = clever_id;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    // Joins every field, the transient username included, into one string; text fields are wrapped
    // in single quotes while numbers, flags, dates and the enum are not.
    @Override
    public String toString() {
        return "School{" +
                "school_id=" + school_id +
                ", account_id=" + account_id +
                ", district_id=" + district_id +
                ", school_name='" + school_name + '\'' +
                ", address='" + address + '\'' +
                ", registration_code='" + registration_code + '\'' +
                ", license_key='" + license_key + '\'' +
                ", licence_key_added_date=" + licence_key_added_date +
                ", licence_key_expiry_date=" + licence_key_expiry_date +
                ", active=" + active +
                ", number_of_youth=" + number_of_youth +
                ", focus_on=" + focus_on +
                ", deleted=" + deleted +
                ", clever_id='" + clever_id + '\'' +
                ", createdAt=" + createdAt +
                ", last_sync=" + last_sync +
                ", sync_progressed=" + sync_progressed +
                ", auto_approve_wall_posts=" + auto_approve_wall_posts +
                ", enable_wow=" + enable_wow +
                ", enable_journal=" + enable_journal +
                ", username='" + username + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}
