/*
 * Carries five text fields, one per named category, as a Lombok-generated bean with getters,
 * setters, equals, hashCode, toString, constructors and a builder.
 */
package com.fenvidor.focus.server.compassdashboard.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class GetLowScoreCategoriesByAssessmentTextsRequest {

    private String self_awareness;
    private String responsible_decision_making;
    private String self_management;
    private String social_awareness;
    private String relationship_skills;

}
