/*
 * JPA static metamodel for the Standard entity, used for type-safe Criteria paths. The persistence
 * provider fills the volatile attribute fields when it starts, so they stay null until then. The
 * string constants carry the same attribute names for string-based paths such as
 * root.get(STANDARD_ID).
 */
package com.fenvidor.focus.server.standard.metamodel;

import com.fenvidor.focus.server.grade.entity.Grade;
import com.fenvidor.focus.server.standard.entity.Standard;

import java.util.Date;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Standard.class)
public abstract class Standard_ {
    /**
     * Static and volatile so that the value the provider assigns at startup is visible to every
     * thread that builds queries later.
     */
    public static volatile SingularAttribute<Standard, Long> standard_id;
    public static volatile SingularAttribute<Standard, String> standard_name;
    public static volatile SingularAttribute<Standard, Long> grade_id;
    public static volatile SingularAttribute<Standard,Grade> grade;
    /**
     * Timestamps are declared under both camelCase and snake_case names, each with a matching name
     * constant below.
     */
    public static volatile SingularAttribute<Standard, Date> createdAt;
    public static volatile SingularAttribute<Standard, Date> created_at;
    public static volatile SingularAttribute<Standard, Date> updatedAt;
    public static volatile SingularAttribute<Standard, Date> updated_at;

    public static final String STANDARD_ID = "standard_id";
    public static final String STANDARD_NAME = "standard_name";
    public static final String GRADE_ID = "grade_id";

    public static final String GRADE = "grade";

    public static final String CREATEDAT = "createdAt";
    public static final String CREATED_AT = "created_at";
    public static final String updatedat = "updatedAt";
    public static final String UPDATED_AT = "updated_at";

}
