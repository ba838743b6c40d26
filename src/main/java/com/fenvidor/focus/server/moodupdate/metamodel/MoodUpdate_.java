/*
 * JPA static metamodel for the MoodUpdate entity, giving criteria queries typed attribute handles
 * and matching attribute-name strings. The persistence provider fills the static volatile
 * attributes when it starts, so they are null before that. The string constants need no
 * initialization and can be passed to Root.get, as the repository's criteria aggregate does with
 * the student, text and creation-time names.
 */
package com.fenvidor.focus.server.moodupdate.metamodel;

import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;
import com.fenvidor.focus.server.pvstate.model.PVState;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(MoodUpdate.class)
public abstract class MoodUpdate_ {

	public static volatile SingularAttribute<MoodUpdate, Long> mood_update_id;
	public static volatile SingularAttribute<MoodUpdate, Long> mood_id;
	public static volatile SingularAttribute<MoodUpdate, Long> sub_mood_id;
	public static volatile SingularAttribute<MoodUpdate, Long> student_id;
	public static volatile SingularAttribute<MoodUpdate, Long> standard_id;
	public static volatile SingularAttribute<MoodUpdate, String> text;
	public static volatile SingularAttribute<MoodUpdate, String> sub_mood_text;
	public static volatile SingularAttribute<MoodUpdate, String> text_es;
	public static volatile SingularAttribute<MoodUpdate, String> sub_mood_text_es;
	public static volatile SingularAttribute<MoodUpdate, PVState> pv_state;
	public static volatile SingularAttribute<MoodUpdate, Double> score;
	public static volatile SingularAttribute<MoodUpdate, Float> level_of_focus;
	/**
	 * Both createdAt and created_at are declared; the repository's date-range predicate resolves
	 * the attribute through CREATEDAT, that is "createdAt".
	 */
	public static volatile SingularAttribute<MoodUpdate, Date> createdAt;
	public static volatile SingularAttribute<MoodUpdate, Date> created_at;

	/**
	 * These names must match the entity's Java attribute names exactly, because Root.get resolves
	 * them at query-building time and fails on an unknown name.
	 */
	public static final String MOOD_UPDATE_ID = "mood_update_id";
	public static final String MOOD_ID = "mood_id";
	public static final String SUB_MOOD_ID = "sub_mood_id";
	public static final String STUDENT_ID = "student_id";
	public static final String STANDARD_ID = "standard_id";
	public static final String TEXT = "text";
	public static final String SUB_MOOD_TEXT = "sub_mood_text";
	public static final String TEXT_ES = "text_es";
	public static final String SUB_MOOD_TEXT_ES = "sub_mood_text_es";
	public static final String PV_STATE = "pv_state";
	public static final String SCORE = "score";
	public static final String LEVEL_OF_FOCUS = "level_of_focus";
	public static final String CREATEDAT = "createdAt";
	public static final String CREATED_AT = "created_at";

}
