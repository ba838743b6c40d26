/*
 * Wraps a single AssessmentWrapper in a Lombok data class with builder, no-args and all-args
 * constructors.
 */
package com.fenvidor.focus.server.assessment.wrapper;

import com.fenvidor.focus.server.assessment.model.AssessmentWrapper;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class StudentAssessmentWrapper {

    /**
     * Stays null after the no-args constructor or an empty builder until it is set.
     */
    private AssessmentWrapper assessmentWrapper;
}
