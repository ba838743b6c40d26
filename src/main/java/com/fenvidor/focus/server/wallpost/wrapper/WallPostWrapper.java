/*
 * Bundles a WallPost with its attachment list and two flags, the form in which
 * createWallPostStudent receives a post.
 */
package com.fenvidor.focus.server.wallpost.wrapper;

import com.fenvidor.focus.server.wallpost.entity.WallPost;
import com.fenvidor.focus.server.wallpostattachment.entity.WallPostAttachment;

import java.util.List;

public class WallPostWrapper {
    private WallPost wallPost;

    private List<WallPostAttachment> attachments;

    /**
     * Defaults to false until setHasBadWords is called; the wrapper only stores the flag and runs
     * no filter itself.
     */
    private boolean hasBadWords;

    /**
     * Set to false explicitly, so a wrapper built without calling the setter does not ask for
     * auto-approval.
     */
    private boolean auto_approve_wall_posts = false;

    public boolean isAuto_approve_wall_posts() {
        return auto_approve_wall_posts;
    }

    public void setAuto_approve_wall_posts(boolean auto_apporove) { 
        this.auto_approve_wall_posts = auto_apporove;
    }

    public WallPost getWallPost() {
        return wallPost;
    }

    public void setWallPost(WallPost wallPost) {
        this.wallPost = wallPost;
    }

    public List<WallPostAttachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<WallPostAttachment> attachments) {
        this.attachments = attachments;
    }

    public boolean isHasBadWords() {
        return hasBadWords;
    }

    public void setHasBadWords(boolean hasBadWords) {
        this.hasBadWords = hasBadWords;
    }
}
