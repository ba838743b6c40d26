/*
 * Request body for the unsubscribe POST; its JSON fields email_address and unsubscribe_type bind
 * through these setters.
 */
package com.fenvidor.focus.server.unsubscribe.request;

public class UnsubscribeFromRequest {

    private String email_address;
    /**
     * Declared as Integer, so an absent field arrives as null.
     */
    private Integer unsubscribe_type;

    public String getEmail_address() {
        return email_address;
    }

    public void setEmail_address(String email_address) {
        this.email_address = email_address;
    }

    public Integer getUnsubscribe_type() {
        return unsubscribe_type;
    }

    public void setUnsubscribe_type(Integer unsubscribe_type) {
        this.unsubscribe_type = unsubscribe_type;
    }
}
