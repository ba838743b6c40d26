/*
 * Lists the unsubscribe reasons and maps each one to a stored integer.
 */
package com.fenvidor.focus.server.unsubscribe.model;

public enum UnsubscribeType {

    DID_NOT_LOGIN_AFTER_TWO_DAYS,
    WOW_AFTER_NOT_BEING_APPROVED_AFTER_ONE_WEEK;

    public Integer getNumericValue() {
        switch (this) {
            case DID_NOT_LOGIN_AFTER_TWO_DAYS: return 1;
            case WOW_AFTER_NOT_BEING_APPROVED_AFTER_ONE_WEEK: return 2;
            // No current constant reaches this branch; a constant added without a case would
            // return null.
            default: return null;
        }
    }
}
