package com.fenvidor.focus.server.clever.model;

/**
 * A Clever user with a student role; see CleverUser.
 */
public class CleverStudent extends CleverUser {
}
