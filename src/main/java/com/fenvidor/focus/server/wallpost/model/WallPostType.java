/*
 * Fixed set of four wall post kind constants, without fields.
 */
package com.fenvidor.focus.server.wallpost.model;

public enum WallPostType {
    WALL_POST,
    RESOURCE_LIBRARY,
    BADGE,
    STREAK
}
