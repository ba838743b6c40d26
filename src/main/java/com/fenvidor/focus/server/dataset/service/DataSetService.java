/*
 * Declares the operations on assessment data sets: validation, lookup by id, id list or assessment
 * category, creation, update, deletion, image path prefixing, and category and PV state lookups.
 * Some methods return DataSet entities and others return DataSetDTO projections, so the shape a
 * caller gets depends on which query it uses. Each of the four getAll methods fetches the data
 * sets of one fixed assessment category.
 */
package com.fenvidor.focus.server.dataset.service;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.dataset.dto.DataSetDTO;
import com.fenvidor.focus.server.dataset.entity.DataSet;
import com.fenvidor.focus.server.dataset.model.AssessmentCategory;
import com.fenvidor.focus.server.dataset.model.AssessmentCategoryAndName;
import com.fenvidor.focus.server.pvstate.model.PVState;

import java.util.List;

public interface DataSetService {
    /**
     * The implementation reports an invalid data set by throwing, so any value it does return is
     * true.
     */
    Boolean isValidDataSet(DataSet dataSet);

    List<DataSet> getDataSets();

    DataSet getDataSetById(long data_set_id);

    List<DataSetDTO> getDataSetByIds(List<Long> data_set_id);

    List<DataSet> getDataSetsByAssessmentCategory(AssessmentCategory assessmentCategory);

    DataSet createDataSet(AssessmentCategory assessment_category, String assessment_category_name,
                          String title, String sub_title, double score);

    DataSet createDataSet(DataSet dataSet);

    DataSet updateDataSet(DataSet dataSet);

    Message deleteDataSetById(long data_set_id);

    DataSet addDataSetImages(DataSet dataSet);

    List<DataSet> addDataSetsImages(List<DataSet> dataSets);

    CategoryDTO getCategoryByDataSetId(long data_set_id);

    List<AssessmentCategoryAndName> getAssessmentChildCategoriesAndNamesByAssessmentCategory(AssessmentCategory assessmentCategory);

    List<PVState> getPVStatesByDataSetIds(List<Long> data_set_ids);

    List<DataSetDTO> getAllResponsibleDecisionMaking();

    List<DataSetDTO> getAllSelfManagement();

    List<DataSetDTO> getAllSocialAwareness();

    List<DataSetDTO> getAllRelationshipSkills();
}
