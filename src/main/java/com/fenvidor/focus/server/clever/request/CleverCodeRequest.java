/*
 * Plain bean whose snake_case accessors match the keys it is sent with. The three values go on
 * without checks, so a missing code or redirect_uri is passed on as null. Setting grant_type
 * changes the caller's own instance in place.
 */
package com.fenvidor.focus.server.clever.request;

/**
 * Body of the OAuth code exchange (POST oauth/tokens), as the client sends it and as it is passed
 * on: the code and the redirect_uri the code was issued for; grant_type is set to
 * CleverAppConstants.GRANT_TYPE before the exchange.
 */
public class CleverCodeRequest {
    private String code;
    private String grant_type;
    private String redirect_uri;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGrant_type() {
        return grant_type;
    }

    public void setGrant_type(String grant_type) {
        this.grant_type = grant_type;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }
}
