/*
 * Groups SubMoodOccurrence lists under three fields named _k_2, _3_5 and _6_12, with the same
 * layout as SubEmotionByEmotionAndStandard. Lombok supplies the builder, constructors, toString,
 * equals and hashCode.
 */
package com.fenvidor.focus.server.data.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fenvidor.focus.server.submood.model.SubMoodOccurrence;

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
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class SubMoodByStandardOccurrence {
	/**
	 * Because of the NON_EMPTY inclusion on the class, Jackson omits any of these lists that is
	 * null or empty when serialising, so a client may receive fewer than three groups.
	 */
	List<SubMoodOccurrence> _k_2;
	List<SubMoodOccurrence> _3_5;
	List<SubMoodOccurrence> _6_12;
	
	public List<SubMoodOccurrence> get_k_2() {
		return _k_2;
	}
	public List<SubMoodOccurrence> get_3_5() {
		return _3_5;
	}
	public List<SubMoodOccurrence> get_6_12() {
		return _6_12;
	}
	public void set_k_2(List<SubMoodOccurrence> _k_2) {
		this._k_2 = _k_2;
	}
	public void set_3_5(List<SubMoodOccurrence> _3_5) {
		this._3_5 = _3_5;
	}
	public void set_6_12(List<SubMoodOccurrence> _6_12) {
		this._6_12 = _6_12;
	}	
	
}
