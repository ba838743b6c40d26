/*
 * Mutable holder pairing a wall post id with a reaction held as plain text.
 */
package com.fenvidor.focus.server.wallpost.request;

public class AddWallPostReactionRequest {
    /**
     * Primitive, so an unset id reads as zero, not null.
     */
    private long wall_post_id ;
    private String reaction;

    public long getWall_post_id() {
        return wall_post_id;
    }

    public void setWall_post_id(long wall_post_id) {
        this.wall_post_id = wall_post_id;
    }

    public String getReaction() {
        return reaction;
    }

    public void setReaction(String reaction) {
        this.reaction = reaction;
    }
}
