/*
 * Holds the column names of the mobile table as string constants, so row-mapping code reads result
 * set columns by name from one place instead of repeating the literals.
 */
package com.fenvidor.focus.server.mobile.metamodel;

public class Mobile_ {

    public final static String MOBILE_ID = "mobile_id";
    public final static String ANDROID_CURRENT_VERSION = "android_current_version";
    public final static String ANDROID_FORCE_UPDATE_VERSION = "android_force_update_version";
    public final static String IOS_CURRENT_VERSION = "ios_current_version";
    public final static String IOS_FORCE_UPDATE_VERSION = "ios_force_update_version";
    public final static String ZENDESK_ACCOUNT_KEY = "zendesk_account_key";
    public final static String ZENDESK_APPLICATION_ID = "zendesk_application_id";
    public final static String CREATED_AT = "created_at";


}
