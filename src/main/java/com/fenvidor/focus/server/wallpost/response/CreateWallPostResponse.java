/*
 * Carries the result of createWallPostStudent: the WallPost and a StreakDTO, both left null until
 * set, so a caller must check before use.
 */
package com.fenvidor.focus.server.wallpost.response;

import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.wallpost.entity.WallPost;

public class CreateWallPostResponse {
    private WallPost wall_post;
    private StreakDTO streak;

    public WallPost getWall_post() {
        return wall_post;
    }

    public void setWall_post(WallPost wall_post) {
        this.wall_post = wall_post;
    }

    public StreakDTO getStreak() {
        return streak;
    }

    public void setStreak(StreakDTO streak) {
        this.streak = streak;
    }
}
