/*
 * Data holder that pairs one mood update with one streak, exposing both through Lombok-generated
 * getters and setters.
 */
package com.fenvidor.focus.server.mood.wrapper;

import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.streak.dto.StreakDTO;

import lombok.Getter;
import lombok.Setter;

// Mood update together with its streak
@Getter
@Setter
public class MoodUpdateAndStreak {
    private MoodUpdateDTO moodUpdate;
    private StreakDTO streak;
}
