/*
 * Static JPA metamodel for SOSAnswer, giving typed handles to its four attributes for Criteria
 * queries. The JPA provider fills the volatile fields at startup, and they stay null before that.
 * The string constants repeat the attribute names for places that accept only a name.
 */
package com.fenvidor.focus.server.sosanswer.metamodel;

import com.fenvidor.focus.server.sosanswer.entity.SOSAnswer;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SOSAnswer.class)
public abstract class SOSAnswer_ {
    public static volatile SingularAttribute<SOSAnswer, Long> sos_answer_id;
    public static volatile SingularAttribute<SOSAnswer, Long> sos_request_id;
    public static volatile SingularAttribute<SOSAnswer, Long> sos_question_id;
    public static volatile SingularAttribute<SOSAnswer, Long> sos_option_id;

    public static final String SOS_ANSWER_ID = "sos_answer_id";
    public static final String SOS_REQUEST_ID = "sos_request_id";
    public static final String SOS_QUESTION_ID = "sos_question_id";
    public static final String SOS_OPTION_ID = "sos_option_id";
}
