/*
 * Reads and writes self-management updates and turns them into views and statistics. Creation
 * copies the referenced data set's score onto the update before saving. The paged student queries
 * wrap each update with its data set's image and color, using either one lookup per row or one
 * batched lookup per page. The statistic methods load update DTOs for a set of students and a date
 * range. They then count matches against display-text rows from the criteria repository, filling
 * occurrence, per-student count and occurrence average on those rows in place. The standard-based
 * variant runs that count twice, once for each standard id set fetched from StandardClient.
 */
package com.fenvidor.focus.server.selfmanagement.service;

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
import com.fenvidor.focus.server.selfmanagement.dto.SelfManagementUpdateDTO;
import com.fenvidor.focus.server.selfmanagement.entity.SelfManagementUpdate;
import com.fenvidor.focus.server.selfmanagement.repository.SelfManagementUpdateCriteriaRepository;
import com.fenvidor.focus.server.selfmanagement.repository.SelfManagementUpdateRepository;
import com.fenvidor.focus.server.selfmanagement.wrapper.SelfManagementUpdateWrapper;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.utils.DigitUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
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

@Service
public class SelfManagementUpdateServiceImpl implements SelfManagementUpdateService {
    /**
     * Used only by getSelfManagementUpdateByStudentIds, to build a JPA criteria query directly
     * instead of going through a repository.
     */
    private final EntityManager entityManager;
    private final SelfManagementUpdateRepository selfManagementUpdateRepository;
    /**
     * Supplies the DTO date-range search, the display-text rows that the counts are written into,
     * and the DTO lookup by id.
     */
    private final SelfManagementUpdateCriteriaRepository selfManagementUpdateCriteriaRepository;
    private final DataSetService dataService;
    private final MessageService messageService;
    /**
     * Source of the two standard id sets that split the count into the _3_5 and _6_12 lists.
     */
    private final StandardClient standardClient;

    public SelfManagementUpdateServiceImpl(EntityManager entityManager, SelfManagementUpdateRepository selfManagementUpdateRepository, SelfManagementUpdateCriteriaRepository selfManagementUpdateCriteriaRepository, DataSetService dataService, MessageService messageService, StandardClient standardClient) {
        this.entityManager = entityManager;
        this.selfManagementUpdateRepository = selfManagementUpdateRepository;
        this.selfManagementUpdateCriteriaRepository = selfManagementUpdateCriteriaRepository;
        this.dataService = dataService;
        this.messageService = messageService;
        this.standardClient = standardClient;
    }

    @Override
    public SelfManagementUpdate createSelfManagementUpdate(SelfManagementUpdate selfManagementUpdate) {
        // The data set must exist; a missing one ends the request with 404 and a localized message
        // before anything is saved.
        DataSet dataSet = dataService.getDataSetById(selfManagementUpdate.getData_set_id());
        if (dataSet == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.data.set.is.not.found"));
        }
        // Any score the caller set is overwritten here, so the saved update carries the data set's
        // score.
        selfManagementUpdate.setScore(dataSet.getScore());
        return selfManagementUpdateRepository.save(selfManagementUpdate);
    }


    @Override
    public Page<SelfManagementUpdateWrapper> getSelfManagementUpdateLogByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        // Any orderBy other than exactly "desc" (including "DESC") sorts ascending; orderBy must
        // not be null, since equals is called on it, and sortBy names the entity property to sort
        // on.
        Pageable paging = PageRequest.of(pageNo, pageSize, orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());
        Page<SelfManagementUpdate> pagedResult = selfManagementUpdateRepository.findByStudentId(student_id, paging);

        // Map each update to a wrapper carrying its data set's image and color
        Page<SelfManagementUpdateWrapper> pageWithFilteredData = new PageImpl<>(
                pagedResult.stream()
                        .map(log -> {
                            SelfManagementUpdateWrapper wrapper = new SelfManagementUpdateWrapper();
                            // Each row costs one data set lookup plus an image load, so a page of
                            // 20 updates makes 20 lookups; getByStudentId does the same mapping
                            // with one batched lookup.
                            DataSet dataSet = dataService.getDataSetById(log.getData_set_id());
                            dataService.addDataSetImages(dataSet);
                            wrapper.setSelf_management_update_id(log.getSelf_management_update_id());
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
    public Page<SelfManagementUpdateWrapper> getByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        Pageable paging = PageRequest.of(pageNo, pageSize, orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());
        Page<SelfManagementUpdate> pagedResult = selfManagementUpdateRepository.findByStudentId(student_id, paging);
        // The ids are made distinct so each data set is fetched once; for example, updates
        // pointing at 5, 5 and 7 yield [5, 7].
        List<Long> data_set_ids = pagedResult.stream().map(SelfManagementUpdate::getData_set_id).distinct().collect(Collectors.toList());
        Map<Long, DataSetDTO> dataSetMap = new HashMap<>();

        // An empty page skips the batch call entirely.
        if (!AppUtils.isNullOrEmpty(data_set_ids)) {
            dataService.getDataSetByIds(data_set_ids).forEach(dataSet -> dataSetMap.put(dataSet.getData_set_id(), dataSet));
        }

        List<SelfManagementUpdateWrapper> wrappers = pagedResult.stream()
                .map(log -> {
                    SelfManagementUpdateWrapper wrapper = new SelfManagementUpdateWrapper();
                    DataSetDTO dataSet = dataSetMap.get(log.getData_set_id());
                    wrapper.setSelf_management_update_id(log.getSelf_management_update_id());
                    wrapper.setStudent_id(log.getStudent_id());
                    wrapper.setData_set_id(log.getData_set_id());
                    wrapper.setText(log.getText());
                    wrapper.setText_es(log.getText_es());
                    // An update whose data set was not returned keeps a null image and color
                    // rather than failing.
                    if (dataSet != null) {
                        wrapper.setImage(dataSet.getImage());
                        wrapper.setColor(dataSet.getColor());
                    }
                    wrapper.setCreatedAt(log.getCreatedAt());
                    return wrapper;
                })
                .collect(Collectors.toList());
        return new PageImpl<SelfManagementUpdateWrapper>(wrappers, pagedResult.getPageable(), pagedResult.getTotalElements());
    }

    @Override
    public SelfManagementUpdate getSelfManagementUpdateById(long self_management_update_id) {
        return selfManagementUpdateRepository.findBySelfManagementUpdateId(self_management_update_id);
    }

    @Override
    public CategoryAndScore getCategoryAndScoreBySelfManagementUpdateIdAndScore(long self_management_update_id, double score) {
        // The given score is returned as is; only the update's data set id is read, to find the
        // category, and its stored score is not used.
        SelfManagementUpdate selfManagementUpdate = getSelfManagementUpdateById(self_management_update_id);
        CategoryDTO category = dataService.getCategoryByDataSetId(selfManagementUpdate.getData_set_id());
        CategoryAndScore categoryAndScore = new CategoryAndScore();
        categoryAndScore.setCategory(category);
        categoryAndScore.setScore(score);
        return categoryAndScore;
    }

    @Override
    public List<String[]> getTextList() {
        List<Object[]> list = selfManagementUpdateRepository.getTextListOrderByDataSetId();
        List<String[]> texts = new ArrayList<>();
        // The first two columns of each row are cast to String, so a non-String value there throws
        // ClassCastException, and any further columns are dropped.
        for ( Object[] item : list) {
            texts.add(new String[] {(String) item[0], (String) item[1]});
        }
        return texts;
    }

    @Override
    public List<SelfManagementUpdate> findByStudentIdAndBetweenFromDateAndEndDate(Long student_id, String fromDate, String toDate) {
        // The dates are passed through as strings; their format and parsing are left to the
        // repository query.
        return selfManagementUpdateRepository.findByStudentIdAndBetweenFromDateAndEndDate(student_id, fromDate, toDate);
    }

    @Override
    public List<SelfManagementUpdate> getSelfManagementUpdateByStudentIds(List<Long> student_ids, Date fromDate, Date toDate) {
        CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
        CriteriaQuery<SelfManagementUpdate> query = criteriaBuilder.createQuery(SelfManagementUpdate.class);
        Root<SelfManagementUpdate> root = query.from(SelfManagementUpdate.class);

        List<Predicate> predicates = new ArrayList<>();
        // Null or empty student_ids returns an empty list without running any query.
        if (AppUtils.isNotNullOrEmpty(student_ids)) predicates.add(criteriaBuilder.in(root.get("student_id")).value(student_ids));
        else return new ArrayList<>();

        // The date filter applies only when both bounds are given, so a single bound is ignored;
        // between includes both ends.
        if (fromDate != null && toDate != null) {
            System.out.println("getSelfManagementUpdateByStudentIds FromDate " + DateUtils.dailyDateFormat.format(fromDate) + " - ToDate " + DateUtils.dailyDateFormat.format(toDate));
            predicates.add(criteriaBuilder.between(root.get("createdAt"), fromDate, toDate));
        }
        // Results come back oldest first by createdAt.
        query.where(predicates.toArray(new Predicate[0])).orderBy(criteriaBuilder.asc(root.get("createdAt")));
        TypedQuery<SelfManagementUpdate> typedQuery = entityManager.createQuery(query);
        List<SelfManagementUpdate> selfManagementUpdateList = typedQuery.getResultList();
        System.out.println("SelfManagementUpdate Count = " + selfManagementUpdateList.size());
        return selfManagementUpdateList;
    }

    @Override
    public AssessmentOccurrenceByStandards getByStudentIdsAndFromDateAndToDate(Set<Long> student_ids, Date from_date, Date to_date) {
        // The DTOs are loaded once and shared by both counts below; the standard filter in
        // setSelfManagementByStandard decides which list each update counts toward.
        List<SelfManagementUpdateDTO> selfManagementUpdateDTOS = selfManagementUpdateCriteriaRepository.findByStudentIdsAndBetweenFromDateAndToDate2(student_ids, from_date, to_date);
        // Each list is new and built from its own getTextToDisplay2 call, since the count below
        // writes into the rows of the list it is given.
        AssessmentOccurrenceByStandards byStandards = AssessmentOccurrenceByStandards.builder()
                ._3_5(new ArrayList<>(selfManagementUpdateCriteriaRepository.getTextToDisplay2()))
                ._6_12(new ArrayList<>(selfManagementUpdateCriteriaRepository.getTextToDisplay2()))
                .build();
        Set<Long> _3_5_standard_ids = standardClient.get3_5StandardIds();
        Set<Long> _6_12_standard_ids = standardClient.get6_12StandardIds();
        setSelfManagementByStandard(student_ids, _3_5_standard_ids, byStandards.get_3_5(), selfManagementUpdateDTOS);
        setSelfManagementByStandard(student_ids, _6_12_standard_ids, byStandards.get_6_12(), selfManagementUpdateDTOS);
        return byStandards;
    }

    @Override
    public SelfManagementUpdateDTO getById(long self_management_update_id) {
        return selfManagementUpdateCriteriaRepository.findById(self_management_update_id);
    }

    @Override
    public List<OccurrenceAndOccurrenceAverage> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(Set<Long> student_ids, Date from_date, Date to_date) {
        // This loads the same DTOs as the standard variant, but counts all updates together
        // against the getTextToDisplay3 rows.
        List<SelfManagementUpdateDTO> selfManagementUpdateDTOS = selfManagementUpdateCriteriaRepository.findByStudentIdsAndBetweenFromDateAndToDate2(student_ids, from_date, to_date);
        List<OccurrenceAndOccurrenceAverage> occurrenceAndOccurrenceAverages = setSelfManagement(student_ids, selfManagementUpdateCriteriaRepository.getTextToDisplay3(), selfManagementUpdateDTOS);
        return occurrenceAndOccurrenceAverages;
    }

    private void setSelfManagementByStandard(Set<Long> student_ids, Set<Long> standardIds, List<AssessmentOccurrence> assessmentOccurrences, List<SelfManagementUpdateDTO> selfManagementUpdateDTOS) {
        // Only updates whose standard id is in the given set count. Collecting to a Set also
        // merges DTOs that are equal under their equals method, which shrinks the divisor used for
        // occurrence_average.
        Set<SelfManagementUpdateDTO> byStandards = selfManagementUpdateDTOS.stream().filter(r -> standardIds.contains(r.getStandard_id())).collect(Collectors.toSet());
        for ( AssessmentOccurrence assessmentOccurrence : assessmentOccurrences) {
            for (SelfManagementUpdateDTO dto : byStandards) {
                // A row matches only when both the English and the Spanish texts match, ignoring
                // case; matches are added to whatever occurrence the row already held.
                if (dto.getText().equalsIgnoreCase(assessmentOccurrence.getText_to_display()) && dto.getText_es().equalsIgnoreCase(assessmentOccurrence.getText_to_display_es())) {
                    assessmentOccurrence.setOccurrence(assessmentOccurrence.getOccurrence() + 1);
                }
            }
            try {
                // count is occurrences per student; for example, 3 matches over 2 students gives
                // 1.5. With no students the double division yields Infinity or NaN rather than
                // throwing.
                assessmentOccurrence.setCount(DigitUtils.doubleHalfUpWithScaleOf2((double) assessmentOccurrence.getOccurrence() / student_ids.size()));
            }catch (Exception e) {
                // Printing and continuing leaves this row's count at its previous value, and the
                // loop moves on to the next row.
                e.printStackTrace();
            }
        }
        for ( AssessmentOccurrence assessmentOccurrence : assessmentOccurrences) {
            try {
                // occurrence_average relates the row's occurrence to the number of filtered
                // updates in this set (for example 3 against 12), not to the number of students.
                assessmentOccurrence.setOccurrence_average(DigitUtils.getPercentageInTwoDigit(Long.valueOf(assessmentOccurrence.getOccurrence()), Long.valueOf(byStandards.size())));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This is the same count as setSelfManagementByStandard without the standard filter: every DTO
     * is compared with every row, and the rows passed in are updated in place and returned.
     */
    private List<OccurrenceAndOccurrenceAverage> setSelfManagement(Set<Long> student_ids, List<OccurrenceAndOccurrenceAverage> occurrenceAndOccurrenceAverages , List<SelfManagementUpdateDTO> selfManagementUpdateDTOS) {
        for(OccurrenceAndOccurrenceAverage assessmentOccurrence : occurrenceAndOccurrenceAverages ) {
            for(SelfManagementUpdateDTO dto : selfManagementUpdateDTOS ) {
                if(dto.getText().equalsIgnoreCase(assessmentOccurrence.getText_to_display()) && dto.getText_es().equalsIgnoreCase(assessmentOccurrence.getText_to_display_es())) {
                    assessmentOccurrence.setOccurrence(assessmentOccurrence.getOccurrence() + 1);
                }
            }
            try {
                assessmentOccurrence.setCount(DigitUtils.doubleHalfUpWithScaleOf2((double) assessmentOccurrence.getOccurrence() / student_ids.size()));
            }catch (Exception e) {
                // As in the standard-based count, a failed count is printed and the row keeps its
                // prior value.
                e.printStackTrace();
            }
        }
        for (OccurrenceAndOccurrenceAverage assessmentOccurrence : occurrenceAndOccurrenceAverages ) {
            try {
                // Here the divisor is every loaded update, duplicates included, since no Set is
                // built.
                assessmentOccurrence.setOccurrence_average(DigitUtils.getPercentageInTwoDigit(Long.valueOf(assessmentOccurrence.getOccurrence()), Long.valueOf(selfManagementUpdateDTOS.size())));
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return occurrenceAndOccurrenceAverages;
    }
}
