/*
 * Invoice kinds; the listing query names pending NEW invoices from their stored name.
 */
package com.fenvidor.focus.server.invoice.model;

public enum InvoiceType {
    NEW, EXISTING, INCREASE_NO_OF_YOUTH, RENEW_SUBSCRIPTION
}
