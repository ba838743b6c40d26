/*
 * Only access_token is kept. GetUserInfoFromCleverCode uses it for GET me and GET users, then sets
 * it on the returned user.
 */
package com.fenvidor.focus.server.clever.model;

/**
 * The user token POST oauth/tokens returns for an authorization code.
 */
public class CleverStudentToken {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
