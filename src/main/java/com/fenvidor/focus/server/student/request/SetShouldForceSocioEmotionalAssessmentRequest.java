/*
 * Lombok data object pairing a list of student ids with one flag for forcing the socio-emotional
 * assessment.
 */
package com.fenvidor.focus.server.student.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SetShouldForceSocioEmotionalAssessmentRequest {
    private List<Long> student_ids;
    /**
     * Reads false when left unset.
     */
    private boolean should_force_socio_emotional_assessment;
}
