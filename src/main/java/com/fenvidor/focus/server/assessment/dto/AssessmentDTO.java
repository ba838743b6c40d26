/*
 * Holds one assessment: its student and standard, an id and a double score for each of five areas,
 * a PVState, and creation and update times. Lombok generates accessors, equals/hashCode, both
 * constructors and a builder.
 */
package com.fenvidor.focus.server.assessment.dto;

import com.fenvidor.focus.server.pvstate.model.PVState;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class AssessmentDTO {

    /**
     * Primitive longs read 0 when left unset, for example after the no-argument constructor.
     */
    private long assessment_id;
    private long student_id;
    private long standard_id;
    private long self_awareness_id;
    private double self_awareness_score;
    private long responsible_decision_making_id;
    private double responsible_decision_making_score;
    private long self_management_id;
    private double self_management_score;
    private long social_awareness_id;
    private double social_awareness_score;
    private long relationship_skills_id;
    private double relationship_skills_score;
    private PVState pv_state;
    private Date createdAt;
    private Date updatedAt;
}
