/*
 * Holds string keys naming the username fields, shared as constants.
 */
package com.fenvidor.focus.server.account.constant;

public class AccountFieldConstant {
    public static final String USERNAME = "username";
    public static final String USERNAME2 = "username2";
}
