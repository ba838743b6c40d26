/*
 * Payment states an invoice can be in: pending, paid or void.
 */
package com.fenvidor.focus.server.invoice.model;

public enum InvoiceStatus {
    PENDING, PAID, VOID
}
