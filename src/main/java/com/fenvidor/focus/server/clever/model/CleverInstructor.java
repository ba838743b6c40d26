package com.fenvidor.focus.server.clever.model;

/**
 * A Clever user with a teacher (or staff) role; see CleverUser.
 */
public class CleverInstructor extends CleverUser {
}
