/*
 * Mutable bean carrying a text message together with a StreakDTO; both fields start null and are
 * filled through the setters.
 */
package com.fenvidor.focus.server.post.response;

import com.fenvidor.focus.server.streak.dto.StreakDTO;

public class AddRemoveFromFavoriteResponse {
    private String message;
    private StreakDTO streak;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public StreakDTO getStreak() {
        return streak;
    }

    public void setStreak(StreakDTO streak) {
        this.streak = streak;
    }
}
