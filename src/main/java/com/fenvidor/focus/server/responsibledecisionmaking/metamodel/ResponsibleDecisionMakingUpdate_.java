/*
 * Static JPA metamodel for the update entity, holding typed attribute handles that the provider
 * fills in at startup plus string names for building criteria paths by name.
 */
package com.fenvidor.focus.server.responsibledecisionmaking.metamodel;

import com.fenvidor.focus.server.responsibledecisionmaking.entity.ResponsibleDecisionMakingUpdate;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(ResponsibleDecisionMakingUpdate.class)
public abstract class ResponsibleDecisionMakingUpdate_ {
  /**
   * These are null in source; the JPA provider assigns them when the persistence unit boots, and
   * volatile makes that assignment visible to other threads.
   */
  public static volatile SingularAttribute<ResponsibleDecisionMakingUpdate, Long> responsible_decision_making_update_id;
  public static volatile SingularAttribute<ResponsibleDecisionMakingUpdate, Long> student_id;
  public static volatile SingularAttribute<ResponsibleDecisionMakingUpdate, Long> standard_id;
  public static volatile SingularAttribute<ResponsibleDecisionMakingUpdate, Long> data_set_id;
  public static volatile SingularAttribute<ResponsibleDecisionMakingUpdate, Double> score;

  public static volatile SingularAttribute<ResponsibleDecisionMakingUpdate, String> text;
  public static volatile SingularAttribute<ResponsibleDecisionMakingUpdate, String> text_es;

  public static volatile SingularAttribute<ResponsibleDecisionMakingUpdate, Date> createdAt;

  /**
   * Attribute names passed to Root.get in the criteria repository; they must match the entity's
   * field names exactly or the path lookup fails.
   */
  public static final String RESPONSIBLE_DECISION_MAKING_UPDATE_ID = "responsible_decision_making_update_id";
  public static final String STUDENT_ID = "student_id";
  public static final String STANDARD_ID = "standard_id";
  public static final String DATA_SET_ID = "data_set_id";
  public static final String SCORE = "score";

  public static final String TEXT = "text";
  public static final String TEXT_ES = "text_es";

  public static final String CREATEDAT = "createdAt";

  public static final String CREATED_AT = "created_at";

}
