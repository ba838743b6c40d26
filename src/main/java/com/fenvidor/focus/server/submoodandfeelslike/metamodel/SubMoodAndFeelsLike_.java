/*
 * Static JPA metamodel for the link entity, so Criteria queries can refer to its columns by typed
 * attribute instead of by hand-typed name.
 */
package com.fenvidor.focus.server.submoodandfeelslike.metamodel;

import com.fenvidor.focus.server.submoodandfeelslike.entity.SubMoodAndFeelsLike;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SubMoodAndFeelsLike.class)
public abstract class SubMoodAndFeelsLike_ {

	/**
	 * The JPA provider fills these attributes when the persistence unit starts, so they are null
	 * before then; primitive long and int fields appear as Long and Integer.
	 */
	public static volatile SingularAttribute<SubMoodAndFeelsLike, Long> sub_mood_and_feels_like_id;
	public static volatile SingularAttribute<SubMoodAndFeelsLike, Long> standard_id;
	public static volatile SingularAttribute<SubMoodAndFeelsLike, Long> mood_id;
	public static volatile SingularAttribute<SubMoodAndFeelsLike, Long> sub_mood_id;
	public static volatile SingularAttribute<SubMoodAndFeelsLike, Long> feels_like_id;
	public static volatile SingularAttribute<SubMoodAndFeelsLike, Integer> sort_index;

	/**
	 * String names equal to the entity field names, for APIs that take an attribute name as text.
	 */
	public static final String SUB_MOOD_AND_FEELS_LIKE_ID = "sub_mood_and_feels_like_id";
	public static final String STANDARD_ID = "standard_id";
	public static final String MOOD_ID = "mood_id";
	public static final String SUB_MOOD_ID = "sub_mood_id";
	public static final String FEELS_LIKE_ID = "feels_like_id";
	public static final String SORT_INDEX = "sort_index";

}
