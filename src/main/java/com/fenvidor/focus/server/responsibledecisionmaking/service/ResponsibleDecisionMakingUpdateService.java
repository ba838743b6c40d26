/*
 * Declares the contract for a service over responsible-decision-making update records: creating
 * and fetching single records, paging a student's records into wrappers, listing records for
 * students within a date range, and building occurrence summaries across several students.
 */
package com.fenvidor.focus.server.responsibledecisionmaking.service;

import com.fenvidor.focus.server.assessment.model.CategoryAndScore;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.responsibledecisionmaking.dto.ResponsibleDecisionMakingUpdateDTO;
import com.fenvidor.focus.server.responsibledecisionmaking.entity.ResponsibleDecisionMakingUpdate;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;
import com.fenvidor.focus.server.responsibledecisionmaking.wrapper.ResponsibleDecisionMakingUpdateWrapper;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;

public interface ResponsibleDecisionMakingUpdateService {

    ResponsibleDecisionMakingUpdate createResponsibleDecisionMakingUpdate(ResponsibleDecisionMakingUpdate responsibleDecisionMakingUpdate);

    /**
     * Paging and sorting inputs use boxed Integer and String types, so a caller can pass null for
     * them.
     */
    Page<ResponsibleDecisionMakingUpdateWrapper> getResponsibleDecisionMakingUpdateLogByStudentId(long student_id, Integer page, Integer size, String sortBy, String sortDirection);

    Page<ResponsibleDecisionMakingUpdateWrapper> getByStudentId(long student_id, Integer page, Integer size, String sortBy, String sortDirection);

    ResponsibleDecisionMakingUpdate getResponsibleDecisionMakingUpdateById(long responsible_decision_making_update_id);

    CategoryAndScore getCategoryAndScoreByResponsibleDecisionMakingUpdateIdAndScore(long responsible_decision_making_update_id,double score);

    List<String[]> getTextList();

    /**
     * The date bounds here are Strings, unlike the Date bounds of the next method, so callers must
     * match whatever text format the implementing class parses.
     */
    List<ResponsibleDecisionMakingUpdate> findByStudentIdAndBetweenFromDateAndEndDate(Long studentId,String fromDate,String endDate);

    List<ResponsibleDecisionMakingUpdate> getResponsibleDecisionMakingUpdateByStudentIds(List<Long> studentIds, Date fromDate, Date endDate);

    /**
     * Student ids come as a Set, so a duplicate id counts once, unlike the List taken above.
     */
    AssessmentOccurrenceByStandards getByStudentIdsAndFromDateAndToDate(Set<Long> student_ids, Date fromDate, Date toDate);

    /**
     * Returns a DTO, whereas the id lookup above returns the entity itself.
     */
    ResponsibleDecisionMakingUpdateDTO getById(long id);

    List<OccurrenceAndOccurrenceAverage> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(Set<Long> studentIds, Date fromDate, Date toDate);
}
