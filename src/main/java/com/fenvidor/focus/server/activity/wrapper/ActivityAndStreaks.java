/*
 * Mutable holder that groups one Activity, an ask-for-help event wrapper and a list of streak
 * DTOs. It is filled through its setters and read back through its getters.
 */
package com.fenvidor.focus.server.activity.wrapper;

import com.fenvidor.focus.server.activity.entity.Activity;
import com.fenvidor.focus.server.askforhelp.wrapper.AskForHelpEventWrapper;
import com.fenvidor.focus.server.streak.dto.StreakDTO;

import java.util.ArrayList;
import java.util.List;

public class ActivityAndStreaks {
    private Activity activity;
    private AskForHelpEventWrapper ask_for_help;
    /**
     * Starts as an empty ArrayList, so getStreaks returns an empty list rather than null until
     * setStreaks replaces it. The getter hands back the live list, so callers can add to it in
     * place.
     */
    private List<StreakDTO> streaks = new ArrayList<>();

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public AskForHelpEventWrapper getAsk_for_help() {
        return ask_for_help;
    }

    public void setAsk_for_help(AskForHelpEventWrapper ask_for_help) {
        this.ask_for_help = ask_for_help;
    }

    public List<StreakDTO> getStreaks() {
        return streaks;
    }

    public void setStreaks(List<StreakDTO> streaks) {
        this.streaks = streaks;
    }
}
