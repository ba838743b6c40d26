/*
 * Mutable holder for a single username2 value, read and written through its getter and setter.
 */
package com.fenvidor.focus.server.auth.request;

public class CheckUsername2AvailabilityRequest {
    private String username2;


    public String getUsername2() {
        return username2;
    }

    public void setUsername2(String username2) {
        this.username2 = username2;
    }
}
