/*
 * Response holder that pairs one daily appreciation entity with one streak summary, so both go
 * back in a single object; each field stays null until its setter is called.
 */
package com.fenvidor.focus.server.home.response;

import com.fenvidor.focus.server.dailyappreciation.entity.DailyAppreciation;
import com.fenvidor.focus.server.streak.dto.StreakDTO;

public class CreateDailyAppreciationResponse {
	private DailyAppreciation daily_appreciation;
	private StreakDTO streak;

	public DailyAppreciation getDaily_appreciation() {
		return daily_appreciation;
	}

	public void setDaily_appreciation(DailyAppreciation daily_appreciation) {
		this.daily_appreciation = daily_appreciation;
	}

	public StreakDTO getStreak() {
		return streak;
	}

	public void setStreak(StreakDTO streak) {
		this.streak = streak;
	}
}
