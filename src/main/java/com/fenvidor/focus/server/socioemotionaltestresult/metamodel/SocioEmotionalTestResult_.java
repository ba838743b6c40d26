/*
 * JPA static metamodel for the result entity. The persistence provider fills the volatile
 * SingularAttribute fields at startup for use in type-safe Criteria queries, and they are null
 * until then. The String constants give the same attribute names as plain text.
 */
package com.fenvidor.focus.server.socioemotionaltestresult.metamodel;

import com.fenvidor.focus.server.socioemotionaltestresult.entity.SocioEmotionalTestResult;

import jakarta.persistence.metamodel.SingularAttribute;
import jakarta.persistence.metamodel.StaticMetamodel;

import java.util.Date;

@StaticMetamodel(SocioEmotionalTestResult.class)
public abstract class SocioEmotionalTestResult_ {
	public static volatile SingularAttribute<SocioEmotionalTestResult, Long> socio_emotional_test_result_id;
	public static volatile SingularAttribute<SocioEmotionalTestResult, Long> student_id;
	public static volatile SingularAttribute<SocioEmotionalTestResult, Long> last_completed_lesson_id;
	public static volatile SingularAttribute<SocioEmotionalTestResult, Integer> score;	
    public static volatile SingularAttribute<SocioEmotionalTestResult, Date> createdAt;

    public final static String SOCIO_EMOTIONAL_TEST_RESULT_ID = "socio_emotional_test_result_id";
    public final static String STUDENT_ID = "student_id";
    /**
     * Holds the full name last_completed_lesson_id, even though the constant's own name is shorter
     * than the attribute it names.
     */
    public final static String LAST_COMPLETED_ID = "last_completed_lesson_id";
    public final static String SCORE = "score";
    public final static String CREATEDAT = "createdAt";
}
