/*
 * Names the entity's attributes for JPA criteria queries: typed attribute handles that the JPA
 * provider fills in at startup, plus plain string names that the repository passes to path
 * lookups.
 */
package com.fenvidor.focus.server.selfmanagement.metamodel;

import com.fenvidor.focus.server.selfmanagement.entity.SelfManagementUpdate;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(SelfManagementUpdate.class)
public abstract class SelfManagementUpdate_ {
    public static volatile SingularAttribute<SelfManagementUpdate, Long> self_management_update_id;
    public static volatile SingularAttribute<SelfManagementUpdate, Long> student_id;
    public static volatile SingularAttribute<SelfManagementUpdate, Long> standard_id;
    public static volatile SingularAttribute<SelfManagementUpdate, Long> data_set_id;
    public static volatile SingularAttribute<SelfManagementUpdate, Double> score;
    public static volatile SingularAttribute<SelfManagementUpdate, String> text;
    public static volatile SingularAttribute<SelfManagementUpdate, String> text_es;
    public static volatile SingularAttribute<SelfManagementUpdate, Date> createdAt;

    /**
     * The string forms must match the entity's field names exactly, since criteria path lookups by
     * name fail on any other spelling.
     */
    public static final String SELF_MANAGEMENT_UPDATE_ID = "self_management_update_id";
    public static final String STUDENT_ID = "student_id";
    public static final String STANDARD_ID = "standard_id";
    public static final String DATA_SET_ID = "data_set_id";
    public static final String SCORE = "score";
    public static final String TEXT = "text";
    public static final String TEXT_ES = "text_es";
    public static final String CREATEDAT = "createdAt";
    /**
     * Column name rather than attribute name; criteria paths must use CREATEDAT, while this one
     * suits SQL text.
     */
    public static final String CREATED_AT = "created_at";

}
