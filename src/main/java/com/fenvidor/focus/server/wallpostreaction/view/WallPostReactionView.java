/*
 * Read-only projection of a wall_post_reaction row, its getters named after columns.
 */
package com.fenvidor.focus.server.wallpostreaction.view;

public interface WallPostReactionView {
    Long getWall_post_reaction_id();
    Long getWall_post_id();
    Long getStudent_id();
    String getReaction();
}
