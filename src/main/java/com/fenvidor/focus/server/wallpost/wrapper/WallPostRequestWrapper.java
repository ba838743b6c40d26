/*
 * Groups everything tied to one wall post request: the wall post with its attachments and flags, a
 * PostDTO, a StreakDTO and the WallPostRequest entity itself.
 */
package com.fenvidor.focus.server.wallpost.wrapper;

import com.fenvidor.focus.server.post.dto.PostDTO;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.wallpostrequest.entity.WallPostRequest;

public class WallPostRequestWrapper {

    /**
     * Holds the WallPostWrapper rather than the bare WallPost, so attachments and the bad-word and
     * auto-approve flags travel with it.
     */
    private WallPostWrapper wallPost;

    private PostDTO post;

    private StreakDTO streak;

    /**
     * All four fields start null and are set independently of each other.
     */
    private WallPostRequest wallPostRequest;

    public WallPostWrapper getWallPost() {
        return wallPost;
    }

    public void setWallPost(WallPostWrapper wallPost) {
        this.wallPost = wallPost;
    }

    public PostDTO getPost() {
        return post;
    }

    public void setPost(PostDTO post) {
        this.post = post;
    }

    public StreakDTO getStreak() {
        return streak;
    }

    public void setStreak(StreakDTO streak) {
        this.streak = streak;
    }

    public WallPostRequest getWallPostRequest() {
        return wallPostRequest;
    }

    public void setWallPostRequest(WallPostRequest wallPostRequest) {
        this.wallPostRequest = wallPostRequest;
    }
}
