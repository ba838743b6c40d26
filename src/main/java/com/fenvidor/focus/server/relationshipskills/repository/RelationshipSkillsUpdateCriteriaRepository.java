/*
 * Declares custom reads for relationship skills updates and assessment occurrences that the
 * derived-query repository does not cover. They include date-ranged lookups over many student ids,
 * lookups keyed by an assessment child category, and one update fetched by id as a DTO. The
 * interface holds no state and needs no particular call order.
 */
package com.fenvidor.focus.server.relationshipskills.repository;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;
import com.fenvidor.focus.server.relationshipskills.dto.RelationshipSkillsUpdateDTO;

import java.util.Date;
import java.util.List;
import java.util.Set;

public interface RelationshipSkillsUpdateCriteriaRepository
{
    /**
     * Student ids arrive here as a List, while the DTO lookup below takes a Set, so callers may
     * need to convert between the two.
     */
    List<AssessmentOccurrence> getFriendshipAnalysisByStudentIdsAndBetweenFromDateAndToDate(List<Long> studentIds, Date fromDate, Date toDate, AssessmentChildCategory assessmentChildCategory);

    public int getPosition(AssessmentChildCategory assessmentChildCategory);

    List<AssessmentOccurrence> getTextToDisplay(AssessmentChildCategory assessmentChildCategory);

    /**
     * Returns DTOs rather than entities, and the Set keeps each student id to one occurrence.
     */
    List<RelationshipSkillsUpdateDTO> findByStudentIdsAndBetweenFromDateAndToDate2(Set<Long> studentIds,
                                                                                   Date fromDate,
                                                                                   Date toDate);

    List<AssessmentOccurrence> getTextToDisplay2(AssessmentChildCategory assessmentChildCategory);

    /**
     * The id is a primitive long, so null cannot be passed.
     */
    RelationshipSkillsUpdateDTO findById(long relationshipSkillsUpdateId);

    List<OccurrenceAndOccurrenceAverage> getTextToDisplay3(AssessmentChildCategory assessmentChildCategory);
}
