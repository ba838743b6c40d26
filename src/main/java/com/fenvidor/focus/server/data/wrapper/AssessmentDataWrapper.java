/*
 * Groups a lesson, a test and its result with a numeric grade and a count. Lombok generates
 * accessors, equals/hashCode/toString, a builder, and no-args and all-args constructors.
 */
package com.fenvidor.focus.server.data.wrapper;

import com.fenvidor.focus.server.lesson.entity.Lesson;
import com.fenvidor.focus.server.test.entity.Test;
import com.fenvidor.focus.server.testresult.entity.TestResult;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class AssessmentDataWrapper {
    private Lesson lesson;
    private Test test;
    private TestResult testResult;
    /**
     * With the no-args constructor, or when the builder leaves them unset, `grade` and `count`
     * keep the Java default of 0.
     */
    private float grade;
    private int count;
}
