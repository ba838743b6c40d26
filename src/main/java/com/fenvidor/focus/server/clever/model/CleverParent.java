package com.fenvidor.focus.server.clever.model;

/**
 * A Clever user with a contact role; see CleverUser.
 */
public class CleverParent extends CleverUser {
}
