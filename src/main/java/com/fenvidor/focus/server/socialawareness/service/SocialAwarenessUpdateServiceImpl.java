/*
 * Saves social awareness updates scored from their data set, pages a student's updates into
 * wrappers enriched with the data set image and color, runs date-bounded queries over many
 * students, and tallies how often each display text occurs. The tally methods load the updates in
 * range once from the criteria repository and take a list of display-text entries. They then add
 * one to an entry's occurrence for every update whose text and text_es match it, and derive a
 * per-student count and an occurrence average from that. The two paging methods differ only in
 * fetching data sets one per row or in one batch.
 */
package com.fenvidor.focus.server.socialawareness.service;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.assessment.model.CategoryAndScore;
import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.dataset.dto.DataSetDTO;
import com.fenvidor.focus.server.dataset.entity.DataSet;
import com.fenvidor.focus.server.dataset.service.DataSetService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;
import com.fenvidor.focus.server.rest.RestComponent;
import com.fenvidor.focus.server.socialawareness.dto.SocialAwarenessUpdateDTO;
import com.fenvidor.focus.server.socialawareness.entity.SocialAwarenessUpdate;
import com.fenvidor.focus.server.socialawareness.repository.SocialAwarenessUpdateCriteriaRepository;
import com.fenvidor.focus.server.socialawareness.repository.SocialAwarenessUpdateRepository;
import com.fenvidor.focus.server.socialawareness.wrapper.SocialAwarenessUpdateWrapper;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.utils.DigitUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class SocialAwarenessUpdateServiceImpl implements SocialAwarenessUpdateService {
    /**
     * Used only to build the JPA criteria query in getSocialAwarenessUpdateByStudentIds.
     */
    private final EntityManager entityManager;
    private final SocialAwarenessUpdateRepository socialAwarenessUpdateRepository;

    /**
     * Supplies the DTO queries and the display-text entry lists that the tally methods count into.
     */
    private final SocialAwarenessUpdateCriteriaRepository socialAwarenessUpdateCriteriaRepository;
    private final DataSetService dataService;
    /**
     * Resolves the localized message for the not-found error in createSocialAwarenessUpdate.
     */
    private final MessageService messageService;
    /**
     * Provides the standard id sets that split the tally into the 3_5 and 6_12 bands.
     */
    private final RestComponent restComponent;

    public SocialAwarenessUpdateServiceImpl(EntityManager entityManager, SocialAwarenessUpdateRepository socialAwarenessUpdateRepository, SocialAwarenessUpdateCriteriaRepository socialAwarenessUpdateCriteriaRepository, DataSetService dataService, MessageService messageService, RestComponent restComponent) {
        this.entityManager = entityManager;
        this.socialAwarenessUpdateRepository = socialAwarenessUpdateRepository;
        this.socialAwarenessUpdateCriteriaRepository = socialAwarenessUpdateCriteriaRepository;
        this.dataService = dataService;
        this.messageService = messageService;
        this.restComponent = restComponent;
    }

    @Override
    public SocialAwarenessUpdate createSocialAwarenessUpdate(SocialAwarenessUpdate socialAwarenessUpdate) {
        // The data set must exist before saving, and its score overwrites whatever score the
        // caller set on the update.
        DataSet dataSet = dataService.getDataSetById(socialAwarenessUpdate.getData_set_id());
        if (dataSet == null) {
            // A missing data set surfaces as HTTP 404 with a localized message, and nothing is
            // saved.
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.data.set.is.not.found"));
        }
        socialAwarenessUpdate.setScore(dataSet.getScore());

        return socialAwarenessUpdateRepository.save(socialAwarenessUpdate);
    }

    @Override
    public Page<SocialAwarenessUpdateWrapper> getSocialAwarenessUpdateLogByStudentId(long student_id,
                                                                                     Integer pageNo,
                                                                                     Integer pageSize,
                                                                                     String sortBy, String orderBy) {
        // Only the exact lowercase string "desc" sorts descending; any other value, including
        // "DESC", sorts ascending, and a null orderBy throws NullPointerException. sortBy must
        // name a property of the entity or the query fails.
        Pageable paging = PageRequest.of(pageNo, pageSize, orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());
        Page<SocialAwarenessUpdate> pagedResult = socialAwarenessUpdateRepository.findByStudentId(student_id, paging);

        // The wrapper page keeps the source pageable and total element count, so clients see
        // totals for all of the student's updates, not just the size of this page.
        Page<SocialAwarenessUpdateWrapper> pageWithFilteredData = new PageImpl<>(pagedResult.stream().map(log -> {
            SocialAwarenessUpdateWrapper wrapper = new SocialAwarenessUpdateWrapper();

            // One data set lookup plus image loading per row, so a page of N rows costs N lookups;
            // getByStudentId batches this instead.
            DataSet dataSet = dataService.getDataSetById(log.getData_set_id());
            dataService.addDataSetImages(dataSet);

            wrapper.setSocial_awareness_update_id(log.getSocial_awareness_update_id());
            wrapper.setStudent_id(log.getStudent_id());
            wrapper.setData_set_id(log.getData_set_id());
            wrapper.setText(log.getText());
            wrapper.setText_es(log.getText_es());
            wrapper.setImage(dataSet.getImage());
            wrapper.setColor(dataSet.getColor());
            wrapper.setCreatedAt(log.getCreatedAt());
            return wrapper;
        }).collect(Collectors.toList()), pagedResult.getPageable(), pagedResult.getTotalElements());

        return pageWithFilteredData;
    }

    @Override
    public Page<SocialAwarenessUpdateWrapper> getByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        Pageable paging = PageRequest.of(pageNo, pageSize, orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());
        Page<SocialAwarenessUpdate> pagedResult = socialAwarenessUpdateRepository.findByStudentId(student_id, paging);

        // Distinct ids let one getDataSetByIds call serve every row on the page; for example, rows
        // with data sets 4, 4, 7 query ids [4, 7].
        List<Long> data_set_ids = pagedResult.stream().map(SocialAwarenessUpdate::getData_set_id).distinct().collect(Collectors.toList());
        Map<Long, DataSetDTO> dataSetMap = new HashMap<>();

        // An empty page skips the data set query entirely and leaves the map empty.
        if (!AppUtils.isNullOrEmpty(data_set_ids)) {
            List<DataSetDTO> dataSetList = dataService.getDataSetByIds(data_set_ids);

            dataSetList.forEach(dataSet -> {
                DataSetDTO dto = dataSetMap.put(dataSet.getData_set_id(), dataSet);
            });
        }

        List<SocialAwarenessUpdateWrapper> wrappers = pagedResult.stream().map(log -> {
            SocialAwarenessUpdateWrapper wrapper = new SocialAwarenessUpdateWrapper();

            DataSetDTO dataSet = dataSetMap.get(log.getData_set_id());

            wrapper.setSocial_awareness_update_id(log.getSocial_awareness_update_id());
            wrapper.setStudent_id(log.getStudent_id());
            wrapper.setData_set_id(log.getData_set_id());
            wrapper.setText(log.getText());
            wrapper.setText_es(log.getText_es());
            // Rows whose data set was not returned by the batch query are left without image and
            // color instead of failing.
            if (dataSet != null) {
                wrapper.setImage(dataSet.getImage());
                wrapper.setColor(dataSet.getColor());
            }
            wrapper.setCreatedAt(log.getCreatedAt());
            return wrapper;
        }).collect(Collectors.toList());

        return new PageImpl<>(wrappers, pagedResult.getPageable(), pagedResult.getTotalElements());
    }


    @Override
    public SocialAwarenessUpdate getSocialAwarenessUpdateById(long social_awareness_update_id) {
        return socialAwarenessUpdateRepository.findBySocialAwarenessUpdateId(social_awareness_update_id);
    }

    @Override
    public CategoryAndScore getCategoryAndScoreBySocialAwarenessUpdateIdAndScore(long social_awareness_update_id, double score) {
        // The category comes from the update's data set, while the score is the caller's argument,
        // not the score stored on the update.
        SocialAwarenessUpdate socialAwarenessUpdate = getSocialAwarenessUpdateById(social_awareness_update_id);
        CategoryDTO category = dataService.getCategoryByDataSetId(socialAwarenessUpdate.getData_set_id());

        CategoryAndScore categoryAndScore = new CategoryAndScore();
        categoryAndScore.setCategory(category);
        categoryAndScore.setScore(score);

        return categoryAndScore;
    }

    @Override
    public List<String[]> getTextList() {
        // Each row's first two columns must be Strings; any other type fails the cast with
        // ClassCastException, and row order is whatever the repository returns.
        List<Object[]> list = socialAwarenessUpdateRepository.getTextListOrderByDataSetId();
        List<String[]> texts = new ArrayList<>();
        for (Object[] item : list) {
            texts.add(new String[]{(String) item[0], (String) item[1]});
        }
        return texts;
    }

    @Override
    public List<SocialAwarenessUpdate> findByStudentIdAndBetweenFromDateAndEndDate(Long student_id, String fromDate, String toDate) {
        return socialAwarenessUpdateRepository.findByStudentIdAndBetweenFromDateAndEndDate(student_id, fromDate, toDate);
    }

    @Override
    public List<SocialAwarenessUpdate> getSocialAwarenessUpdateByStudentIds(List<Long> student_ids, Date fromDate, Date toDate) {
        CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
        CriteriaQuery<SocialAwarenessUpdate> query = criteriaBuilder.createQuery(SocialAwarenessUpdate.class);
        Root<SocialAwarenessUpdate> root = query.from(SocialAwarenessUpdate.class);
        List<Predicate> predicates = new ArrayList<>();
        // A null or empty id list returns a new empty list without querying, so no IN clause with
        // zero values is ever built.
        if (AppUtils.isNotNullOrEmpty(student_ids)) {
            // "student_id" and "createdAt" are entity attribute names resolved at run time, so
            // renaming those fields breaks this query without a compile error.
            predicates.add(criteriaBuilder.in(root.get("student_id")).value(student_ids));
            // The date range applies only when both bounds are given, and between includes both
            // ends; with either bound null, every date matches.
            if (fromDate != null && toDate != null) {
                System.out.println("getSocialAwarenessUpdateByStudentIds FromDate " + DateUtils.dailyDateFormat.format(fromDate) + " - ToDate " + DateUtils.dailyDateFormat.format(toDate));
                predicates.add(criteriaBuilder.between(root.<Date>get("createdAt"), fromDate, toDate));
            }

            // Results come back oldest first by createdAt.
            query.where(predicates.toArray(new Predicate[0]))
                    .orderBy(criteriaBuilder.asc(root.get("createdAt")));

            TypedQuery<SocialAwarenessUpdate> typedQuery = entityManager.createQuery(query);
            List<SocialAwarenessUpdate> socialAwarenessUpdateList = typedQuery.getResultList();

            System.out.println("SocialAwarenessUpdate Count = " + socialAwarenessUpdateList.size());
            return socialAwarenessUpdateList;
        }
        return new ArrayList<>();
    }

    @Override
    public AssessmentOccurrenceByStandards getByStudentIdsAndFromDateAndToDate(Set<Long> student_ids, Date from_date, Date to_date) {
        // The updates in range are loaded once and reused for both standard bands.
        List<SocialAwarenessUpdateDTO> socialAwarenessUpdateDTOS = socialAwarenessUpdateCriteriaRepository.findByStudentIdsAndBetweenFromDateAndToDate2(student_ids, from_date, to_date);

        // Each band gets a list from its own getTextToDisplay2 call, because the counting below
        // writes occurrence, count and average into the list elements in place.
        AssessmentOccurrenceByStandards byStandards = AssessmentOccurrenceByStandards.builder()
                ._3_5(new ArrayList<>(socialAwarenessUpdateCriteriaRepository.getTextToDisplay2()))
                ._6_12(new ArrayList<>(socialAwarenessUpdateCriteriaRepository.getTextToDisplay2()))
                .build();

        // These sets decide which updates count toward each band; an update whose standard_id is
        // in neither set is counted in neither band.
        Set<Long> _3_5_standard_ids = restComponent.get3_5StandardIds();
        Set<Long> _6_12_standard_ids = restComponent.get6_12StandardIds();

        setSocialAwarenessByStandard(student_ids, _3_5_standard_ids, byStandards.get_3_5(), socialAwarenessUpdateDTOS);
        setSocialAwarenessByStandard(student_ids, _6_12_standard_ids, byStandards.get_6_12(), socialAwarenessUpdateDTOS);

        return byStandards;
    }

    @Override
    public SocialAwarenessUpdateDTO getById(long social_awareness_update_id) {
        return socialAwarenessUpdateCriteriaRepository.findById(social_awareness_update_id);
    }

    @Override
    public List<OccurrenceAndOccurrenceAverage> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(Set<Long> student_ids, Date fromDate, Date toDate) {
        List<SocialAwarenessUpdateDTO> socialAwarenessUpdateDTOS = socialAwarenessUpdateCriteriaRepository.findByStudentIdsAndBetweenFromDateAndToDate2(student_ids, fromDate, toDate);

        // Unlike the banded version, every update in range is counted against the
        // getTextToDisplay3 entries, with no standard filter.
        List<OccurrenceAndOccurrenceAverage> occurrenceAndOccurrenceAverages = setSocialAwareness(student_ids, socialAwarenessUpdateCriteriaRepository.getTextToDisplay3(), socialAwarenessUpdateDTOS);
        return occurrenceAndOccurrenceAverages;
    }

    /**
     * For each display-text entry, counts the band's updates whose text and text_es equal the
     * entry's texts ignoring case, adding to whatever occurrence the entry already holds.
     */
    private void setSocialAwarenessByStandard(Set<Long> student_ids, Set<Long> standardIds, List<AssessmentOccurrence> assessmentOccurrences, List<SocialAwarenessUpdateDTO> socialAwarenessUpdateDTOS) {
        // Only updates whose standard_id is in the band's set are kept; gathering them into a Set
        // means DTOs equal under their equals method are counted once.
        Set<SocialAwarenessUpdateDTO> byStandards = socialAwarenessUpdateDTOS.stream().filter(r -> standardIds.contains(r.getStandard_id())).collect(Collectors.toSet());

        for (AssessmentOccurrence assessmentOccurrence : assessmentOccurrences) {
            for (SocialAwarenessUpdateDTO dto : byStandards) {
                if (dto.getText().equalsIgnoreCase(assessmentOccurrence.getText_to_display()) &&
                        dto.getText_es().equalsIgnoreCase(assessmentOccurrence.getText_to_display_es())
                ) {
                    assessmentOccurrence.setOccurrence(assessmentOccurrence.getOccurrence() + 1);
                }
            }
            try {
                // count is occurrences per student, rounded half-up to two places: 3 matches over
                // 4 students gives 0.75, and 2 over 3 gives 0.67. If the helper throws, the trace
                // is printed and the entry keeps its previous count.
                assessmentOccurrence.setCount(DigitUtils.doubleHalfUpWithScaleOf2((double) assessmentOccurrence.getOccurrence() / (double) student_ids.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // occurrence_average uses the number of band updates as its base, not the number of
        // students, so it reflects the entry's share of the band's updates.
        for (AssessmentOccurrence assessmentOccurrence : assessmentOccurrences) {
            try {
                assessmentOccurrence.setOccurrence_average(DigitUtils.getPercentageInTwoDigit(assessmentOccurrence.getOccurrence(), (long) byStandards.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same counting as setSocialAwarenessByStandard but without a standard filter, so the
     * average's base is the size of the whole update list; the given list is mutated in place and
     * then returned.
     */
    private List<OccurrenceAndOccurrenceAverage> setSocialAwareness(Set<Long> student_ids, List<OccurrenceAndOccurrenceAverage> occurrenceAndOccurrenceAverages, List<SocialAwarenessUpdateDTO> socialAwarenessUpdateDTOS) {
        for (OccurrenceAndOccurrenceAverage occurrenceAndOccurrenceAverage : occurrenceAndOccurrenceAverages) {
            for (SocialAwarenessUpdateDTO dto : socialAwarenessUpdateDTOS) {
                if (dto.getText().equalsIgnoreCase(occurrenceAndOccurrenceAverage.getText_to_display())
                        && dto.getText_es().equalsIgnoreCase(occurrenceAndOccurrenceAverage.getText_to_display_es())
                ) {
                    occurrenceAndOccurrenceAverage.setOccurrence(occurrenceAndOccurrenceAverage.getOccurrence() + 1);
                }
            }
            try {
                // An empty student_ids set makes this a double division by zero, which yields
                // Infinity or NaN here instead of throwing; whether count gets set then depends on
                // the rounding helper.
                occurrenceAndOccurrenceAverage.setCount(DigitUtils.doubleHalfUpWithScaleOf2((double) occurrenceAndOccurrenceAverage.getOccurrence() / (double) student_ids.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        for (OccurrenceAndOccurrenceAverage occurrenceAndOccurrenceAverage : occurrenceAndOccurrenceAverages) {
            try {
                // The base here is every update in range, so with no updates the helper receives a
                // zero total; any exception it throws is printed and leaves that average
                // unchanged.
                occurrenceAndOccurrenceAverage.setOccurrence_average(DigitUtils.getPercentageInTwoDigit(occurrenceAndOccurrenceAverage.getOccurrence(), (long) socialAwarenessUpdateDTOS.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return occurrenceAndOccurrenceAverages;
    }
}
