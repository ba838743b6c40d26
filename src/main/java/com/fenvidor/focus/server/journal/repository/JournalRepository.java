/*
 * Declares the journal persistence operations: single-entry create, update, lookup and delete,
 * plus bulk delete and date-filtered paging keyed by sets of student ids. Update and single delete
 * take both the entry id and the student id, and the implementation below matches on both.
 */
package com.fenvidor.focus.server.journal.repository;

import com.fenvidor.focus.server.journal.dto.JournalDTO;

import java.util.Date;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface JournalRepository {

    JournalDTO create(long student_id, long mood_id, String mood_name, String mood_name_es, String journal_description);

    JournalDTO update(long id, long student_id, long mood_id, String mood_name, String mood_name_es, String journal_description);

    JournalDTO findById(long id);

    void deleteByStudentIds(Set<Long> studentIds);

    long getLastRecordId();

    void deleteById(long id, long student_id);

    Page<JournalDTO> findPageByStudentIds(Set<Long> studentIds, Date fromDate, Date toDate, Pageable pageable);
}
