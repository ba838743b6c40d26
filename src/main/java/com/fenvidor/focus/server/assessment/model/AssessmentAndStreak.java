/*
 * Pairs one Assessment with one StreakDTO so both travel as a single object. Both fields start
 * null and nothing checks them, so either may be absent when read.
 */
package com.fenvidor.focus.server.assessment.model;

import com.fenvidor.focus.server.assessment.entity.Assessment;
import com.fenvidor.focus.server.streak.dto.StreakDTO;

public class AssessmentAndStreak {
    private Assessment assessment;
    private StreakDTO streak;

    public Assessment getAssessment() {
        return assessment;
    }

    public void setAssessment(Assessment assessment) {
        this.assessment = assessment;
    }

    public StreakDTO getStreak() {
        return streak;
    }

    public void setStreak(StreakDTO streak) {
        this.streak = streak;
    }
}
