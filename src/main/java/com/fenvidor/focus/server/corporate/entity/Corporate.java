/*
 * JPA entity for a corporate record, holding its licence fields, status flags, image names and an
 * eagerly loaded one-to-one link to its Account. Three fields are transient and are not part of
 * the entity mapping: account_id, username and organizationAdmin. The account id and username
 * getters read from the linked Account when one is set and otherwise fall back to the transient
 * copies. That fallback lets rows mapped by column name without the association, as the JDBC
 * queries selecting c.* plus a.username do, still report both values.
 */
package com.fenvidor.focus.server.corporate.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.organizationadmin.entity.OrganizationAdmin;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Transient;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;

@Entity
public class Corporate {

    /**
     * IDENTITY leaves id assignment to the database on insert, so the field stays 0 on a new
     * instance until it is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long corporate_id;
    /**
     * Filled only through setAccount_id, for example by a row mapper reading the account_id
     * column; getAccount_id returns it only while account is null.
     */
    @Transient
    private long account_id;
    /**
     * Same fallback role as account_id: getUsername returns this value only when no Account is
     * attached.
     */
    @Transient
    public String username;
    private String corporate_name;
    private String address;
    private String registration_code;
    private String license_key;
    private Date licence_key_added_date;
    private Date licence_key_expiry_date;
    private boolean active;
    private long number_of_youth;
    private boolean new_notifications = false;
    /**
     * Not persisted; it is carried only through its getter and setter.
     */
    @Transient
    private OrganizationAdmin organizationAdmin;
    /**
     * Stored as the enum constant's name rather than its ordinal, and the column definition lists
     * the three names ADMIN, YOUTH and BOTH as the allowed values.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "focus_on", columnDefinition = "enum('ADMIN','YOUTH','BOTH')")
    private FocusOn focus_on;
    /**
     * Eager fetch loads the Account together with the corporate, and the join column must be
     * non-null. JsonIgnore keeps the whole Account out of JSON, while its id and username still
     * come out through the getters.
     */
    @OneToOne(targetEntity = Account.class ,fetch = FetchType.EAGER )
    @JoinColumn(nullable=false,name="account_id",
            foreignKey=@ForeignKey(name="none"))
    @JsonIgnore
    private Account account;
    private boolean deleted;
    private String corporate_image;
    private String corporate_image_2;
    /**
     * Hibernate fills this in when the row is first inserted.
     */
    @CreationTimestamp
    public Date createdAt;
    /**
     * New instances start with "en" unless a language is set.
     */
    private String language="en";



    public long getCorporate_id() {
        return corporate_id;
    }

    public void setCorporate_id(long corporate_id) {
        this.corporate_id = corporate_id;
    }

    /**
     * Prefers the linked Account's id. A corporate built by a row mapper has no Account, so the id
     * comes from the account_id column instead.
     */
    public long getAccount_id() {
        return account == null ? account_id : account.getAccount_id();
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }
    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public String getUsername() {
        return account == null ? username : account.getUsername();
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCorporate_name() {
        return corporate_name;
    }

    public void setCorporate_name(String corporate_name) {
        this.corporate_name = corporate_name;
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

    public boolean isNew_notifications() {
        return new_notifications;
    }

    public void setNew_notifications(boolean new_notifications) {
        this.new_notifications = new_notifications;
    }

    public OrganizationAdmin getOrganizationAdmin() {
        return organizationAdmin;
    }

    public void setOrganizationAdmin(OrganizationAdmin organizationAdmin) {
        this.organizationAdmin = organizationAdmin;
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

    public String getCorporate_image() {
        return corporate_image;
    }

    public void setCorporate_image(String corporate_image) {
        this.corporate_image = corporate_image;
    }

    public String getCorporate_image_2() {
        return corporate_image_2;
    }

    public void setCorporate_image_2(String corporate_image_2) {
        this.corporate_image_2 = corporate_image_2;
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


	
}
