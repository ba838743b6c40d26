/*
 * Static JPA metamodel for the Parent entity. The three typed attributes let criteria queries
 * refer to parent_id, corporate_id and deleted with checked types. The string constants name the
 * columns that hand-written SQL and result mapping use.
 */
package com.fenvidor.focus.server.parent.metamodel;

import com.fenvidor.focus.server.parent.entity.Parent;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Parent.class)
public abstract class Parent_ {

    /**
     * The JPA provider assigns these static fields when the persistence unit starts, so they are
     * null before then and cannot be final.
     */
    public static volatile SingularAttribute<Parent, Long> parent_id;


    public static volatile SingularAttribute<Parent, Long> corporate_id;

   public static volatile SingularAttribute<Parent, Boolean> deleted;

    // Constantes para las propiedades del modelo
    public static final String PARENT_ID = "parent_id";
    public static final String COUNTRY_CODE = "country_code";
    public static final String EMAIL = "email";
    public static final String PHONE = "phone";
    public static final String ACCOUNT_ID = "account_id";
    public static final String BROWSER = "browser";
    public static final String CORPORATE_ID = "corporate_id";
    /**
     * Holds the column name created_at, which ParentCoreRepositoryImpl.mapRow reads, rather than
     * the entity field name createdAt.
     */
    public static final String CREATED_AT = "created_at";
    public static final String FIRST_NAME = "first_name";
    public static final String LAST_NAME = "last_name";
    public static final String DISTRICT_ID = "district_id";
    public static final String SCHOOL_ID = "school_id";
    public static final String NEW_NOTIFICATIONS = "new_notifications";
    public static final String OPERATING_SYSTEM = "operating_system";
    public static final String REGISTRATION_CODE = "registration_code";
    public static final String CITY = "city";
    public static final String STATE = "state";
    public static final String DELETED = "deleted";
    public static final String CLEVER_ID = "clever_id";

    public static final String LAST_SYNC = "last_sync";
    public static final String PHONE_TYPE = "phone_type";
    public static final String LANGUAGE = "language";


}
