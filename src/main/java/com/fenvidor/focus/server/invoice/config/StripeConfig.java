/*
 * The constructor runs once when Spring builds this configuration and changes the API host for
 * every Stripe call in the process; a missing property stops startup.
 */
package com.fenvidor.focus.server.invoice.config;

import com.stripe.Stripe;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

/**
 * Points stripe-java at the API host named by app.stripe.api-base (https://api.stripe.com in
 * production, a local stand-in in tests). Stripe keeps it in a static, so it is set once at start.
 */
@Configuration
public class StripeConfig {

    public StripeConfig(@Value("${app.stripe.api-base}") String apiBase) {
        Stripe.overrideApiBase(apiBase);
    }
}
