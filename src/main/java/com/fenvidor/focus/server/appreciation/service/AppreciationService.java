/*
 * Contract for fetching a grade's appreciations as an insertion-ordered LinkedHashSet.
 */
package com.fenvidor.focus.server.appreciation.service;

import com.fenvidor.focus.server.appreciation.dto.AppreciationDTO;

import java.util.LinkedHashSet;

public interface AppreciationService {

    LinkedHashSet<AppreciationDTO> getByGradeId(long grade_id);

}
