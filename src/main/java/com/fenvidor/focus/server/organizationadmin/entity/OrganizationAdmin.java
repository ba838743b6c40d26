/*
 * JPA entity for an organization administrator linked to its login account. account_id is mapped
 * twice, as a read-only Long column and as a many-to-one Account, and getAccount_id reconciles the
 * two. The Account is kept out of JSON, and Hibernate proxy fields are ignored when a lazy
 * instance is serialized.
 */
package com.fenvidor.focus.server.organizationadmin.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

/**
 * An extra administrator of an organization (large organization, organization, corporate or
 * parent), with its own account. organization_id points into the table given by
 * organization_type.
 */
@Entity
@Getter
@Setter
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"})
public class OrganizationAdmin {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long organization_admin_id;

    // Marked read-only so that only the account association writes account_id; JPA does not allow
    // two writable mappings of one column.
    @Column(name = "account_id", insertable = false, updatable = false)
    private Long account_id;

    @ManyToOne(targetEntity = Account.class)
    @JoinColumn(nullable = true, name = "account_id", foreignKey = @ForeignKey(name = "none"))
    @JsonIgnore
    private Account account;

    private String first_name;
    private String last_name;
    private String address;
    private String city;
    private String state;
    private long organization_id;
    @Enumerated(EnumType.STRING)
    private OrganizationType organization_type;

    // Prefers the loaded Account's id, then the raw column, then 0, so an admin with no account
    // and a null column reports 0.
    public long getAccount_id() {
        return account != null ? account.getAccount_id() : account_id == null ? 0 : account_id;
    }
}
