/*
 * Declares the operations on relationship skills update records: creating and saving them,
 * fetching one by id, paged listing per student, date-range queries for one or several students,
 * and aggregate occurrence results for an assessment child category. Callers work only against
 * this interface, so each implementation decides how these results are produced.
 */
package com.fenvidor.focus.server.relationshipskills.service;

import com.fenvidor.focus.server.assessment.model.CategoryAndScore;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;
import com.fenvidor.focus.server.relationshipskills.dto.RelationshipSkillsUpdateDTO;
import com.fenvidor.focus.server.relationshipskills.entity.RelationshipSkillsUpdate;
import com.fenvidor.focus.server.relationshipskills.wrapper.RelationshipSkillsUpdateWrapper;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;

public interface RelationshipSkillsUpdateService {
    RelationshipSkillsUpdate createRelationshipSkillsUpdate(RelationshipSkillsUpdate updateRequest);
    /**
     * Takes the same paging and sorting arguments as getByStudentId below, and both return pages
     * of wrappers rather than entities.
     */
    Page<RelationshipSkillsUpdateWrapper> getRelationshipSkillsUpdateLogByStudentId(long studentId, Integer page, Integer size, String sortBy, String sortDirection);
    Page<RelationshipSkillsUpdateWrapper> getByStudentId(long studentId, Integer page, Integer size, String sortBy, String sortDirection);
    RelationshipSkillsUpdate getRelationshipSkillsUpdateById(long relationshipSkillsUpdateId);
    CategoryAndScore getCategoryAndScoreByRelationshipSkillsUpdateIdAndScore(long rs_update_id, double score);
    /**
     * Overloaded; the second form also takes the assessment child category.
     */
    List<String[]> getTextList();
    List<String[]> getTextList(AssessmentChildCategory assessmentChildCategory);
    /**
     * The date bounds here are strings, unlike the Date bounds of the multi-student lookup below.
     */
    List<RelationshipSkillsUpdate> findByStudentIdAndBetweenFromDateAndEndDate(long studentId, String from_date, String end_date);
    List<RelationshipSkillsUpdateDTO> getRelationshipSkillsUpdateByStudentIds(List<Long> studentIds, Date from_date, Date to_date);
    List<RelationshipSkillsUpdate> getAllOrderByRelationshipSkillsUpdateId();
    RelationshipSkillsUpdate save(RelationshipSkillsUpdate relationshipSkillsUpdate);
    /**
     * Returns one aggregate result for the students, dates and category, whereas the method below
     * returns a list.
     */
    AssessmentOccurrenceByStandards getByStudentIdsAndFromDateAndToDateAndAssessmentChildCategory(Set<Long> studentIds, Date from_date, Date to_date, AssessmentChildCategory assessmentChildCategory);
    RelationshipSkillsUpdateDTO getById(long relationshipSkillsUpdateId);
    List<OccurrenceAndOccurrenceAverage> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDateAndAssessmentChildCategory(Set<Long> studentIds, Date from_date, Date to_date, AssessmentChildCategory assessmentChildCategory);
}
