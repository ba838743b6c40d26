/*
 * JPA static metamodel for Grade. The persistence provider fills the volatile attribute fields at
 * startup, and the string constants name the same attributes for criteria queries.
 */
package com.fenvidor.focus.server.grade.metadata;

import com.fenvidor.focus.server.grade.entity.Grade;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Grade.class)
public abstract class Grade_ {

    public static volatile SingularAttribute<Grade, Long> grade_id;
    public static volatile SingularAttribute<Grade, String> grade_name;

    public static final String GRADE_ID = "grade_id";
    public static final String GRADE_NAME = "grade_name";
}
