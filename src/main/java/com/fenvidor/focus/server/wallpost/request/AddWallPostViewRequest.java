package com.fenvidor.focus.server.wallpost.request;

import java.util.List;

/**
 * The AddWallPostViewRequest class represents a request object containing a list of wall post IDs for updating views.
 */
public class AddWallPostViewRequest {
    /**
     * This is null when the key is absent. Being a List, it keeps duplicate ids and their order.
     */
    private List<Long> wall_post_ids;

    /**
     * Gets the list of wall post IDs for updating views.
     *
     * @return The list of wall post IDs for updating views.
     */
    public List<Long> getWall_post_ids() {
        // This is the held list itself, so changes to it show in the request.
        return wall_post_ids;
    }

    /**
     * Sets the list of wall post IDs for updating views.
     *
     * @param wall_post_ids The list of wall post IDs for updating views.
     */
    public void setWall_post_ids(List<Long> wall_post_ids) {
        this.wall_post_ids = wall_post_ids;
    }
}
