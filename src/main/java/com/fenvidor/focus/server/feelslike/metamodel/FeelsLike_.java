/*
 * Static JPA metamodel for FeelsLike: the provider fills the attribute fields at startup for
 * type-checked Criteria queries, and the string constants name the same attributes.
 */
package com.fenvidor.focus.server.feelslike.metamodel;

import com.fenvidor.focus.server.feelslike.entity.FeelsLike;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(FeelsLike.class)
public abstract class FeelsLike_ {
    /**
     * The two timestamp fields have no attributes here.
     */
    public static volatile SingularAttribute<FeelsLike, Long> feels_like_id;
    public static volatile SingularAttribute<FeelsLike, String> text;
    public static volatile SingularAttribute<FeelsLike, String> text_es;

    public static final String FEELS_LIKE_ID = "feels_like_id";
    public static final String TEXT = "text";
    public static final String TEXT_ES = "text_es";
}
