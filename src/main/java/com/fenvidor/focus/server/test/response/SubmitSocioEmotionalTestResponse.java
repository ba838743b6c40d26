/*
 * Bundles a saved socio-emotional test result with a StreakDTO into one response object, filled
 * through setters and read back through the snake_case getters.
 */
package com.fenvidor.focus.server.test.response;

import com.fenvidor.focus.server.socioemotionaltestresult.entity.SocioEmotionalTestResult;
import com.fenvidor.focus.server.streak.dto.StreakDTO;

public class SubmitSocioEmotionalTestResponse {

	private SocioEmotionalTestResult socio_emotional_test_result;
	
	/**
	 * Stays null until setStreak is called; nothing here gives it a default.
	 */
	private StreakDTO streak;

	public SocioEmotionalTestResult getSocio_emotional_test_result() {
		return socio_emotional_test_result;
	}

	public void setSocio_emotional_test_result(SocioEmotionalTestResult socio_emotional_test_result) {
		this.socio_emotional_test_result = socio_emotional_test_result;
	}

	public StreakDTO getStreak() {
		return streak;
	}

	public void setStreak(StreakDTO streak) {
		this.streak = streak;
	}
	
}
