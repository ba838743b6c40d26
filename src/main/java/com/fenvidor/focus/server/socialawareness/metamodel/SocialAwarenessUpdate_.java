/*
 * Static JPA metamodel for the update entity. At startup the persistence provider fills the
 * volatile attribute fields with typed handles to each entity attribute. The string constants are
 * the attribute names used by string-based Criteria paths such as root.get(...) in the criteria
 * repository.
 */
package com.fenvidor.focus.server.socialawareness.metamodel;

import com.fenvidor.focus.server.socialawareness.entity.SocialAwarenessUpdate;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(SocialAwarenessUpdate.class)
public abstract class SocialAwarenessUpdate_ {

	/**
	 * Attribute types use wrapper classes such as Long and Double because generic parameters
	 * cannot be primitives.
	 */
	public static volatile SingularAttribute<SocialAwarenessUpdate, Long> social_awareness_update_id;
	public static volatile SingularAttribute<SocialAwarenessUpdate, Long> student_id;
	public static volatile SingularAttribute<SocialAwarenessUpdate, Long> standard_id;
	public static volatile SingularAttribute<SocialAwarenessUpdate, Long> data_set_id;
	public static volatile SingularAttribute<SocialAwarenessUpdate, Double> score;
	public static volatile SingularAttribute<SocialAwarenessUpdate, String> text;
	public static volatile SingularAttribute<SocialAwarenessUpdate, String> text_es;
	public static volatile SingularAttribute<SocialAwarenessUpdate, Date> createdAt;

	public final static String SOCIAL_AWARENESS_UPDATE_ID = "social_awareness_update_id";
	public final static String STUDENT_ID = "student_id";
	public final static String STANDARD_ID = "standard_id";
	public final static String DATA_SET_ID = "data_set_id";
	public final static String SCORE = "score";
	public final static String TEXT = "text";
	public final static String TEXT_ES = "text_es";
	/**
	 * CREATEDAT is the entity attribute name that Criteria paths need. CREATED_AT is the database
	 * column name, which suits native SQL only.
	 */
	public static final String CREATEDAT = "createdAt";
	public final static String CREATED_AT = "created_at";

}
