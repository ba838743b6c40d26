/*
 * Static JPA metamodel for the SOSQuestion entity: the persistence provider fills the volatile
 * SingularAttribute fields at startup, giving typed handles for criteria queries, and the string
 * constants hold the same attribute names.
 */
package com.fenvidor.focus.server.sosquestion.metamodel;

import com.fenvidor.focus.server.sosquestion.entity.SOSQuestion;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SOSQuestion.class)
public abstract class SOSQuestion_ {
    public static volatile SingularAttribute<SOSQuestion, Long> sos_question_id;
    public static volatile SingularAttribute<SOSQuestion, String> image;
    public static volatile SingularAttribute<SOSQuestion, String> question;
    public static volatile SingularAttribute<SOSQuestion, String> question_es;
    public static volatile SingularAttribute<SOSQuestion, Boolean> active;
    public static volatile SingularAttribute<SOSQuestion, Enum> choice_type;
    /**
     * These constants are compile-time copies of the attribute names, so they can be used even
     * before the provider has filled the fields above, which stay null until then.
     */
    public static final String SOS_QUESTION_ID = "sos_question_id";
    public static final String IMAGE = "image";
    public static final String QUESTION = "question";
    public static final String QUESTION_ES = "question_es";
    public static final String ACTIVE = "active";
    public static final String CHOICE_TYPE = "choice_type";
}
