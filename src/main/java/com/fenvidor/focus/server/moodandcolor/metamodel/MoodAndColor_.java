/*
 * JPA static metamodel for the MoodAndColor entity, letting Criteria queries reference its five
 * attributes with type checking.
 */
package com.fenvidor.focus.server.moodandcolor.metamodel;

import com.fenvidor.focus.server.moodandcolor.entity.MoodAndColor;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(MoodAndColor.class)
public abstract class MoodAndColor_ {

	/**
	 * The persistence provider assigns these when the persistence unit starts; they are null
	 * before that.
	 */
	public static volatile SingularAttribute<MoodAndColor, Long> mood_and_color_id;
	public static volatile SingularAttribute<MoodAndColor, Long> mood_id;
	public static volatile SingularAttribute<MoodAndColor, String> color_primary;
	public static volatile SingularAttribute<MoodAndColor, String> color_secondary;
	public static volatile SingularAttribute<MoodAndColor, String> color_tertiary;

	/**
	 * The same attribute names as compile-time strings, for places that need a constant, such as
	 * annotations or root.get(MOOD_ID).
	 */
	public static final String MOOD_AND_COLOR_ID = "mood_and_color_id";
	public static final String MOOD_ID = "mood_id";
	public static final String COLOR_PRIMARY = "color_primary";
	public static final String COLOR_SECONDARY = "color_secondary";
	public static final String COLOR_TERTIARY = "color_tertiary";

}
