/*
 * Declares the journal operations a student-facing layer relies on: a paged, sortable listing of
 * entries for a set of students limited to a date range, plus creating, updating and deleting
 * single entries. Each write call is keyed to a student id.
 */
package com.fenvidor.focus.server.journal.service;

import com.fenvidor.focus.server.journal.dto.JournalDTO;

import java.util.Date;
import java.util.Set;

import org.springframework.data.domain.Page;

public interface JournalService {
    Page<JournalDTO> getJournalByStudentIds(Set<Long> student_ids, Integer pageNo, Integer pageSize, String sortBy, String orderBy, Date fromDate, Date toDate);

    JournalDTO create(long student_id, boolean demo, long mood_id, String mood_name, String mood_name_es, String journal_description);

    JournalDTO update(long journal_id, long student_id, long mood_id, String mood_name, String mood_name_es, String journal_description);

    void deleteById(long journal_id, long student_id);
}
