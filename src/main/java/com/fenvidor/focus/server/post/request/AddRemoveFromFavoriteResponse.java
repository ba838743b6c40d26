/*
 * Holds a text message together with the Streak it refers to, both set and read through plain
 * getters and setters.
 */
package com.fenvidor.focus.server.post.request;

import com.fenvidor.focus.server.streak.entity.Streak;

public class AddRemoveFromFavoriteResponse {
    private String message;
    private Streak streak;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Streak getStreak() {
        return streak;
    }

    public void setStreak(Streak streak) {
        this.streak = streak;
    }
}
