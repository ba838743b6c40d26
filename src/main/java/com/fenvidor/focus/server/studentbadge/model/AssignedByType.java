/*
 * Roles that can be recorded as the assigner of a student badge.
 */
package com.fenvidor.focus.server.studentbadge.model;

public enum AssignedByType {
    INSTRUCTOR,
    PARENT,
}
