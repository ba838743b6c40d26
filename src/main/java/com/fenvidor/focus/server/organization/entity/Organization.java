/*
 * Maps a read-only Hibernate entity onto a query rather than a table: each district and each
 * school, joined to its owning account, becomes one organization row. The subselect runs as the
 * source of every query on the entity. @Immutable makes Hibernate skip dirty checking and never
 * write changes back, so the getters are the only way the fields are used.
 */
package com.fenvidor.focus.server.organization.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;

import java.util.Date;
import java.util.UUID;

import org.hibernate.annotations.Immutable;
import org.hibernate.annotations.Subselect;

/**
 * Districts get type LARGE_ORGANIZATION with city and state and a null address, while schools get
 * type ORGANIZATION with an address and null city and state, so both branches line up column for
 * column. UNION ALL keeps every row, and a district and a school can carry the same numeric
 * organization_id.
 */
@Entity
@Immutable
@Subselect("SELECT UUID() AS uuid, organization_id, name_of_organization, organization_type, " +
        "license_key, licence_key_added_date, licence_key_expiry_date, active, deleted, address, city, state, number_of_youth, focus_on, email, created_at " +
        "FROM (" +
        "SELECT dist.district_id AS organization_id, \"LARGE_ORGANIZATION\" As organization_type, dist.district_name as name_of_organization, dist.license_key, dist.licence_key_added_date, dist.licence_key_expiry_date, dist.active, dist.deleted, NULL as address, dist.city as city, dist.state as state, dist.number_of_youth, dist.focus_on, acc.username as email, dist.created_at " +
        "FROM district dist " +
        "JOIN account acc ON dist.account_id = acc.account_id " +

        "UNION ALL " +

        "SELECT sch.school_id AS organization_id, \"ORGANIZATION\" As organization_type, sch.school_name as name_of_organization, sch.license_key, sch.licence_key_added_date, sch.licence_key_expiry_date, sch.active, sch.deleted, sch.address as address, NULL as city, NULL as state, sch.number_of_youth, sch.focus_on, acco.username as email, sch.created_at " +
        "FROM school sch " +
        "JOIN account acco ON sch.account_id = acco.account_id" +
        ") AS organization")
public class Organization {

    /**
     * UUID() is evaluated per row on each run of the subselect, so this id differs between queries
     * and only tells rows apart within one result.
     */
    @Id
    @Column(name = "UUID", nullable = false)
    private UUID uuid;

    /**
     * Holds either a district_id or a school_id; organization_type tells which table the number
     * came from.
     */
    @Column
    private long organization_id;

    @Column
    private String name_of_organization;

    @Column
    private String organization_type;

    @Column
    private String license_key;

    @Column
    private Date licence_key_added_date;

    @Column
    private Date licence_key_expiry_date;

    @Column
    private boolean active;

    @Column
    private boolean deleted;

    @Column
    private String address;

    @Column
    private String city;

    @Column
    private String state;

    @Column
    private int number_of_youth;

    @Column
    private String focus_on;

    /**
     * Taken from the linked account's username, not from a column of the district or school
     * itself.
     */
    @Column
    private String email;

    public UUID getUuid() {
        return uuid;
    }

    public long getOrganization_id() {
        return organization_id;
    }

    public String getName_of_organization() {
        return name_of_organization;
    }

    public String getOrganization_type() {
        return organization_type;
    }

    public String getLicense_key() {
        return license_key;
    }

    public Date getLicence_key_added_date() {
        return licence_key_added_date;
    }

    public Date getLicence_key_expiry_date() {
        return licence_key_expiry_date;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public int getNumber_of_youth() {
        return number_of_youth;
    }

    public String getFocus_on() {
        return focus_on;
    }

    public String getEmail() {
        return email;
    }

    public Date createdAt;

    public Date getCreatedAt() {
        return createdAt;
    }

}
