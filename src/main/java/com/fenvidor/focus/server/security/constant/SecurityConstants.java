/*
 * Shared static constants for the JWT secret and lifetime, request header names, and the paths of
 * the account, login and webhook endpoints.
 */
package com.fenvidor.focus.server.security.constant;

public class SecurityConstants {
    public static final String SECRET = "JWT_SECRET_PLACEHOLDER";
    /**
     * Read as milliseconds, 864,000,000 divided by 86,400,000 per day gives the ten days noted.
     */
    public static final long EXPIRATION_TIME = 864_000_000; // 10 days
    /**
     * The trailing space belongs to the prefix, so a header value is this prefix immediately
     * followed by the token.
     */
    public static final String TOKEN_PREFIX = "Bearer ";
    public static final String HEADER_STRING = "Authorization";
    public static final String HEADER_STRING_REFRESH_TOKEN = "Authorization_Refresh_Token";
    public static final String HEADER_ACCOUNT_TYPE = "AccountType";
    public static final String COMPANY_SEARCH_URL = "/account/search/company";
    public static final String COMPANY_SIGN_UP_URL = "/account/sign-up/company";
    public static final String USER_SIGN_UP_URL = "/account/sign-up/user";
    public static final String RESET_PASSWORD_URL = "/account/reset/password";
    public static final String CONFIRM_RESET_PASSWORD_URL = "/account/confirm/reset/password";
    public static final String CONFIRM = "/confirm";
    public static final String WEBHOOK_EVENT_URL = "/api/profile/get/complete/workflow";
    public static final String LOGIN_URL = "/login";
    public static final String OPERATING_SYSTEM = "operating_system";
    public static final String BROWSER = "browser";
}
