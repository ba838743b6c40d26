/*
 * Read-only lookups that return data_set rows as DataSetDTO, by one id, by a list of ids, or by
 * assessment category.
 */
package com.fenvidor.focus.server.dataset.repository;

import com.fenvidor.focus.server.dataset.dto.DataSetDTO;
import com.fenvidor.focus.server.dataset.model.AssessmentCategory;

import java.util.List;

public interface DataSetCoreRepository {

	DataSetDTO findById(long data_set_id);

	List<DataSetDTO> findByIds(List<Long> data_set_ids);
	
	List<DataSetDTO> findByAssessmentCategory(AssessmentCategory assessment_category);
}
