/*
 * Holds three lists of emotion figures, one per grade band, with a builder, equality, toString and
 * hand-written accessors named after the underscored fields.
 */
package com.fenvidor.focus.server.data.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Emotions with their counts and averages, per standard band (K-2, 3-5, 6-12).
 */
@Builder
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class EmotionsByStandards {
	List<EmotionOccurrenceAndAverage> _k_2;
	List<EmotionOccurrenceAndAverage> _3_5;
	List<EmotionOccurrenceAndAverage> _6_12;

	public List<EmotionOccurrenceAndAverage> get_k_2() {
		return _k_2;
	}
	public List<EmotionOccurrenceAndAverage> get_3_5() {
		return _3_5;
	}
	public List<EmotionOccurrenceAndAverage> get_6_12() {
		return _6_12;
	}
	/**
	 * The setters store the list reference as given, so later changes to the caller's list show
	 * through the getters; null is accepted.
	 */
	public void set_k_2(List<EmotionOccurrenceAndAverage> _k_2) {
		this._k_2 = _k_2;
	}
	public void set_3_5(List<EmotionOccurrenceAndAverage> _3_5) {
		this._3_5 = _3_5;
	}
	public void set_6_12(List<EmotionOccurrenceAndAverage> _6_12) {
		this._6_12 = _6_12;
	}

}
