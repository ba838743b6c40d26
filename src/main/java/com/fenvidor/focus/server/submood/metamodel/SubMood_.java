/*
 * JPA static metamodel for the sub-mood entity, giving typed attribute handles for criteria
 * queries. The provider fills these fields at startup, so they stay null before then.
 */
package com.fenvidor.focus.server.submood.metamodel;

import com.fenvidor.focus.server.submood.entity.SubMood;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SubMood.class)
public abstract class SubMood_ {

    public static volatile SingularAttribute<SubMood, Long> sub_mood_id;
    public static volatile SingularAttribute<SubMood, String> sub_mood;
    public static volatile SingularAttribute<SubMood, String> sub_mood_es;

    /**
     * Attribute names as plain strings, matching the field names above.
     */
    public static final String SUB_MOOD_ID = "sub_mood_id";
    public static final String SUB_MOOD = "sub_mood";
    public static final String SUB_MOOD_ES = "sub_mood_es";

}
