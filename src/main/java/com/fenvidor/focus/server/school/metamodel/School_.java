/*
 * Gives query code fixed names and typed handles for School's persistent attributes, so criteria
 * and sort expressions need not repeat literal strings at each call site. The String constants are
 * plain text for any place that expects a name. The SingularAttribute fields are filled by the JPA
 * provider when the persistence unit starts and are null before then.
 */
package com.fenvidor.focus.server.school.metamodel;

import com.fenvidor.focus.server.school.entity.School;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(School.class)
public abstract class School_ {
    public static final String SCHOOL_ID = "school_id";
    public static final String ACCOUNT_ID = "account_id";
    public static final String ADDRESS = "address";
    public static final String DISTRICT_ID = "district_id";
    public static final String SCHOOL_NAME = "school_name";
    public static final String REGISTRATION_CODE = "registration_code";
    /**
     * Snake-case spelling; CREATEDAT further down holds the entity's field name createdAt, which
     * is the form that attribute-name lookups match.
     */
    public static final String CREATED_AT = "created_at";
    public static final String LICENSE_KEY = "license_key";
    public static final String LICENCE_KEY_EXPIRY_DATE = "licence_key_expiry_date";
    public static final String LICENCE_KEY_ADDED_DATE = "licence_key_added_date";
    public static final String ACTIVE = "active";
    public static final String FOCUS_ON = "focus_on";
    public static final String DELETED = "deleted";
    public static final String NUMBER_OF_YOUTH = "number_of_youth";
    public static final String CLEVER_ID = "clever_id";
    public static final String LAST_SYNC = "last_sync";
    public static final String SYNC_PROGRESSED = "sync_progressed";
    public static final String AUTO_APPROVE_WALL_POSTS = "auto_approve_wall_posts";
    public static final String LANGUAGE = "language";
    public static final String ENABLE_JOURNAL = "enable_journal";
    public static final String ENABLE_WOW = "enable_wow";
    public static final String CREATEDAT = "createdAt";

    /**
     * Typed handles exist only for the attributes declared here; any other attribute has to be
     * reached through the String names above.
     */
    public static volatile SingularAttribute<School, Long> school_id;
    public static volatile SingularAttribute<School, String> district_name;
    public static volatile SingularAttribute<School, String> license_key;
    public static volatile SingularAttribute<School, Date> createdAt;
}
