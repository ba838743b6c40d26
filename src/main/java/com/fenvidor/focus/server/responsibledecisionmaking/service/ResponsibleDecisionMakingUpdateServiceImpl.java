/*
 * Saves responsible decision making updates with the score copied from their data set, pages one
 * student's updates into wrappers that carry the data set's image and color, and counts how often
 * each display text occurs among a set of students over a date range. For the counts, one fetch of
 * update DTOs from the criteria repository is fed either to
 * setResponsibleDecisionMakingByStandard, once per grade band whose standard ids StandardClient
 * supplies, or to setResponsibleDecisionMaking as a single pool. Both helpers fill in template
 * lists from the repository in place and hand them back. The class holds no state beyond its
 * injected collaborators.
 */
package com.fenvidor.focus.server.responsibledecisionmaking.service;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.assessment.model.CategoryAndScore;
import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.client.StandardClient;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.dataset.dto.DataSetDTO;
import com.fenvidor.focus.server.dataset.entity.DataSet;
import com.fenvidor.focus.server.dataset.service.DataSetService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;
import com.fenvidor.focus.server.responsibledecisionmaking.dto.ResponsibleDecisionMakingUpdateDTO;
import com.fenvidor.focus.server.responsibledecisionmaking.entity.ResponsibleDecisionMakingUpdate;
import com.fenvidor.focus.server.responsibledecisionmaking.repository.ResponsibleDecisionMakingUpdateCriteriaRepository;
import com.fenvidor.focus.server.responsibledecisionmaking.repository.ResponsibleDecisionMakingUpdateRepository;
import com.fenvidor.focus.server.responsibledecisionmaking.wrapper.ResponsibleDecisionMakingUpdateWrapper;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.utils.DigitUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

/**
 * Responsible decision making updates: creation, a student's paged log with each data set's image
 * and color, and occurrence counts of each display text over a set of students (mirrors
 * SelfManagementUpdateServiceImpl).
 */
@Service
public class ResponsibleDecisionMakingUpdateServiceImpl implements ResponsibleDecisionMakingUpdateService {
    /**
     * Used only to build the criteria query in getResponsibleDecisionMakingUpdateByStudentIds; all
     * other reads go through the two repositories.
     */
    private final EntityManager entityManager;
    private final ResponsibleDecisionMakingUpdateRepository responsibleDecisionMakingUpdateRepository;
    /**
     * Supplies the DTO-level reads and the display-text template lists that the counting methods
     * fill in.
     */
    private final ResponsibleDecisionMakingUpdateCriteriaRepository responsibleDecisionMakingUpdateCriteriaRepository;
    private final DataSetService dataService;
    private final MessageService messageService;
    /**
     * Supplies the standard id sets that split the fetched DTOs by their standard_id into the _3_5
     * and _6_12 bands.
     */
    private final StandardClient standardClient;

    public ResponsibleDecisionMakingUpdateServiceImpl(EntityManager entityManager, ResponsibleDecisionMakingUpdateRepository responsibleDecisionMakingUpdateRepository, ResponsibleDecisionMakingUpdateCriteriaRepository responsibleDecisionMakingUpdateCriteriaRepository, DataSetService dataService, MessageService messageService, StandardClient standardClient) {
        this.entityManager = entityManager;
        this.responsibleDecisionMakingUpdateRepository = responsibleDecisionMakingUpdateRepository;
        this.responsibleDecisionMakingUpdateCriteriaRepository = responsibleDecisionMakingUpdateCriteriaRepository;
        this.dataService = dataService;
        this.messageService = messageService;
        this.standardClient = standardClient;
    }

    @Override
    public ResponsibleDecisionMakingUpdate createResponsibleDecisionMakingUpdate(ResponsibleDecisionMakingUpdate responsibleDecisionMakingUpdate) {
        DataSet dataSet = dataService.getDataSetById(responsibleDecisionMakingUpdate.getData_set_id());
        // A missing data set ends the call with 404 and a message looked up by key, before
        // anything is saved.
        if (dataSet == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.data.set.is.not.found"));
        }
        // Whatever score the caller set is replaced, so a stored update always carries its data
        // set's score at the time of saving.
        responsibleDecisionMakingUpdate.setScore(dataSet.getScore());
        return responsibleDecisionMakingUpdateRepository.save(responsibleDecisionMakingUpdate);
    }

    @Override
    public Page<ResponsibleDecisionMakingUpdateWrapper> getResponsibleDecisionMakingUpdateLogByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        // pageNo is zero-based as in Spring Data. Only the exact lowercase "desc" sorts
        // descending; any other orderBy sorts ascending. sortBy must name an entity property.
        Pageable paging = PageRequest.of(pageNo, pageSize, orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());
        Page<ResponsibleDecisionMakingUpdate> pagedResult = responsibleDecisionMakingUpdateRepository.findByStudentId(student_id, paging);

        // Rows are mapped one at a time, so each row costs a data set lookup plus an
        // addDataSetImages call. The source page's pageable and total are reused so the wrapped
        // page reports the same paging as the query.
        Page<ResponsibleDecisionMakingUpdateWrapper> pageWithFilteredData = new PageImpl<>(
                pagedResult.stream()
                        .map(log -> {
                            ResponsibleDecisionMakingUpdateWrapper wrapper = new ResponsibleDecisionMakingUpdateWrapper();
                            DataSet dataSet = dataService.getDataSetById(log.getData_set_id());
                            // Runs before the image is read, so the wrapper gets the image as it
                            // stands after this call.
                            dataService.addDataSetImages(dataSet);
                            wrapper.setResponsible_decision_making_update_id(log.getResponsible_decision_making_update_id());
                            wrapper.setStudent_id(log.getStudent_id());
                            wrapper.setData_set_id(log.getData_set_id());
                            wrapper.setText(log.getText());
                            wrapper.setText_es(log.getText_es());
                            wrapper.setImage(dataSet.getImage());
                            wrapper.setColor(dataSet.getColor());
                            wrapper.setCreatedAt(log.getCreatedAt());
                            return wrapper;
                        })
                        .collect(Collectors.toList()),
                pagedResult.getPageable(),
                pagedResult.getTotalElements()
        );
        return pageWithFilteredData;
    }

    @Override
    public Page<ResponsibleDecisionMakingUpdateWrapper> getByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        // Same paging and sort rule as the log method above.
        Pageable paging = PageRequest.of(pageNo, pageSize, orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());
        Page<ResponsibleDecisionMakingUpdate> pagedResult = responsibleDecisionMakingUpdateRepository.findByStudentId(student_id, paging);
        // Distinct data set ids of this page only. For example, rows with data set ids 4, 4 and 7
        // give [4, 7], so one batch lookup serves the whole page.
        List<Long> data_set_ids = pagedResult.stream().map(ResponsibleDecisionMakingUpdate::getData_set_id).distinct().collect(Collectors.toList());
        Map<Long, DataSetDTO> dataSetMap = new HashMap<>();

        // An empty page skips the batch call entirely.
        if (!AppUtils.isNullOrEmpty(data_set_ids)) {
            dataService.getDataSetByIds(data_set_ids).forEach(dataSet -> dataSetMap.put(dataSet.getData_set_id(), dataSet));
        }

        List<ResponsibleDecisionMakingUpdateWrapper> wrappers = pagedResult.stream()
                .map(log -> {
                    ResponsibleDecisionMakingUpdateWrapper wrapper = new ResponsibleDecisionMakingUpdateWrapper();
                    // A data set the batch did not return leaves image and color null for that
                    // row; the rest of the wrapper is still filled.
                    DataSetDTO dataSet = dataSetMap.get(log.getData_set_id());
                    wrapper.setResponsible_decision_making_update_id(log.getResponsible_decision_making_update_id());
                    wrapper.setStudent_id(log.getStudent_id());
                    wrapper.setData_set_id(log.getData_set_id());
                    wrapper.setText(log.getText());
                    wrapper.setText_es(log.getText_es());
                    if (dataSet != null) {
                        wrapper.setImage(dataSet.getImage());
                        wrapper.setColor(dataSet.getColor());
                    }
                    wrapper.setCreatedAt(log.getCreatedAt());
                    return wrapper;
                })
                .collect(Collectors.toList());
        return new PageImpl<ResponsibleDecisionMakingUpdateWrapper>(wrappers, pagedResult.getPageable(), pagedResult.getTotalElements());
    }

    @Override
    public ResponsibleDecisionMakingUpdate getResponsibleDecisionMakingUpdateById(long responsible_decision_making_update_id) {
        return responsibleDecisionMakingUpdateRepository.findByResponsibleDecisionMakingUpdateId(responsible_decision_making_update_id);
    }

    @Override
    public CategoryAndScore getCategoryAndScoreByResponsibleDecisionMakingUpdateIdAndScore(long responsible_decision_making_update_id, double score) {
        // The stored update is used only to reach the category through its data set. The score in
        // the result is the argument, not the update's stored score.
        ResponsibleDecisionMakingUpdate responsibleDecisionMakingUpdate = getResponsibleDecisionMakingUpdateById(responsible_decision_making_update_id);
        CategoryDTO category = dataService.getCategoryByDataSetId(responsibleDecisionMakingUpdate.getData_set_id());
        CategoryAndScore categoryAndScore = new CategoryAndScore();
        categoryAndScore.setCategory(category);
        categoryAndScore.setScore(score);
        return categoryAndScore;
    }

    @Override
    public List<String[]> getTextList() {
        // Each row's first two columns become a pair of strings, kept in the order the repository
        // returns. A column that is not a String fails the cast.
        List<Object[]> list = responsibleDecisionMakingUpdateRepository.getTextListOrderByDataSetId();
        List<String[]> texts = new ArrayList<>();
        for ( Object[] item : list) {
            texts.add(new String[] {(String) item[0], (String) item[1]});
        }
        return texts;
    }

    @Override
    public List<ResponsibleDecisionMakingUpdate> findByStudentIdAndBetweenFromDateAndEndDate(Long student_id, String fromDate, String toDate) {
        // The date bounds are passed on as the same strings, with no parsing here.
        return responsibleDecisionMakingUpdateRepository.findByStudentIdAndBetweenFromDateAndEndDate(student_id, fromDate, toDate);
    }

    @Override
    public List<ResponsibleDecisionMakingUpdate> getResponsibleDecisionMakingUpdateByStudentIds(List<Long> student_ids, Date fromDate, Date toDate) {
        CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
        CriteriaQuery<ResponsibleDecisionMakingUpdate> query = criteriaBuilder.createQuery(ResponsibleDecisionMakingUpdate.class);
        Root<ResponsibleDecisionMakingUpdate> root = query.from(ResponsibleDecisionMakingUpdate.class);

        List<Predicate> predicates = new ArrayList<>();
        // Null or empty student ids return an empty list before any query is built or run.
        if (AppUtils.isNotNullOrEmpty(student_ids)) predicates.add(criteriaBuilder.in(root.get("student_id")).value(student_ids));
        else return new ArrayList<>();

        // The date filter applies only when both bounds are given; a single bound is ignored. JPA
        // between includes both ends.
        if (fromDate != null && toDate != null) {
            System.out.println("getResponsibleDecisionMakingUpdateByStudentIds FromDate " + DateUtils.dailyDateFormat.format(fromDate) + " - ToDate " + DateUtils.dailyDateFormat.format(toDate));
            predicates.add(criteriaBuilder.between(root.get("createdAt"), fromDate, toDate));
        }
        // Results come back oldest first by createdAt. The attribute names student_id and
        // createdAt must match the entity's fields.
        query.where(predicates.toArray(new Predicate[0])).orderBy(criteriaBuilder.asc(root.get("createdAt")));
        TypedQuery<ResponsibleDecisionMakingUpdate> typedQuery = entityManager.createQuery(query);
        List<ResponsibleDecisionMakingUpdate> responsibleDecisionMakingUpdateList = typedQuery.getResultList();
        System.out.println("ResponsibleDecisionMakingUpdate Count = " + responsibleDecisionMakingUpdateList.size());
        return responsibleDecisionMakingUpdateList;
    }

    @Override
    public AssessmentOccurrenceByStandards getByStudentIdsAndFromDateAndToDate(Set<Long> student_ids, Date from_date, Date to_date) {
        // One fetch serves both bands; each band then filters it by its own standard ids.
        List<ResponsibleDecisionMakingUpdateDTO> responsibleDecisionMakingUpdateDTOS = responsibleDecisionMakingUpdateCriteriaRepository.findByStudentIdsAndBetweenFromDateAndToDate2(student_ids, from_date, to_date);
        // The templates are fetched twice, and each result is wrapped in its own new ArrayList, so
        // the _3_5 and _6_12 bands hold separate lists.
        AssessmentOccurrenceByStandards byStandards = AssessmentOccurrenceByStandards.builder()
                ._3_5(new ArrayList<>(responsibleDecisionMakingUpdateCriteriaRepository.getTextToDisplay2()))
                ._6_12(new ArrayList<>(responsibleDecisionMakingUpdateCriteriaRepository.getTextToDisplay2()))
                .build();
        Set<Long> _3_5_standard_ids = standardClient.get3_5StandardIds();
        Set<Long> _6_12_standard_ids = standardClient.get6_12StandardIds();
        // A DTO whose standard_id is in neither set is counted in no band. One whose standard_id
        // is in both sets is counted in each band.
        setResponsibleDecisionMakingByStandard(student_ids, _3_5_standard_ids, byStandards.get_3_5(), responsibleDecisionMakingUpdateDTOS);
        setResponsibleDecisionMakingByStandard(student_ids, _6_12_standard_ids, byStandards.get_6_12(), responsibleDecisionMakingUpdateDTOS);
        return byStandards;
    }

    @Override
    public ResponsibleDecisionMakingUpdateDTO getById(long responsible_decision_making_update_id) {
        return responsibleDecisionMakingUpdateCriteriaRepository.findById(responsible_decision_making_update_id);
    }

    @Override
    public List<OccurrenceAndOccurrenceAverage> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(Set<Long> student_ids, Date from_date, Date to_date) {
        // Unlike the band version, every fetched DTO is counted against a single template list
        // from getTextToDisplay3.
        List<ResponsibleDecisionMakingUpdateDTO> responsibleDecisionMakingUpdateDTOS = responsibleDecisionMakingUpdateCriteriaRepository.findByStudentIdsAndBetweenFromDateAndToDate2(student_ids, from_date, to_date);
        return setResponsibleDecisionMaking(student_ids, responsibleDecisionMakingUpdateCriteriaRepository.getTextToDisplay3(), responsibleDecisionMakingUpdateDTOS);
    }

    /**
     * Changes the given templates in place. occurrence is the number of band DTOs whose English
     * and Spanish texts both match, ignoring case. count is occurrence per student.
     * occurrence_average is computed from occurrence and the band's DTO total.
     */
    private void setResponsibleDecisionMakingByStandard(Set<Long> student_ids, Set<Long> standardIds, List<AssessmentOccurrence> assessmentOccurrences, List<ResponsibleDecisionMakingUpdateDTO> responsibleDecisionMakingUpdateDTOS) {
        // Collected into a set, so DTOs equal under their equals method count once. The set's size
        // is the band total used in the second loop.
        Set<ResponsibleDecisionMakingUpdateDTO> byStandards = responsibleDecisionMakingUpdateDTOS.stream().filter(r -> standardIds.contains(r.getStandard_id())).collect(Collectors.toSet());
        for ( AssessmentOccurrence assessmentOccurrence : assessmentOccurrences) {
            for (ResponsibleDecisionMakingUpdateDTO dto : byStandards) {
                // Both texts must match: a DTO with the right English text but a different Spanish
                // text adds nothing.
                if (dto.getText().equalsIgnoreCase(assessmentOccurrence.getText_to_display()) && dto.getText_es().equalsIgnoreCase(assessmentOccurrence.getText_to_display_es())) {
                    // Adds to the template's current occurrence rather than starting from zero
                    // here.
                    assessmentOccurrence.setOccurrence(assessmentOccurrence.getOccurrence() + 1);
                }
            }
            try {
                // Example: 3 matches over 4 students gives 0.75 after rounding half-up to two
                // places. An exception here is printed and leaves count as it was.
                assessmentOccurrence.setCount(DigitUtils.doubleHalfUpWithScaleOf2((double) assessmentOccurrence.getOccurrence() / student_ids.size()));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs as a second pass after all occurrences are final. For example, 3 matches in a band
        // of 12 DTOs passes 3 and 12 to getPercentageInTwoDigit.
        for ( AssessmentOccurrence assessmentOccurrence : assessmentOccurrences) {
            try {
                assessmentOccurrence.setOccurrence_average(DigitUtils.getPercentageInTwoDigit(Long.valueOf(assessmentOccurrence.getOccurrence()), Long.valueOf(byStandards.size())));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same counting as the band version, but over every DTO, with no standard filter and no set
     * deduplication. It returns the same list it was given.
     */
    private List<OccurrenceAndOccurrenceAverage> setResponsibleDecisionMaking(Set<Long> student_ids, List<OccurrenceAndOccurrenceAverage> occurrenceAndOccurrenceAverages , List<ResponsibleDecisionMakingUpdateDTO> responsibleDecisionMakingUpdateDTOS) {
        for(OccurrenceAndOccurrenceAverage assessmentOccurrence : occurrenceAndOccurrenceAverages ) {
            for(ResponsibleDecisionMakingUpdateDTO dto : responsibleDecisionMakingUpdateDTOS ) {
                if(dto.getText().equalsIgnoreCase(assessmentOccurrence.getText_to_display()) && dto.getText_es().equalsIgnoreCase(assessmentOccurrence.getText_to_display_es())) {
                    assessmentOccurrence.setOccurrence(assessmentOccurrence.getOccurrence() + 1);
                }
            }
            try {
                assessmentOccurrence.setCount(DigitUtils.doubleHalfUpWithScaleOf2((double) assessmentOccurrence.getOccurrence() / student_ids.size()));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (OccurrenceAndOccurrenceAverage assessmentOccurrence : occurrenceAndOccurrenceAverages ) {
            try {
                // The denominator is the whole fetched DTO list, so each text's occurrence is
                // measured against all updates in the range, whatever their standard.
                assessmentOccurrence.setOccurrence_average(DigitUtils.getPercentageInTwoDigit(Long.valueOf(assessmentOccurrence.getOccurrence()), Long.valueOf(responsibleDecisionMakingUpdateDTOS.size())));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return occurrenceAndOccurrenceAverages;
    }
}
