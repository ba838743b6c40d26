/*
 * Contract for JDBC-based appreciation lookups that return DTOs: the first match for a given text,
 * and all rows of one grade in id order.
 */
package com.fenvidor.focus.server.appreciation.repository;

import com.fenvidor.focus.server.appreciation.dto.AppreciationDTO;

import java.util.List;

public interface AppreciationCoreRepository {
    AppreciationDTO findFirstByText(String text);
    List<AppreciationDTO> findByGradeIdOrderByAppreciationIdASC(long grade_id);
}
