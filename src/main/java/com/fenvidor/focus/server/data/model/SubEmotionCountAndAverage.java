/*
 * Describes one sub-emotion: its id, a set of standard ids, a label and its _es label, a color, a
 * long count and a double average, plus a nested list of the same type, so instances form a tree.
 * Lombok generates the builder, constructors, toString, equals and hashCode; the accessors are
 * hand-written.
 */
package com.fenvidor.focus.server.data.model;

import java.util.List;
import java.util.Set;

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
public class SubEmotionCountAndAverage {
	private long sub_emotion_id;
	/**
	 * Being a Set, it keeps each standard id at most once; the setter stores the given reference
	 * as is.
	 */
	private Set<Long> standard_ids;
	private String sub_emotion;
	private String sub_emotion_es;
	private String color;
	private long count;
	private double average;
	/**
	 * Children are this same type, and the tree must stay acyclic because the generated equals,
	 * hashCode and toString descend into this list.
	 */
	private List<SubEmotionCountAndAverage> sub_emotions;
	
	public long getSub_emotion_id() {
		return sub_emotion_id;
	}
	public Set<Long> getStandard_ids() {
		return standard_ids;
	}
	public String getSub_emotion() {
		return sub_emotion;
	}
	public String getSub_emotion_es() {
		return sub_emotion_es;
	}
	public String getColor() {
		return color;
	}
	public long getCount() {
		return count;
	}
	public double getAverage() {
		return average;
	}
	public List<SubEmotionCountAndAverage> getSub_emotions() {
		return sub_emotions;
	}
	public void setSub_emotion_id(long sub_emotion_id) {
		this.sub_emotion_id = sub_emotion_id;
	}
	public void setStandard_ids(Set<Long> standard_ids) {
		this.standard_ids = standard_ids;
	}
	public void setSub_emotion(String sub_emotion) {
		this.sub_emotion = sub_emotion;
	}
	public void setSub_emotion_es(String sub_emotion_es) {
		this.sub_emotion_es = sub_emotion_es;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public void setCount(long count) {
		this.count = count;
	}
	public void setAverage(double average) {
		this.average = average;
	}
	public void setSub_emotions(List<SubEmotionCountAndAverage> sub_emotions) {
		this.sub_emotions = sub_emotions;
	}
}
