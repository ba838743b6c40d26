/*
 * Declares the data operations for SOS requests: creating one for a student, loading one by id,
 * counting requests not yet viewed by either the viewer or the school, paging by a creation-date
 * range, and setting either viewed flag.
 */
package com.fenvidor.focus.server.sosrequest.repository;

import com.fenvidor.focus.server.sosrequest.dto.SOSRequestDTO;

import java.util.Date;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface SOSRequestRepository {

    SOSRequestDTO create(long student_id, long ask_for_help_id);
    SOSRequestDTO findById(long sos_request_id);

    int findNotViewedCountByStudentIds(Set<Long> student_ids);
    int findNotViewedCountForSchoolByStudentIds(Set<Long> student_ids);
    Page<SOSRequestDTO> findPageByStudentIds(Set<Long> student_ids, Date fromDate, Date toDate,  Pageable pageable);
    void updateViewed(long sos_request_id, boolean viewed);
    void updateViewedForSchool(long sos_request_id, boolean viewed);
}
