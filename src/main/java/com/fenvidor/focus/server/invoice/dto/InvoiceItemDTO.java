/*
 * Mutable invoice row with setters, a builder and both constructors, so row mappers can fill it
 * field by field.
 */
package com.fenvidor.focus.server.invoice.dto;

import java.util.Date;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Row of the admin invoice list, read by JDBC. Same fields as invoice/entity/InvoiceItem, which
 * has no setters, so it cannot be reused here.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class InvoiceItemDTO {

    private UUID uuid;
    private long invoice_id;
    private String name_of_organization;
    private String invoice_type;
    private String organization_type;
    private double amount;
    private String license_key;
    /**
     * The primitive int and double fields default to 0 when the mapper leaves them unset.
     */
    private int number_of_youth;
    private String invoice;
    private String customer;
    private String status;
    private Date createdAt;
    private Date updatedAt;
}
