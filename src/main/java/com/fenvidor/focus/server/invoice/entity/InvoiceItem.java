/*
 * Provides a read-only, admin-facing view of invoices, built by a SQL subselect over the invoice
 * table instead of its own table. The query skips VOID invoices, resolves a display name for the
 * organization and turns status codes into display labels. It also renames the Stripe columns to
 * invoice and customer. With no setters and @Immutable, Hibernate never writes through this
 * entity.
 */
package com.fenvidor.focus.server.invoice.entity;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;

import java.util.Date;
import java.util.UUID;

import org.hibernate.annotations.Immutable;
import org.hibernate.annotations.Subselect;

@Entity
@Immutable
@Subselect(value = "SELECT UUID() AS uuid, invoice_id, organization_type, invoice_type, " +
        "CASE WHEN (invoice_type = 'NEW' AND invoice_status = 'PENDING') OR organization_id = 0 THEN name_of_organization WHEN organization_type = 'LARGE_ORGANIZATION' THEN (SELECT district_name FROM district where district_id = invo.organization_id) WHEN organization_type = 'ORGANIZATION' THEN (SELECT school_name FROM school where school_id = invo.organization_id) WHEN organization_type = 'CORPORATE' THEN (SELECT corporate_name FROM corporate where corporate_id = invo.organization_id) END AS name_of_organization, " +
        "stripe_invoice_id as invoice, stripe_customer_email as customer, " +
        "number_of_youth, amount, license_key, created_at, updated_at, " +
        "CASE invoice_status WHEN 'PENDING' THEN 'Pending' WHEN 'PAID' THEN 'Paid' WHEN 'VOID' THEN 'Void' END AS status FROM invoice invo " +
        "WHERE invoice_status != 'VOID'")
public class InvoiceItem {
    /**
     * Maps the UUID() column of the subselect, the only unique value each row has.
     */
    @Id
    @Column(
            name = "UUID",
            nullable = false
    )
    private UUID uuid;

    @Column
    private long invoice_id;

    @Column
    private String name_of_organization;

    @Column
    private String invoice_type;

    @Column
    private String organization_type;

    @Column
    private double amount;

    @Column
    private String license_key;

    /**
     * An int here, while Invoice stores a long.
     */
    @Column
    private int number_of_youth;

    /**
     * Holds the Stripe invoice id, and customer holds the Stripe customer email, both renamed in
     * the subselect.
     */
    @Column
    private String invoice;

    @Column
    private String customer;

    /**
     * One of "Pending" or "Paid"; "Void" never appears because VOID rows are filtered out.
     */
    @Column
    private String status;

    public Date createdAt;

    public Date updatedAt;

    public UUID getUuid() {
        return uuid;
    }

    public long getInvoice_id() {
        return invoice_id;
    }

    public String getName_of_organization() {
        return name_of_organization;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public String getOrganization_type() {
        return organization_type;
    }

    public double getAmount() {
        return amount;
    }

    public String getLicense_key() {
        return license_key;
    }

    public int getNumber_of_youth() {
        return number_of_youth;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getCustomer() {
        return customer;
    }

    public String getStatus() {
        return status;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }
}
