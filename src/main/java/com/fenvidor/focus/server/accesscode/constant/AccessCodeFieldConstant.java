/*
 * Holds the column name used for the access code status field.
 */
package com.fenvidor.focus.server.accesscode.constant;

public class AccessCodeFieldConstant {

    // access_code
    public static final String STATUS = "status";

}
