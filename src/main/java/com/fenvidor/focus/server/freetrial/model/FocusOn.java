/*
 * Fixed set of values naming which group a free trial focuses on.
 */
package com.fenvidor.focus.server.freetrial.model;

public enum FocusOn {
    ADMIN, YOUTH, BOTH;
}
