/*
 * Carries a clever_id string together with a token string; both stay null until set.
 */
package com.fenvidor.focus.server.clever.request;

public class CleverInstructorsRequest {
    private String clever_id;
    /**
     * The token is stored exactly as given, and nothing in this class checks or trims it.
     */
    private String token;

    public String getClever_id() {
        return clever_id;
    }

    public void setClever_id(String clever_id) {
        this.clever_id = clever_id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
