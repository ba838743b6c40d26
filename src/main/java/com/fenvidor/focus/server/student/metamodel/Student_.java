/*
 * JPA static metamodel for the Student entity. The persistence provider fills the volatile static
 * attribute fields when it starts, and criteria queries then use them to refer to Student
 * properties with checked types. The string constants carry the same names as plain text. They
 * also go beyond the typed attributes with names that match the student column labels read by
 * StudentCoreRepositoryImpl.mapRow, for code that builds queries from raw names.
 */
package com.fenvidor.focus.server.student.metamodel;

import com.fenvidor.focus.server.accesscode.entity.AccessCode;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.standard.entity.Standard;
import com.fenvidor.focus.server.student.entity.Student;

import jakarta.persistence.metamodel.SetAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.sql.Date;

@StaticMetamodel(Student.class)
public abstract class Student_ {

	/**
	 * This class never assigns these fields; the provider writes them at startup. Volatile makes
	 * that write visible to threads that read a field later. Reading one before the persistence
	 * unit is initialized gives null.
	 */
	public static volatile SingularAttribute<Student, Long> student_id;
	public static volatile SingularAttribute<Student, String> first_name; 
	public static volatile SingularAttribute<Student, String> last_name;
	public static volatile SingularAttribute<Student, String> gender;
	/**
	 * This is java.sql.Date, a date with no time of day, which matches the getDate read of this
	 * column in the repository.
	 */
	public static volatile SingularAttribute<Student, Date> date_of_birth;
	public static volatile SingularAttribute<Student, String> ethnicity;
	/**
	 * Both the raw foreign-key value and the associated Standard entity are exposed, so a query
	 * can compare the id directly or navigate into the association. The instructor, school,
	 * account and parent pairs below follow the same pattern.
	 */
	public static volatile SingularAttribute<Student, Long> standard_id;
	public static volatile SingularAttribute<Student, Standard> standard;
	public static volatile SingularAttribute<Student, Long> instructor_id;
	public static volatile SingularAttribute<Student, Long> school_id;
	public static volatile SingularAttribute<Student, Long> avatar_id;
	/**
	 * Written fully qualified because a simple import of Class would clash with java.lang.Class,
	 * which every Java file imports implicitly.
	 */
	public static volatile SetAttribute<Student, com.fenvidor.focus.server.group.entity.Class> classes;
	public static volatile SingularAttribute<Student, Long> account_id;
	public static volatile SingularAttribute<Student, Long> parent_id;
	public static volatile SingularAttribute<Student, Account> account;
	public static volatile SingularAttribute<Student, Instructor> instructor;
	public static volatile SingularAttribute<Student, School> school;
	public static volatile SingularAttribute<Student, Parent> parent;
	public static volatile SingularAttribute<Student, AccessCode> accessCode;
	public static volatile SingularAttribute<Student, Boolean> demo;

	/**
	 * Each value must equal the attribute or column name character for character, because it is
	 * matched as a plain string with no compile-time check.
	 */
	public static final String STUDENT_ID = "student_id";
	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	public static final String GENDER = "gender";
	public static final String DATE_OF_BIRTH = "date_of_birth";
	public static final String ETHNICITY = "ethnicity";
	public static final String STANDARD_ID = "standard_id";
	public static final String STANDARD = "standard";
	public static final String INSTRUCTOR_ID = "instructor_id";
	public static final String PARENT_ID = "parent_id";
	public static final String SCHOOL_ID = "school_id";
	public static final String CLASSES = "classes";
	public static final String ACCOUNT_ID = "account_id";
	public static final String AVATAR_ID = "avatar_id";
	public static final String ACCOUNT = "account";
	public static final String INSTRUCTOR = "instructor";
	public static final String SCHOOL = "school";
	public static final String PARENT = "parent";
	public static final String ACCESSCODE = "accessCode";
	public static final String DEMO = "demo";
	/**
	 * From here on there is no typed attribute; these names match result-set labels that mapRow
	 * reads, for example is_verified feeding the DTO's verified flag.
	 */
	public static final String IS_VERIFIED = "is_verified";
	public static final String SHOULD_FORCE_SOCIO_EMOTIONAL_ASSESSMENT = "should_force_socio_emotional_assessment";
	public static final String NEW_NOTIFICAITONS = "new_notificaitons";
	public static final String SHOULD_AUTO_SHOW_ASSESSMENT = "should_auto_show_assessment";
	public static final String SHARE_YOUR_SUCCESS = "share_your_success";
	public static final String SHARE_JOURNAL_WITH_INSTRUCTOR = "share_journal_with_instructor";
	public static final String SHARE_JOURNAL_WITH_PARENTS = "share_journal_with_parents";
	public static final String ARCHIVED = "archived";
	public static final String ACCESS_REMOVED_BY_PARENT = "access_removed_by_parent";
	public static final String FCM_TOKEN = "fcm_token";
	public static final String APP_TYPE = "app_type";
	public static final String BROWSER = "browser";
	public static final String OPERATING_SYSTEM = "operating_system";
	public static final String CLEVER_ID = "clever_id";
	public static final String LAST_SYNC = "last_sync";
	public static final String LANGUAGE = "language";
	public static final String REGISTRATION_CODE = "registration_code";

}
