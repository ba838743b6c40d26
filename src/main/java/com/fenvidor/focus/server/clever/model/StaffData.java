package com.fenvidor.focus.server.clever.model;

/**
 * A Clever user with a staff role, wrapped by CleverStaff; see CleverUser.
 */
public class StaffData extends CleverUser {
}
