/*
 * Holds a mood label, its mood_es counterpart and a count; the fields are public and are also
 * reachable through getters and setters.
 */
package com.fenvidor.focus.server.data.model;

import com.fenvidor.focus.server.utils.DigitUtils;

public class MoodOccurance {
	
	public String mood;
	public String mood_es;
	public Double count = (double) 0;
	
	public MoodOccurance(String mood, String mood_es, Double count) {
		this.mood = mood;
		this.mood_es = mood_es;
		this.count = count;
	}

	public String getMood() {
		return mood;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}
	
	public String getMood_es() {
		return mood_es;
	}

	public void setMood_es(String mood_es) {
		this.mood_es = mood_es;
	}

	/**
	 * Returns count passed through DigitUtils.formatDoubleInTwoDigit, so this getter can differ
	 * from the raw field that direct access and setCount see.
	 */
	public Double getCount() {
		return DigitUtils.formatDoubleInTwoDigit(count);
	}

	public void setCount(Double count) {
		this.count = count;
	}
	
}
