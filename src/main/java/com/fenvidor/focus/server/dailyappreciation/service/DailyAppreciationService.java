/*
 * Contract for paging a student's daily appreciations and for mapping an appreciation's text to an
 * image path.
 */
package com.fenvidor.focus.server.dailyappreciation.service;

import com.fenvidor.focus.server.dailyappreciation.dto.DailyAppreciationDTO;

import org.springframework.data.domain.Page;

public interface DailyAppreciationService {
    public Page<DailyAppreciationDTO> getByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy);

    public String getAppreciationImageByAppreciationText(String appreciationItem);

}
