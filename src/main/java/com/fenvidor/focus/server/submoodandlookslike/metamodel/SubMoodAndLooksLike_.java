/*
 * Static JPA metamodel for the entity, giving type-checked attribute handles and their names as
 * string constants for use in criteria queries.
 */
package com.fenvidor.focus.server.submoodandlookslike.metamodel;

import com.fenvidor.focus.server.submoodandlookslike.entity.SubMoodAndLooksLike;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SubMoodAndLooksLike.class)
public abstract class SubMoodAndLooksLike_ {
    /**
     * The JPA provider fills these static fields when the persistence unit starts, so they are
     * null before that, and volatile makes the assignment visible to other threads.
     */
    public static volatile SingularAttribute<SubMoodAndLooksLike, Long> sub_mood_and_looks_like_id;
    public static volatile SingularAttribute<SubMoodAndLooksLike, Long> standard_id;
    public static volatile SingularAttribute<SubMoodAndLooksLike, Long> mood_id;
    public static volatile SingularAttribute<SubMoodAndLooksLike, Long> sub_mood_id;
    public static volatile SingularAttribute<SubMoodAndLooksLike, Long> looks_like_id;
    public static volatile SingularAttribute<SubMoodAndLooksLike, Integer> sort_index;
    /**
     * Each constant equals its attribute's field name, for places where a query refers to the
     * attribute by name.
     */
    public static final String SUB_MOOD_AND_LOOKS_LIKE_ID = "sub_mood_and_looks_like_id";
    public static final String STANDARD_ID = "standard_id";
    public static final String MOOD_ID = "mood_id";
    public static final String SUB_MOOD_ID = "sub_mood_id";
    public static final String LOOKS_LIKE_ID = "looks_like_id";
    public static final String SORT_INDEX = "sort_index";
}
