/*
 * Lombok-built holder for two lists of assessment occurrences, kept in fields _3_5 and _6_12, with
 * getters, setters, builder and both constructors generated.
 */
package com.fenvidor.focus.server.responsibledecisionmaking.model;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AssessmentOccurrenceByStandards {
  List<AssessmentOccurrence> _3_5;
  List<AssessmentOccurrence> _6_12;
}
