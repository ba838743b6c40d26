/*
 * JPA entity that keeps one payment notification per received request, with one String column per
 * parameter and the id assigned by the database on insert. Nothing is typed, so a notification
 * with empty, missing or malformed values still saves. Any reader has to parse amounts, flags and
 * dates itself.
 */
package com.fenvidor.focus.server.payment.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import lombok.Getter;
import lombok.Setter;

/**
 * One PayKickStart instant payment notification (IPN), stored as received: every value is the raw
 * request parameter string.
 */
@Entity
@Getter
@Setter
public class InstantPaymentNotification {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long instant_payment_notification_id;
    private String affiliate_commission_amount;
    private String affiliate_commission_percent;
    private String affiliate_email;
    private String affiliate_first_name;
    private String affiliate_last_name;
    /**
     * Money values such as amount, tax_amount and the commission fields stay text, so comparing or
     * summing them needs an explicit parse first.
     */
    private String amount;
    private String billing_address_1;
    private String billing_address_2;
    private String billing_city;
    private String billing_country;
    private String billing_state;
    private String billing_zip;
    private String buyer_email;
    private String buyer_first_name;
    private String buyer_ip;
    private String buyer_last_name;
    private String buyer_tax_name;
    private String buyer_tax_number;
    private String campaign_id;
    private String campaign_name;
    private String coupon_code;
    private String coupon_rate;
    private String coupon_type;
    private String currency;
    private String event;
    private String invoice_id;
    /**
     * is_rebill and mode are kept exactly as sent rather than as boolean or enum values.
     */
    private String is_rebill;
    private String mode;
    private String next_billing_date;
    private String payment_processor;
    private String product_id;
    private String product_name;
    private String quantity;
    private String ref_affiliate_commission_amount;
    private String ref_affiliate_commission_percent;
    private String ref_affiliate_email;
    private String ref_affiliate_first_name;
    private String ref_affiliate_last_name;
    private String shipping_address_1;
    private String shipping_address_2;
    private String shipping_city;
    private String shipping_country;
    private String shipping_state;
    private String shipping_zip;
    private String tax_amount;
    private String tax_percent;
    private String tax_transaction_id;
    private String tracking_id;
    private String transaction_id;
    private String transaction_time;
    private String transaction_type;
    private String vendor_email;
    private String vendor_first_name;
    private String vendor_last_name;
    private String licenses;
    /**
     * hash is stored exactly as received, for checking against the lower-case hex that
     * HmacSha1Signature computes.
     */
    private String hash;
    private String verification_code;
}
