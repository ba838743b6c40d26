/*
 * Maps the invoice table that holds one row per billing invoice. Each row tracks the organization
 * it belongs to, the kind of invoice, the amount and youth count, the matching Stripe invoice and
 * customer, the payment status and an issued license key. The three enums are stored as their
 * names in MySQL enum columns, and the timestamps are filled in by Hibernate. Controller endpoints
 * return this entity directly as JSON, so the Jackson annotations decide what leaves the server.
 */
package com.fenvidor.focus.server.invoice.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.invoice.model.InvoiceStatus;
import com.fenvidor.focus.server.invoice.model.InvoiceType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
@JsonIgnoreProperties({ "hibernateLazyInitializer", "handler" })
public class Invoice {
    @Id
    @GeneratedValue(strategy  = GenerationType.IDENTITY)
    private long invoice_id;
    // Read together with organization_type to find the district, school or corporate row; the
    // InvoiceItem view treats 0 as "no organization row" and shows name_of_organization instead.
    private long organization_id;

    // Stored by name; the column definition lists the allowed values, so a new OrganizationType
    // constant also needs this list and the database column changed.
    @Enumerated(EnumType.STRING)
    @Column(name = "organization_type", columnDefinition = "enum('LARGE_ORGANIZATION','ORGANIZATION','CORPORATE')")
    private OrganizationType organization_type;

    @Enumerated(EnumType.STRING)
    @Column(name = "invoice_type", columnDefinition = "enum('NEW','EXISTING','INCREASE_NO_OF_YOUTH','RENEW_SUBSCRIPTION')")
    private InvoiceType invoice_type;

    // Free-text name, used for display while a NEW invoice is still PENDING or while
    // organization_id is 0.
    private String name_of_organization;
    private double amount;
    private long number_of_youth;
    private String stripe_invoice_id;
    private String stripe_customer_email;
    private String stripe_customer_id;

    // VOID rows stay in this table but are filtered out of the InvoiceItem listing.
    @Enumerated(EnumType.STRING)
    @Column(name = "invoice_status", columnDefinition = "enum('PENDING','PAID','VOID')")
    private InvoiceStatus invoice_status;

    // Never written into JSON responses, so the endpoints that return an Invoice do not expose the
    // key; it is still readable through the getter.
    @JsonIgnore
    private String license_key;

    // Set by Hibernate on insert and declared not null.
    @Column(name = "created_at", nullable = false)
    @CreationTimestamp
    public Date createdAt;

    // Hibernate refreshes this on each flushed update.
    @Column(name = "updated_at")
    @UpdateTimestamp
    public Date updatedAt;

    public long getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(long invoice_id) {
        this.invoice_id = invoice_id;
    }

    public long getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(long organization_id) {
        this.organization_id = organization_id;
    }

    public OrganizationType getOrganization_type() {
        return organization_type;
    }

    public void setOrganization_type(OrganizationType organization_type) {
        this.organization_type = organization_type;
    }

    public InvoiceType getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(InvoiceType invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getName_of_organization() {
        return name_of_organization;
    }

    public void setName_of_organization(String name_of_organization) {
        this.name_of_organization = name_of_organization;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getNumber_of_youth() {
        return number_of_youth;
    }

    public void setNumber_of_youth(long number_of_youth) {
        this.number_of_youth = number_of_youth;
    }

    public String getStripe_invoice_id() {
        return stripe_invoice_id;
    }

    public void setStripe_invoice_id(String stripe_invoice_id) {
        this.stripe_invoice_id = stripe_invoice_id;
    }

    public String getStripe_customer_email() {
        return stripe_customer_email;
    }

    public void setStripe_customer_email(String stripe_customer_email) {
        this.stripe_customer_email = stripe_customer_email;
    }

    public String getStripe_customer_id() {
        return stripe_customer_id;
    }

    public void setStripe_customer_id(String stripe_customer_id) {
        this.stripe_customer_id = stripe_customer_id;
    }

    public InvoiceStatus getInvoice_status() {
        return invoice_status;
    }

    public void setInvoice_status(InvoiceStatus invoice_status) {
        this.invoice_status = invoice_status;
    }

    public String getLicense_key() {
        return license_key;
    }

    public void setLicense_key(String license_key) {
        this.license_key = license_key;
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
