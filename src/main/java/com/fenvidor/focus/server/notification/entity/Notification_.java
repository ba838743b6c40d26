/*
 * Names the persistent attributes of Notification for JPA criteria queries, both as typed
 * metamodel handles and as plain string constants.
 */
package com.fenvidor.focus.server.notification.entity;

import com.fenvidor.focus.server.notification.model.NotificationType;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

/**
 * Typed criteria attributes that the JPA provider fills at startup. They are null until the
 * persistence unit is built, hence volatile.
 */
@StaticMetamodel(Notification.class)
public abstract class Notification_ {
	/**
	 * Each handle's second type argument is the field's Java type, so criteria comparisons built
	 * from it are type-checked; Long here.
	 */
	public static volatile SingularAttribute<Notification, Long> notification_id;

	public static volatile SingularAttribute<Notification, Long> instructor_id;

	public static volatile SingularAttribute<Notification, Long> parent_id;

	public static volatile SingularAttribute<Notification, Long> student_id;

	public static volatile SingularAttribute<Notification, String> text;

	/**
	 * Typed as the NotificationType enum, so a criteria comparison built from it takes an enum
	 * value rather than its name.
	 */
	public static volatile SingularAttribute<Notification, NotificationType> notification_type;

	public static volatile SingularAttribute<Notification, Boolean> viewed_instructor;

	public static volatile SingularAttribute<Notification, Boolean> viewed_parent;

	/**
	 * Camel-cased, unlike the other attributes; CREATEDAT below carries this same spelling.
	 */
	public static volatile SingularAttribute<Notification, Date> createdAt;

	/**
	 * These names must match entity field names exactly for string-based queries, so renaming a
	 * field means updating its constant.
	 */
	public static final String NOTIFICATION_ID = "notification_id";

	public static final String INSTRUCTOR_ID = "instructor_id";

	public static final String PARENT_ID = "parent_id";

	public static final String STUDENT_ID = "student_id";

	public static final String TEXT = "text";

	public static final String NOTIFICATION_TYPE = "notification_type";

	public static final String VIEWED_INSTRUCTOR = "viewed_instructor";

	public static final String VIEWED_PARENT = "viewed_parent";

	public static final String CREATEDAT = "createdAt";

	/**
	 * TITLE through MESSAGE_ES have no typed handle above, so they can be used only as string
	 * names.
	 */
	public static final String TITLE = "title";

	public static final String TITLE_ES = "title_es";

	public static final String TEXT_ES = "text_es";

	public static final String FORMAT_TEXT = "format_text";

	public static final String MESSAGE = "message";

	public static final String MESSAGE_ES = "message_es";

	/**
	 * Underscore spelling, distinct from CREATEDAT, which matches the createdAt handle.
	 */
	public static final String CREATED_AT = "created_at";
}
