/*
 * JPA static metamodel for the relationship-skills update entity, giving typed attribute handles
 * and name constants for criteria queries. The persistence provider assigns the volatile attribute
 * fields at startup, so they are null before the persistence unit is initialised.
 */
package com.fenvidor.focus.server.relationshipskills.metamodel;

import com.fenvidor.focus.server.relationshipskills.entity.RelationshipSkillsUpdate;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(RelationshipSkillsUpdate.class)
public abstract class RelationshipSkillsUpdate_ {
    public static volatile SingularAttribute<RelationshipSkillsUpdate, Long> relationship_skills_update_id;
    public static volatile SingularAttribute<RelationshipSkillsUpdate, Long> student_id;
    public static volatile SingularAttribute<RelationshipSkillsUpdate, Long> standard_id;
    public static volatile SingularAttribute<RelationshipSkillsUpdate, Double> score;
    public static volatile SingularAttribute<RelationshipSkillsUpdate, String> original_scores;
    public static volatile SingularAttribute<RelationshipSkillsUpdate, String> data_set_ids;
    public static volatile SingularAttribute<RelationshipSkillsUpdate, String> text;
    public static volatile SingularAttribute<RelationshipSkillsUpdate, String> text_es;
    public static volatile SingularAttribute<RelationshipSkillsUpdate, Date> createdAt;

    public static final String RELATIONSHIP_SKILLS_UPDATE_ID = "relationship_skills_update_id";
    public static final String STUDENT_ID = "student_id";
    public static final String STANDARD_ID = "standard_id";
    public static final String SCORE = "score";
    public static final String ORIGINAL_SCORES = "original_scores";
    public static final String DATA_SET_IDS = "data_set_ids";
    public static final String TEXT = "text";
    public static final String TEXT_ES = "text_es";
    /**
     * CREATEDAT is the entity attribute name and CREATED_AT is the column it maps to. Criteria
     * paths need the first, while native SQL needs the second.
     */
    public static final String CREATEDAT = "createdAt";
    public static final String CREATED_AT = "created_at";

}
