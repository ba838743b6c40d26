/*
 * Declares a JDBC-backed paged lookup that returns one student's daily appreciations as DTOs
 * rather than entities.
 */
package com.fenvidor.focus.server.dailyappreciation.repository;

import com.fenvidor.focus.server.dailyappreciation.dto.DailyAppreciationDTO;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface DailyAppreciationCoreRepository {

    Page<DailyAppreciationDTO> findPageByStudentId(long student_id, Pageable pageable);
}
