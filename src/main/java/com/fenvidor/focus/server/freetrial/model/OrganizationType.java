/*
 * Fixed set of organization kinds that a free trial can be made for.
 */
package com.fenvidor.focus.server.freetrial.model;

public enum OrganizationType {
    LARGE_ORGANIZATION, ORGANIZATION, CORPORATE, PARENT;
}
