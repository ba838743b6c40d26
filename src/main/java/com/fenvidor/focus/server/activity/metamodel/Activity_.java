/*
 * Static JPA metamodel for Activity, with typed attribute handles and string names for building
 * criteria queries without writing field names by hand in each query. The JPA provider assigns the
 * SingularAttribute fields when the persistence unit starts, so they are null before then. The
 * String constants can be used at any time.
 */
package com.fenvidor.focus.server.activity.metamodel;

import com.fenvidor.focus.server.activity.entity.Activity;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.student.entity.Student;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(Activity.class)
public abstract class Activity_ {

	/**
	 * volatile so that values the provider writes during startup are visible to other threads.
	 * Primitive entity fields appear here as their wrappers, such as Long and Float.
	 */
	public static volatile SingularAttribute<Activity, Long> activity_id;
	public static volatile SingularAttribute<Activity, Long> activity_type_id;
	public static volatile SingularAttribute<Activity, Long> student_id;
	public static volatile SingularAttribute<Activity, Student> student;
	public static volatile SingularAttribute<Activity, Long> instructor_id;
	public static volatile SingularAttribute<Activity, Instructor> instructor;
	public static volatile SingularAttribute<Activity, Date> start_date_time;
	public static volatile SingularAttribute<Activity, Date> end_date_time;
	public static volatile SingularAttribute<Activity, Long> entity_id;
	public static volatile SingularAttribute<Activity, Long> watch_duration;
	public static volatile SingularAttribute<Activity, String> mood_update_before;
	public static volatile SingularAttribute<Activity, Float> level_of_focus_before;
	public static volatile SingularAttribute<Activity, String> mood_update_after;
	public static volatile SingularAttribute<Activity, Float> level_of_focus_after;

	/**
	 * Attribute names that match the entity's field names, for Root.get(String) and similar
	 * lookups by name.
	 */
	public static final String ACTIVITY_ID = "activity_id";
	public static final String ACTIVITY_TYPE_ID = "activity_type_id";
	public static final String STUDENT_ID = "student_id";
	public static final String STUDENT = "student";
	public static final String INSTRUCTOR_ID = "instructor_id";
	public static final String INSTRUCTOR = "instructor";
	public static final String START_DATE_TIME = "start_date_time";
	public static final String END_DATE_TIME = "end_date_time";
	public static final String ENTITY_ID = "entity_id";
	public static final String WATCH_DURATION = "watch_duration";
	public static final String MOOD_UPDATE_BEFORE = "mood_update_before";
	public static final String LEVEL_OF_FOCUS_BEFORE = "level_of_focus_before";
	public static final String MOOD_UPDATE_AFTER = "mood_update_after";
	public static final String LEVEL_OF_FOCUS_AFTER = "level_of_focus_after";

	/**
	 * Names of the two mood update id fields; this class has no typed attribute handle for either
	 * of them.
	 */
	public static final String MOOD_UPDATE_ID_BEFORE = "mood_update_id_before";
	public static final String MOOD_UPDATE_ID_AFTER = "mood_update_id_after";
}
