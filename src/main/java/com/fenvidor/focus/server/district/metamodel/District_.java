/*
 * Holds Criteria API attribute handles and string names for District's fields. The JPA provider
 * fills the four volatile SingularAttribute fields when the persistence unit starts, so they are
 * null before that. The string constants are fixed and usable at any time.
 */
package com.fenvidor.focus.server.district.metamodel;

import com.fenvidor.focus.server.district.entity.District;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(District.class)
public abstract class District_ {

    public static volatile SingularAttribute<District, Long> district_id;
    public static volatile SingularAttribute<District, String> district_name;
    public static volatile SingularAttribute<District, String> license_key;
    public static volatile SingularAttribute<District, Date> createdAt;

    /**
     * Most of these strings equal the entity's field names, so they can serve as attribute names
     * in Criteria paths or sort properties. CREATEDAT matches the Java field createdAt, while
     * CREATED_AT is the snake-case form.
     */
    public static final String DISTRICT_ID = "district_id";
    public static final String ACCOUNT_ID = "account_id";
    public static final String CITY = "city";
    public static final String ACTIVE = "active";
    public static final String FOCUS_ON = "focus_on";
    public static final String DELETED = "deleted";
    public static final String DISTRICT_NAME = "district_name";
    public static final String STATE = "state";
    public static final String REGISTRATION_CODE = "registration_code";
    public static final String CREATED_AT = "created_at";
    public static final String NUMBER_OF_YOUTH = "number_of_youth";
    public static final String LICENSE_KEY = "license_key";
    public static final String LICENCE_KEY_EXPIRY_DATE = "licence_key_expiry_date";
    public static final String LICENCE_KEY_ADDED_DATE = "licence_key_added_date";
    public static final String CLEVER_ID = "clever_id";
    public static final String SYNC_PROGRESSED = "sync_progressed";
    public static final String LANGUAGE = "language";
    public static final String CREATEDAT = "createdAt";
}
