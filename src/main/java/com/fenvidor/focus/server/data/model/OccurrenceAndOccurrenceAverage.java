/*
 * Carries a display text and its _es variant, plus a double count, a long occurrence and a double
 * occurrence_average. Lombok generates the builder, both constructors, toString, equals and
 * hashCode, while the getters and setters are written by hand.
 */
package com.fenvidor.focus.server.data.model;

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
public class OccurrenceAndOccurrenceAverage {
	private String text_to_display;
	private String text_to_display_es;
	/**
	 * The numeric fields are primitives, so the no-argument constructor and an unset builder leave
	 * them at zero rather than null, and equals compares them by value.
	 */
	private double count;
	private long occurrence;
	private double occurrence_average;

	public String getText_to_display() {
		return text_to_display;
	}
	public String getText_to_display_es() {
		return text_to_display_es;
	}
	public double getCount() {
		return count;
	}
	public long getOccurrence() {
		return occurrence;
	}
	public double getOccurrence_average() {
		return occurrence_average;
	}
	public void setText_to_display(String text_to_display) {
		this.text_to_display = text_to_display;
	}
	public void setText_to_display_es(String text_to_display_es) {
		this.text_to_display_es = text_to_display_es;
	}
	public void setCount(double count) {
		this.count = count;
	}
	public void setOccurrence(long occurrence) {
		this.occurrence = occurrence;
	}
	public void setOccurrence_average(double occurrence_average) {
		this.occurrence_average = occurrence_average;
	}

}
