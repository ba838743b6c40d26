package com.fenvidor.focus.server.dataset.dataservice;

import com.fenvidor.focus.server.dataset.entity.DataSet;
import com.fenvidor.focus.server.dataset.model.AssessmentCategory;
import com.fenvidor.focus.server.dataset.model.AssessmentCategoryAndName;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * This class implements the methods from DataSetDataService to return the data in the service layer
 */
@Service
public class DataSetDataServiceImpl implements DataSetDataService{
    
    /* Autowired DataSetRepository to gain access to the native and CRUD APIs */    
    @Autowired
    DataSetRepository dataSetRepository;

    /**
     * This service gets the dataset information back as a List
     * @return List<DataSet>
     */
    @Override
    public List<DataSet> getDataSets() {
        return dataSetRepository.findAll();
    }

    /**
     * This service gets the information for the dataset by its id
     * @param data_set_id
     * @return
     */
    @Override
    public DataSet getDataSetById(long data_set_id) {        
        return dataSetRepository.findByDataSetId(data_set_id);
    }
    
    /**
     * This service gets the information for the dataset by assessment category
     * @param assessmentCategory
     * @return
     */
    @Override
    public List<DataSet> getDataSetsByAssessmentCategory(AssessmentCategory assessmentCategory) {
        // Loads every data set, then filters in memory, so the result keeps findAll order.
        return getDataSets().stream()
                .filter(dataSet -> dataSet.getAssessment_category().equals(assessmentCategory))
                .collect(Collectors.toList());
    }
    
    /**
     * This service creates new dataset information
     * @param dataSet
     * @return
     */
    @Override    
    public DataSet createDataSet(DataSet dataSet) {
        // This is the same call as updateDataSet. save inserts or merges depending on whether JPA
        // sees the entity as new. Callers should use the returned instance, not the argument.
        return dataSetRepository.save(dataSet);
    }

    /**
     * This service updates the dataset information
     * @param dataSet
     * @return
     */
    @Override
    public DataSet updateDataSet(DataSet dataSet) {
        // An entity that JPA sees as new is inserted here rather than updated.
        return dataSetRepository.save(dataSet);
    }

    /**
     * This service deletes the given dataset
     * @param dataSet
     */
    @Override
    public void deleteDataSet(DataSet dataSet) {
        dataSetRepository.delete(dataSet);
    }
        
    /**
     * This service creates a list of assessment child categories and their names for a given assessment category
     * @param assessmentCategory
     * @return
     */
    @Override
    public List<AssessmentCategoryAndName> getAssessmentChildCategoriesAndNamesByAssessmentCategory(AssessmentCategory assessmentCategory) {
        // The list order is fixed: COMMUNICATION, WORKING_TOGETHER, ASK_FOR_HELP, PEER_PRESSURE.
        List<AssessmentCategoryAndName> assessmentCategoriesAndNames = new ArrayList<>();
                        
        // Only RELATIONSHIP_SKILLS has child categories here, so every other category returns an
        // empty list. A null argument throws NullPointerException.
        if (assessmentCategory.equals(AssessmentCategory.RELATIONSHIP_SKILLS)){
            // At least one RELATIONSHIP_SKILLS data set must exist for each of the four child
            // categories, or get(0) throws IndexOutOfBoundsException. The names come from the
            // first match in findAll order.
            DataSet COMMUNICATION = getDataSetsByAssessmentCategory(AssessmentCategory.RELATIONSHIP_SKILLS).stream()
                    .filter(dataSet -> dataSet.getAssessment_child_category().equals(AssessmentChildCategory.COMMUNICATION))
                    .limit(1L)
                    .collect(Collectors.toList()).get(0);
            // The enum name goes first, followed by the display name and the Spanish display name.
            assessmentCategoriesAndNames.add(
                    new AssessmentCategoryAndName(
                            COMMUNICATION.getAssessment_child_category().toString(), 
                            COMMUNICATION.getAssessment_child_category_name(),
                            COMMUNICATION.getAssessment_child_category_name_es()));
            // Each child category reloads and refilters the full data set list independently.
            DataSet WORKING_TOGETHER = getDataSetsByAssessmentCategory(AssessmentCategory.RELATIONSHIP_SKILLS).stream()
                    .filter(dataSet -> dataSet.getAssessment_child_category().equals(AssessmentChildCategory.WORKING_TOGETHER))
                    .limit(1L)
                    .collect(Collectors.toList()).get(0);
            assessmentCategoriesAndNames.add(
                    new AssessmentCategoryAndName(
                            WORKING_TOGETHER.getAssessment_child_category().toString(),
                            WORKING_TOGETHER.getAssessment_child_category_name(),
                            WORKING_TOGETHER.getAssessment_child_category_name_es()));
            
            DataSet ASK_FOR_HELP = getDataSetsByAssessmentCategory(AssessmentCategory.RELATIONSHIP_SKILLS).stream()
                    .filter(dataSet -> dataSet.getAssessment_child_category().equals(AssessmentChildCategory.ASK_FOR_HELP))
                    .limit(1L)
                    .collect(Collectors.toList()).get(0);
            assessmentCategoriesAndNames.add(
                    new AssessmentCategoryAndName(
                            ASK_FOR_HELP.getAssessment_child_category().toString(),
                            ASK_FOR_HELP.getAssessment_child_category_name(),
                            ASK_FOR_HELP.getAssessment_child_category_name_es()));
            
            DataSet PEER_PRESSURE = getDataSetsByAssessmentCategory(AssessmentCategory.RELATIONSHIP_SKILLS).stream()
                    .filter(dataSet -> dataSet.getAssessment_child_category().equals(AssessmentChildCategory.PEER_PRESSURE))
                    .limit(1L)
                    .collect(Collectors.toList()).get(0);
            assessmentCategoriesAndNames.add(
                    new AssessmentCategoryAndName(
                            PEER_PRESSURE.getAssessment_child_category().toString(),
                            PEER_PRESSURE.getAssessment_child_category_name(),
                            PEER_PRESSURE.getAssessment_child_category_name_es()));
            
        }
        
        return assessmentCategoriesAndNames;
    }
    
}
