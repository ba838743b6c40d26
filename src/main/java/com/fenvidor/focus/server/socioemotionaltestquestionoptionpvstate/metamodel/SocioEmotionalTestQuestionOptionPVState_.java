/*
 * Holds the column names that the JDBC row mapper reads from the option PV state table, so the
 * mapper and the table share one spelling.
 */
package com.fenvidor.focus.server.socioemotionaltestquestionoptionpvstate.metamodel;

public class SocioEmotionalTestQuestionOptionPVState_ {
    public final static String SOCIO_EMOTIONAL_TEST_QUESTION_ID = "socio_emotional_test_question_id";
    public final static String SOCIO_EMOTIONAL_TEST_QUESTION_OPTION_ID = "socio_emotional_test_question_option_id";
    public final static String PV_STATE = "pv_state";
 }
