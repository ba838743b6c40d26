/*
 * Declares the read, save, delete and category-lookup operations on stored data sets.
 */
package com.fenvidor.focus.server.dataset.dataservice;

import com.fenvidor.focus.server.dataset.entity.DataSet;
import com.fenvidor.focus.server.dataset.model.AssessmentCategory;
import com.fenvidor.focus.server.dataset.model.AssessmentCategoryAndName;

import java.util.List;

/**
 * This interface declares the methods for DataSetDataServiceImpl
 */
public interface DataSetDataService {
    
        List<DataSet> getDataSets();

        /**
         * The implementation loads every data set and filters by category in memory.
         */
        List<DataSet> getDataSetsByAssessmentCategory(AssessmentCategory assessmentCategory);

        DataSet getDataSetById(long data_set_id);

        DataSet createDataSet(DataSet dataSet);

        DataSet updateDataSet(DataSet dataSet);
        
        void deleteDataSet(DataSet dataSet);

        /**
         * For RELATIONSHIP_SKILLS this yields four child entries in a fixed order; other
         * categories give an empty list.
         */
        List<AssessmentCategoryAndName> getAssessmentChildCategoriesAndNamesByAssessmentCategory(AssessmentCategory assessmentCategory);

}
