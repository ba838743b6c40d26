/*
 * Carries a single post id, read and written through its getter and setter.
 */
package com.fenvidor.focus.server.post.request;

public class AddRemoveFromFavoriteRequest {

    /**
     * As a primitive long, this is 0 until set, never null.
     */
    private long post_id;
    public long getPost_id() {
        return this.post_id;
    }
    public void setPost_id(long post_id) {
        this.post_id = post_id;
    }
}
