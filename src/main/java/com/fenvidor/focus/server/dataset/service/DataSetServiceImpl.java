/*
 * Implements the data set operations by combining a data service for DataSet entities, a core
 * repository that returns DataSetDTO projections, the category service, the configuration service
 * for the image path, and the message service for localized error text. Creation and update run
 * isValidDataSet before reaching the data service. Failures surface as ResponseStatusException,
 * with CONFLICT for invalid content and NOT_FOUND for missing ids. Image prefixing changes the
 * passed entities in place and returns the same objects.
 */
package com.fenvidor.focus.server.dataset.service;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.category.service.CategoryService;
import com.fenvidor.focus.server.configuration.service.ConfigurationService;
import com.fenvidor.focus.server.dataset.dataservice.DataSetDataService;
import com.fenvidor.focus.server.dataset.dto.DataSetDTO;
import com.fenvidor.focus.server.dataset.entity.DataSet;
import com.fenvidor.focus.server.dataset.model.AssessmentCategory;
import com.fenvidor.focus.server.dataset.model.AssessmentCategoryAndName;
import com.fenvidor.focus.server.dataset.repository.DataSetCoreRepository;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.pvstate.model.PVState;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class DataSetServiceImpl implements DataSetService {
    private final ConfigurationService configurationService;
    private final DataSetDataService dataSetDataService;
    private final CategoryService categoryService;
    private final MessageService messageService;
    private final DataSetCoreRepository dataSetCoreRepository;

    /**
     * As the only constructor, it is the one Spring uses to inject all five collaborators.
     */
    public DataSetServiceImpl(ConfigurationService configurationService,
                              DataSetDataService dataSetDataService,
                              CategoryService categoryService,
                              MessageService messageService,
                              DataSetCoreRepository dataSetCoreRepository) {
        this.configurationService = configurationService;
        this.dataSetDataService = dataSetDataService;
        this.categoryService = categoryService;
        this.messageService = messageService;
        this.dataSetCoreRepository = dataSetCoreRepository;
    }

    /**
     * Checks the rules in order and throws CONFLICT with a localized message at the first one
     * broken, so each call reports at most one problem.
     */
    @Override
    public Boolean isValidDataSet(DataSet dataSet) {
        if (dataSet == null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.data.set.is.not.found"));
        }
        if (AppUtils.isNullOrEmpty(dataSet.getAssessment_category_name())) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.dataset.s.assessment.category.name.is.null.or.empty"));
        }
        if (AppUtils.isNullOrEmpty(dataSet.getTitle())) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.dataset.s.title.is.null.or.empty"));
        }
        // A missing sub-title is allowed; only a present one goes through the same emptiness check
        // used for the title.
        if (dataSet.getSub_title() != null) {
            if (AppUtils.isNullOrEmpty(dataSet.getSub_title())) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.dataset.s.sub.title.is.null.or.empty"));
            }
        }
        // Zero and negative scores are rejected: 0.0 fails and 0.5 passes.
        if (dataSet.getScore() <= 0) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("the.dataset.s.score.should.be.greater.than.zero"));
        }
        return true;
    }

    @Override
    public List<DataSet> getDataSets() {
        return dataSetDataService.getDataSets();
    }

    @Override
    public DataSet getDataSetById(long data_set_id) {
        return dataSetDataService.getDataSetById(data_set_id);
    }

    /**
     * Reads the projections straight from the core repository rather than through the data
     * service.
     */
    @Override
    public List<DataSetDTO> getDataSetByIds(List<Long> data_set_id) {
        return dataSetCoreRepository.findByIds(data_set_id);
    }

    /**
     * Builds an unsaved entity from the fields and hands it to the entity overload, so both
     * creation paths share the same validation.
     */
    @Override
    public DataSet createDataSet(AssessmentCategory assessment_category,
                                 String assessment_category_name,
                                 String title,
                                 String sub_title,
                                 double score) {
        DataSet dataSet = new DataSet();
        dataSet.setAssessment_category(assessment_category);
        dataSet.setAssessment_category_name(assessment_category_name);
        dataSet.setTitle(title);
        dataSet.setSub_title(sub_title);
        dataSet.setScore(score);
        return createDataSet(dataSet);
    }

    @Override
    public DataSet createDataSet(DataSet dataSet) {
        // Validation runs before the write, so an invalid data set throws and nothing reaches the
        // data service.
        this.isValidDataSet(dataSet);
        return dataSetDataService.createDataSet(dataSet);
    }

    @Override
    public DataSet updateDataSet(DataSet dataSet) {
        // Loads the stored row first, so an unknown id yields NOT_FOUND before any validation or
        // write.
        DataSet dataSetItem = this.getDataSetById(dataSet.getData_set_id());
        if (dataSetItem == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.data.set.is.not.found"));
        }
        dataSetItem.setAssessment_category(dataSet.getAssessment_category());
        dataSetItem.setAssessment_category_name(dataSet.getAssessment_category_name());
        dataSetItem.setTitle(dataSet.getTitle());
        dataSetItem.setSub_title(dataSet.getSub_title());
        dataSetItem.setScore(dataSet.getScore());
        // Copies the stored creation time onto the incoming object so that the saved record keeps
        // it.
        dataSet.setCreatedAt(dataSetItem.getCreatedAt());
        dataSetItem.setUpdatedAt(new Date());
        // The incoming object is the one that is validated and then passed to the data service.
        this.isValidDataSet(dataSet);
        return dataSetDataService.updateDataSet(dataSet);
    }

    @Override
    public Message deleteDataSetById(long data_set_id) {
        // Looking up first lets a missing id fail with NOT_FOUND; on success the caller gets a
        // localized confirmation instead of the deleted entity.
        DataSet dataSet = dataSetDataService.getDataSetById(data_set_id);
        if (dataSet == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.data.set.is.not.found"));
        }
        dataSetDataService.deleteDataSet(dataSet);
        Message message = new Message();
        message.setMessage(messageService.getMessage("the.dataset.is.deleted.successfully"));
        return message;
    }

    @Override
    public List<DataSet> getDataSetsByAssessmentCategory(AssessmentCategory assessmentCategory) {
        return dataSetDataService.getDataSetsByAssessmentCategory(assessmentCategory);
    }

    @Override
    public DataSet addDataSetImages(DataSet dataSet) {
        // The configured prefix is read on every call, even when the data set or its image is
        // null.
        String data_set_images_path = this.configurationService.getConfiguration().getData_set_images_path();
        if (dataSet != null && dataSet.getImage() != null) {
            // The contains check stops repeated calls from prefixing twice: with prefix P and
            // image a.png, the first call stores Pa.png and a second call leaves it unchanged.
            if (!dataSet.getImage().contains(data_set_images_path)) {
                System.out.println(data_set_images_path);
                String dataSetImage = data_set_images_path + dataSet.getImage();
                dataSet.setImage(dataSetImage);
            }
        }
        return dataSet;
    }

    @Override
    public List<DataSet> addDataSetsImages(List<DataSet> dataSets) {
        // A null or empty list is returned as given; otherwise each element is changed in place,
        // so the returned list is the one passed in.
        if (AppUtils.isNotNullOrEmpty(dataSets)) {
            for (DataSet dataSet : dataSets) {
                this.addDataSetImages(dataSet);
            }
        }
        return dataSets;
    }

    @Override
    public CategoryDTO getCategoryByDataSetId(long data_set_id) {
        // Resolves the category through the data set's resource library category id, which takes a
        // second lookup through the category service.
        DataSet dataSet = this.getDataSetById(data_set_id);
        return this.categoryService.getCategoryById(dataSet.getResource_library_category_id());
    }

    @Override
    public List<AssessmentCategoryAndName> getAssessmentChildCategoriesAndNamesByAssessmentCategory(AssessmentCategory assessmentCategory) {
        return dataSetDataService.getAssessmentChildCategoriesAndNamesByAssessmentCategory(assessmentCategory);
    }

    @Override
    public List<PVState> getPVStatesByDataSetIds(List<Long> data_set_ids) {
        List<PVState> pvStates = new ArrayList<>();
        // The repository is queried once for all ids, and the results are then matched back in
        // request order. For ids [3, 1, 3] with rows for 1 and 3, the result holds the PV states
        // of 3, 1 and 3. Ids with no row add nothing, so the list can be shorter than the input.
        List<DataSetDTO> dataSetDTOS = dataSetCoreRepository.findByIds(data_set_ids);
        for (long data_set_id : data_set_ids) {
            dataSetDTOS.stream().filter(d -> d.getData_set_id() == data_set_id)
                    .findAny().ifPresent(dataSetDTO -> pvStates.add(dataSetDTO.getPv_state()));
        }
        return pvStates;
    }

    /**
     * The four getAll methods differ only in the fixed category they pass to the repository.
     */
    @Override
    public List<DataSetDTO> getAllResponsibleDecisionMaking() {
        return dataSetCoreRepository.findByAssessmentCategory(AssessmentCategory.RESPONSIBLE_DECISION_MAKING);
    }

    @Override
    public List<DataSetDTO> getAllSelfManagement() {
        return dataSetCoreRepository.findByAssessmentCategory(AssessmentCategory.SELF_MANAGEMENT);
    }

    @Override
    public List<DataSetDTO> getAllSocialAwareness() {
        return dataSetCoreRepository.findByAssessmentCategory(AssessmentCategory.SOCIAL_AWARENESS);
    }

    @Override
    public List<DataSetDTO> getAllRelationshipSkills() {
        return dataSetCoreRepository.findByAssessmentCategory(AssessmentCategory.RELATIONSHIP_SKILLS);
    }
}
