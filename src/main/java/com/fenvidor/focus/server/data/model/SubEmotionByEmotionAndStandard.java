/*
 * Groups SubEmotionCountAndAverage lists under three fields named _k_2, _3_5 and _6_12. Lombok
 * supplies the builder, constructors, toString, equals and hashCode, and the hand-written
 * accessors keep the underscore names.
 */
package com.fenvidor.focus.server.data.model;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Builder
@ToString
@EqualsAndHashCode
@AllArgsConstructor
@NoArgsConstructor
public class SubEmotionByEmotionAndStandard {
	/**
	 * These fields are package-private and default to null, so a group the builder never sets is
	 * null rather than an empty list.
	 */
	List<SubEmotionCountAndAverage> _k_2;
	List<SubEmotionCountAndAverage> _3_5;
	List<SubEmotionCountAndAverage> _6_12;
	
	public List<SubEmotionCountAndAverage> get_k_2() {
		return _k_2;
	}
	public List<SubEmotionCountAndAverage> get_3_5() {
		return _3_5;
	}
	public List<SubEmotionCountAndAverage> get_6_12() {
		return _6_12;
	}
	public void set_k_2(List<SubEmotionCountAndAverage> _k_2) {
		this._k_2 = _k_2;
	}
	public void set_3_5(List<SubEmotionCountAndAverage> _3_5) {
		this._3_5 = _3_5;
	}
	public void set_6_12(List<SubEmotionCountAndAverage> _6_12) {
		this._6_12 = _6_12;
	}
	
}
