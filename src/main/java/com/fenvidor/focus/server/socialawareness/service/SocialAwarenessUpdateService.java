/*
 * Declares the social awareness update operations: creating an update, paging a student's updates
 * into display wrappers, lookups by id, reading stored text pairs, date-bounded queries for one or
 * many students, and tallies of how often each display text occurs, either split by the 3_5 and
 * 6_12 standard sets or overall.
 */
package com.fenvidor.focus.server.socialawareness.service;

import com.fenvidor.focus.server.assessment.model.CategoryAndScore;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;
import com.fenvidor.focus.server.socialawareness.dto.SocialAwarenessUpdateDTO;
import com.fenvidor.focus.server.socialawareness.entity.SocialAwarenessUpdate;
import com.fenvidor.focus.server.socialawareness.wrapper.SocialAwarenessUpdateWrapper;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;

public interface SocialAwarenessUpdateService {
    SocialAwarenessUpdate createSocialAwarenessUpdate(SocialAwarenessUpdate socialAwarenessUpdate);

    /**
     * Both paging methods take a zero-based page number, as PageRequest does, and the
     * implementation treats only "desc" as descending order.
     */
    Page<SocialAwarenessUpdateWrapper> getSocialAwarenessUpdateLogByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy);

    Page<SocialAwarenessUpdateWrapper> getByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy);

    SocialAwarenessUpdate getSocialAwarenessUpdateById(long social_awareness_update_id);

    CategoryAndScore getCategoryAndScoreBySocialAwarenessUpdateIdAndScore(long social_awareness_update_id, double score);

    List<String[]> getTextList();

    /**
     * Dates are Strings here but Date in the multi-student queries, and the repository decides how
     * they are parsed.
     */
    List<SocialAwarenessUpdate> findByStudentIdAndBetweenFromDateAndEndDate(Long student_id, String fromDate, String toDate);


    List<SocialAwarenessUpdate> getSocialAwarenessUpdateByStudentIds(List<Long> student_ids, Date fromDate, Date toDate);

    /**
     * Student ids come as a Set, so the per-student counts divide by the number of distinct
     * students.
     */
    AssessmentOccurrenceByStandards getByStudentIdsAndFromDateAndToDate(Set<Long> student_ids, Date from_date, Date to_date);

    SocialAwarenessUpdateDTO getById(long social_awareness_update_id);

    List<OccurrenceAndOccurrenceAverage> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(Set<Long> student_ids, Date fromDate, Date toDate);
}
