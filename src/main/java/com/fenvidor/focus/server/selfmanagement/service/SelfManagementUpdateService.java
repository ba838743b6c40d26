/*
 * Declares the service contract for self-management update records: creating one, loading one by
 * id as an entity or a DTO, paging a student's updates as wrappers, filtering by one or many
 * students over a date range, and producing category scores and occurrence statistics.
 */
package com.fenvidor.focus.server.selfmanagement.service;

import com.fenvidor.focus.server.assessment.model.CategoryAndScore;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;
import com.fenvidor.focus.server.selfmanagement.dto.SelfManagementUpdateDTO;
import com.fenvidor.focus.server.selfmanagement.entity.SelfManagementUpdate;
import com.fenvidor.focus.server.selfmanagement.wrapper.SelfManagementUpdateWrapper;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;

public interface SelfManagementUpdateService {

    SelfManagementUpdate createSelfManagementUpdate(SelfManagementUpdate selfManagementUpdate);

    /**
     * Takes the same paging arguments as getByStudentId: page number, page size, sort field and
     * sort order.
     */
    Page<SelfManagementUpdateWrapper> getSelfManagementUpdateLogByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy);

    Page<SelfManagementUpdateWrapper> getByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy);

    SelfManagementUpdate getSelfManagementUpdateById(long self_management_update_id);

    /**
     * Takes a score along with the update id and returns the pair as a CategoryAndScore.
     */
    CategoryAndScore getCategoryAndScoreBySelfManagementUpdateIdAndScore(long self_management_update_id, double score);

    List<String[]> getTextList();

    /**
     * This range query takes its dates as strings, while the multi-student queries below take Date
     * objects.
     */
    List<SelfManagementUpdate> findByStudentIdAndBetweenFromDateAndEndDate(Long student_id, String fromDate, String toDate);

    /**
     * Student ids come as a List here but as a Set in the two aggregate queries below.
     */
    List<SelfManagementUpdate> getSelfManagementUpdateByStudentIds(List<Long> student_ids, Date fromDate, Date toDate);

    AssessmentOccurrenceByStandards getByStudentIdsAndFromDateAndToDate(Set<Long> student_ids, Date from_date, Date to_date);

    SelfManagementUpdateDTO getById(long self_management_update_id);

    List<OccurrenceAndOccurrenceAverage> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(Set<Long> student_ids, Date from_date, Date to_date);
}
