/*
 * Describes the persistent attributes of Instructor for type-safe JPA criteria queries, next to
 * String constants that hold the same attribute names. The typed attribute fields are not set
 * here; the JPA provider assigns them when the persistence unit starts, so they are null before
 * that. The string constants are what the criteria repository uses. They name attributes in
 * criteria paths, and they are also used as raw column names in JDBC SQL and ResultSet lookups, so
 * renaming one affects both uses.
 */
package com.fenvidor.focus.server.instructor.metamodel;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.standard.entity.Standard;

import jakarta.persistence.metamodel.ListAttribute;
import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(Instructor.class)
public abstract class Instructor_ {

	/**
	 * To-one association to Account; the criteria query goes through it, using the ACCOUNT name,
	 * to reach username and createdAt.
	 */
	public static volatile SingularAttribute<Instructor, Account> account;

	public static volatile SingularAttribute<Instructor, Long> instructor_id;
	public static volatile SingularAttribute<Instructor, Long> school_id;
	public static volatile SingularAttribute<Instructor, Long> account_id;

	public static volatile SingularAttribute<Instructor, String> first_name;
	public static volatile SingularAttribute<Instructor, String> last_name;
	public static volatile SingularAttribute<Instructor, String> registration_code;

	public static volatile SingularAttribute<Instructor, String> operating_system;
	public static volatile SingularAttribute<Instructor, String> browser;
	public static volatile SingularAttribute<Instructor, String> city;
	public static volatile SingularAttribute<Instructor, String> state;

	public static volatile SingularAttribute<Instructor, Boolean> new_notificaitons;
	public static volatile SingularAttribute<Instructor, String> clever_id;

	public static volatile SingularAttribute<Instructor, Boolean> archived;
	public static volatile SingularAttribute<Instructor, Boolean> auto_approve_wall_posts;

	/**
	 * List-valued association; the criteria query joins it by the STANDARDS name to filter
	 * instructors by grade.
	 */
	public static volatile ListAttribute<Instructor, Standard> standards;

	public static volatile SingularAttribute<Instructor, String> language;

	public static volatile SingularAttribute<Instructor, Date> last_sync;
	public static volatile SingularAttribute<Instructor, Date> createdAt;
	public static volatile SingularAttribute<Instructor, Date> created_at;

	/**
	 * Each constant must equal the entity attribute name. The JDBC code also uses these constants
	 * as instructor table column names, so for those uses they must match the columns too.
	 */
	public static final String ACCOUNT = "account";

	public static final String INSTRUCTOR_ID = "instructor_id";
	public static final String SCHOOL_ID = "school_id";
	public static final String ACCOUNT_ID = "account_id";

	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	public static final String REGISTRATION_CODE = "registration_code";

	public static final String OPERATING_SYSTEM = "operating_system";
	public static final String BROWSER = "browser";
	public static final String CITY = "city";
	public static final String STATE = "state";

	public static final String NEW_NOTIFICAITONS = "new_notificaitons";
	public static final String CLEVER_ID = "clever_id";

	public static final String ARCHIVED = "archived";
	public static final String AUTO_APPROVE_WALL_POSTS = "auto_approve_wall_posts";

	public static final String STANDARDS = "standards";

	public static final String LANGUAGE = "language";

	public static final String LAST_SYNC = "last_sync";

	/**
	 * mapRow reads the created_at column through CREATED_AT. The criteria query reads account
	 * creation time through a literal "createdAt" path.
	 */
	public static final String CREATEDAT = "createdAt";
	public static final String CREATED_AT = "created_at";

}
