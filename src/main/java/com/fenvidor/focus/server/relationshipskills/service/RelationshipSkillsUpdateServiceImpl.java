/*
 * Creates, pages and reports on relationship skills updates whose four answers sit in parallel
 * comma-separated columns. createRelationshipSkillsUpdate resolves the submitted data set ids
 * through DataSetService and rebuilds every list from the same ordered set of data sets. The two
 * paged readers turn each row into a wrapper through toWrapper; one fetches data sets one by one,
 * the other in a single batch. The reporting methods pick one answer out of each row by the
 * 1-based position from RelationshipSkillsUpdateCriteriaRepository.getPosition, using elementAt
 * and matches. They then count how often each display text occurs, overall or per standard group.
 */
package com.fenvidor.focus.server.relationshipskills.service;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.assessment.model.CategoryAndScore;
import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.client.StandardClient;
import com.fenvidor.focus.server.data.model.OccurrenceAndOccurrenceAverage;
import com.fenvidor.focus.server.dataset.dto.DataSetDTO;
import com.fenvidor.focus.server.dataset.entity.DataSet;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;
import com.fenvidor.focus.server.dataset.service.DataSetService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.relationshipskills.dto.RelationshipSkillsUpdateDTO;
import com.fenvidor.focus.server.relationshipskills.entity.RelationshipSkillsUpdate;
import com.fenvidor.focus.server.relationshipskills.repository.RelationshipSkillsUpdateCriteriaRepository;
import com.fenvidor.focus.server.relationshipskills.repository.RelationshipSkillsUpdateRepository;
import com.fenvidor.focus.server.relationshipskills.wrapper.RelationshipSkillsUpdateDataSetWrapper;
import com.fenvidor.focus.server.relationshipskills.wrapper.RelationshipSkillsUpdateWrapper;
import com.fenvidor.focus.server.responsibledecisionmaking.model.AssessmentOccurrenceByStandards;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.utils.DigitUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.LongFunction;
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
 * Relationship skills updates. Unlike the other categories one update holds four answers, one data
 * set per child category (communication, working together, asking for help, peer pressure), stored
 * as parallel comma-separated lists in data_set_ids, text, text_es and original_scores, always in
 * that category order (the order RelationshipSkillsUpdateCriteriaRepository.getPosition reads).
 * Shaped after SelfManagementUpdateServiceImpl.
 */
@Service
public class RelationshipSkillsUpdateServiceImpl implements RelationshipSkillsUpdateService {
    /**
     * Used only to build the criteria query in getRelationshipSkillsUpdateByStudentIds; the other
     * reads go through the two repositories.
     */
    private final EntityManager entityManager;
    private final RelationshipSkillsUpdateRepository relationshipSkillsUpdateRepository;
    private final RelationshipSkillsUpdateCriteriaRepository relationshipSkillsUpdateCriteriaRepository;
    private final DataSetService dataService;
    private final MessageService messageService;
    /**
     * Supplies the standard id sets that split updates into the 3-5 and 6-12 groups.
     */
    private final StandardClient standardClient;

    public RelationshipSkillsUpdateServiceImpl(EntityManager entityManager, RelationshipSkillsUpdateRepository relationshipSkillsUpdateRepository, RelationshipSkillsUpdateCriteriaRepository relationshipSkillsUpdateCriteriaRepository, DataSetService dataService, MessageService messageService, StandardClient standardClient) {
        this.entityManager = entityManager;
        this.relationshipSkillsUpdateRepository = relationshipSkillsUpdateRepository;
        this.relationshipSkillsUpdateCriteriaRepository = relationshipSkillsUpdateCriteriaRepository;
        this.dataService = dataService;
        this.messageService = messageService;
        this.standardClient = standardClient;
    }

    @Override
    public RelationshipSkillsUpdate createRelationshipSkillsUpdate(RelationshipSkillsUpdate relationshipSkillsUpdate) {
        // The caller sends the four data set ids; texts and scores are taken from the data sets
        // (same checks and messages as SettingController's sync), and every list is rewritten in
        // category order. The score is the mean of the four data set scores.
        if (AppUtils.isNullOrEmpty(relationshipSkillsUpdate.getData_set_ids()))
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.data.set.is.not.found"));
        // EnumMap iterates in AssessmentChildCategory declaration order whatever order the ids
        // arrive in, which is what puts the rewritten lists in category order; a second data set
        // of the same category replaces the first.
        Map<AssessmentChildCategory, DataSet> byCategory = new EnumMap<>(AssessmentChildCategory.class);
        // Splitting on commas with surrounding whitespace accepts input like "7, 9 ,12,15"; a
        // non-numeric element makes Long.parseLong throw NumberFormatException before anything is
        // saved.
        for (String dataSetId : relationshipSkillsUpdate.getData_set_ids().trim().split("\\s*,\\s*")) {
            DataSet dataSet = dataService.getDataSetById(Long.parseLong(dataSetId));
            if (dataSet == null)
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.data.set.is.not.found"));
            // Data sets without a child category are dropped here, so they satisfy none of the
            // four checks below and never reach the stored lists.
            if (dataSet.getAssessment_child_category() != null)
                byCategory.put(dataSet.getAssessment_child_category(), dataSet);
        }
        // Each category needs its own data set; because duplicates overwrite, four ids that cover
        // only three categories fail one of these checks.
        if (!byCategory.containsKey(AssessmentChildCategory.COMMUNICATION))
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.communication.is.not.found"));
        if (!byCategory.containsKey(AssessmentChildCategory.WORKING_TOGETHER))
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.working.together.is.not.found"));
        if (!byCategory.containsKey(AssessmentChildCategory.ASK_FOR_HELP))
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.asking.for.help.is.not.found"));
        if (!byCategory.containsKey(AssessmentChildCategory.PEER_PRESSURE))
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.data.set.is.not.found"));
        // After the four checks this holds exactly one data set per category, so every list
        // written below has four elements.
        List<DataSet> dataSets = new ArrayList<>(byCategory.values());
        // All four columns are built from the same list, so element N of each refers to the same
        // data set; the caller's id order and spacing are discarded.
        relationshipSkillsUpdate.setData_set_ids(dataSets.stream().map(d -> String.valueOf(d.getData_set_id())).collect(Collectors.joining(",")));
        relationshipSkillsUpdate.setText(dataSets.stream().map(DataSet::getText_to_display).collect(Collectors.joining(",")));
        relationshipSkillsUpdate.setText_es(dataSets.stream().map(DataSet::getText_to_display_es).collect(Collectors.joining(",")));
        relationshipSkillsUpdate.setOriginal_scores(dataSets.stream().map(d -> String.valueOf(d.getScore())).collect(Collectors.joining(",")));
        // Example: data set scores 2, 3, 4 and 3 store a score of 3.0.
        relationshipSkillsUpdate.setScore(dataSets.stream().mapToDouble(DataSet::getScore).average().orElse(0));
        // Nothing is saved if any check above throws; the returned entity carries the rewritten
        // lists and score.
        return relationshipSkillsUpdateRepository.save(relationshipSkillsUpdate);
    }

    @Override
    public Page<RelationshipSkillsUpdateWrapper> getRelationshipSkillsUpdateLogByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        // Only the exact string "desc" sorts descending; any other orderBy sorts ascending, and a
        // null orderBy throws. PageRequest.of rejects a negative page number or a size below one.
        Pageable paging = PageRequest.of(pageNo, pageSize, orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());
        Page<RelationshipSkillsUpdate> pagedResult = relationshipSkillsUpdateRepository.findByStudentId(student_id, paging);

        // One data set lookup per answer, images path added, like the sibling log methods.
        List<RelationshipSkillsUpdateWrapper> wrappers = pagedResult.stream()
                .map(log -> toWrapper(log, id -> {
                    // Each answer costs one getDataSetById call, so a page of n updates makes up
                    // to 4n lookups; a missing data set yields null and toWrapper skips that
                    // answer.
                    DataSet dataSet = dataService.getDataSetById(id);
                    if (dataSet == null) return null;
                    dataService.addDataSetImages(dataSet);
                    return new DataSetLook(dataSet.getAssessment_child_category(), dataSet.getImage(), dataSet.getColor());
                }))
                .collect(Collectors.toList());
        // The original pageable and total are kept so the paging metadata matches the repository
        // page.
        return new PageImpl<>(wrappers, pagedResult.getPageable(), pagedResult.getTotalElements());
    }

    @Override
    public Page<RelationshipSkillsUpdateWrapper> getByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        Pageable paging = PageRequest.of(pageNo, pageSize, orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending());
        Page<RelationshipSkillsUpdate> pagedResult = relationshipSkillsUpdateRepository.findByStudentId(student_id, paging);

        // All data sets of the page are fetched in one batch.
        List<Long> data_set_ids = pagedResult.stream().flatMap(log -> parseIds(log.getData_set_ids()).stream()).distinct().collect(Collectors.toList());
        Map<Long, DataSetDTO> dataSetMap = new HashMap<>();
        if (!AppUtils.isNullOrEmpty(data_set_ids)) {
            dataService.getDataSetByIds(data_set_ids).forEach(dataSet -> dataSetMap.put(dataSet.getData_set_id(), dataSet));
        }

        List<RelationshipSkillsUpdateWrapper> wrappers = pagedResult.stream()
                .map(log -> toWrapper(log, id -> {
                    // An id absent from the batch result maps to null, and toWrapper then leaves
                    // that category's field unset. addDataSetImages is not called here, so image
                    // is whatever getDataSetByIds returned.
                    DataSetDTO dataSet = dataSetMap.get(id);
                    if (dataSet == null) return null;
                    return new DataSetLook(dataSet.getAssessment_child_category(), dataSet.getImage(), dataSet.getColor());
                }))
                .collect(Collectors.toList());
        return new PageImpl<>(wrappers, pagedResult.getPageable(), pagedResult.getTotalElements());
    }

    /**
     * Carries only the three values toWrapper needs, so both paged readers can feed it from either
     * a DataSet or a DataSetDTO.
     */
    private record DataSetLook(AssessmentChildCategory category, String image, String color) {
    }

    /**
     * Answer N takes element N of data_set_ids, text and text_es, and the image and color of its
     * data set; it goes into the field of that data set's child category.
     */
    private RelationshipSkillsUpdateWrapper toWrapper(RelationshipSkillsUpdate log, LongFunction<DataSetLook> lookup) {
        RelationshipSkillsUpdateWrapper wrapper = new RelationshipSkillsUpdateWrapper();
        wrapper.setRelationship_skills_update_id(log.getRelationship_skills_update_id());
        wrapper.setStudent_id(log.getStudent_id());
        wrapper.setCreatedAt(log.getCreatedAt());
        // Ids and texts are paired by index, so answers are read in stored order and placed by the
        // category their data set reports.
        List<Long> ids = parseIds(log.getData_set_ids());
        for (int i = 0; i < ids.size(); i++) {
            DataSetLook dataSet = lookup.apply(ids.get(i));
            // A skipped answer leaves its wrapper field null; if two ids share a category, the
            // later one wins.
            if (dataSet == null || dataSet.category() == null) continue;
            RelationshipSkillsUpdateDataSetWrapper item = new RelationshipSkillsUpdateDataSetWrapper();
            item.setData_set_id(ids.get(i));
            // elementAt is 1-based, hence i + 1. Example: data_set_ids "11,12,13,14" and text
            // "a,b,c,d" give id 13 with text "c" at i = 2.
            item.setText(elementAt(log.getText(), i + 1));
            item.setText_es(elementAt(log.getText_es(), i + 1));
            item.setImage(dataSet.image());
            item.setColor(dataSet.color());
            // Only these four categories are mapped; any other value assigns nothing.
            switch (dataSet.category()) {
                case COMMUNICATION -> wrapper.setCommunication(item);
                case WORKING_TOGETHER -> wrapper.setWorking_together(item);
                case ASK_FOR_HELP -> wrapper.setAsking_for_help(item);
                case PEER_PRESSURE -> wrapper.setPeer_pressure(item);
            }
        }
        return wrapper;
    }

    @Override
    public RelationshipSkillsUpdate getRelationshipSkillsUpdateById(long relationship_skills_update_id) {
        return relationshipSkillsUpdateRepository.findByRelationshipSkillsUpdateId(relationship_skills_update_id);
    }

    @Override
    public CategoryAndScore getCategoryAndScoreByRelationshipSkillsUpdateIdAndScore(long relationship_skills_update_id, double score) {
        // The category comes from the first data set of the update; the score is the one passed in.
        RelationshipSkillsUpdate relationshipSkillsUpdate = getRelationshipSkillsUpdateById(relationship_skills_update_id);
        // Needs a stored update with at least one data set id: a missing update or an empty id
        // list throws before any category is looked up.
        CategoryDTO category = dataService.getCategoryByDataSetId(parseIds(relationshipSkillsUpdate.getData_set_ids()).get(0));
        CategoryAndScore categoryAndScore = new CategoryAndScore();
        categoryAndScore.setCategory(category);
        categoryAndScore.setScore(score);
        return categoryAndScore;
    }

    @Override
    public List<String[]> getTextList() {
        List<String[]> texts = new ArrayList<>();
        for (Object[] item : relationshipSkillsUpdateRepository.getTextList()) {
            // Rows keep repository order; only their first two columns are used, each cast to
            // String.
            texts.add(new String[]{(String) item[0], (String) item[1]});
        }
        return texts;
    }

    @Override
    public List<String[]> getTextList(AssessmentChildCategory assessmentChildCategory) {
        // The category's element of each row, one pair per data set id, ordered by data set id.
        int position = relationshipSkillsUpdateCriteriaRepository.getPosition(assessmentChildCategory);
        // TreeMap keyed by data set id yields ascending id order, and putIfAbsent keeps the texts
        // of the first row seen for each id. Example: at position 2, rows with ids "5,9" and texts
        // "x,y" then ids "5,9" and texts "x,z" give one entry for 9 holding "y".
        Map<Long, String[]> texts = new TreeMap<>();
        for (Object[] item : relationshipSkillsUpdateRepository.getTextAndDataSetIdsList()) {
            // item[2] holds the id list; item[0] and item[1] hold the two text lists, read at the
            // same position.
            List<Long> ids = parseIds((String) item[2]);
            if (position < 1 || position > ids.size()) continue;
            texts.putIfAbsent(ids.get(position - 1), new String[]{elementAt((String) item[0], position), elementAt((String) item[1], position)});
        }
        return new ArrayList<>(texts.values());
    }

    @Override
    public List<RelationshipSkillsUpdate> findByStudentIdAndBetweenFromDateAndEndDate(long student_id, String fromDate, String toDate) {
        return relationshipSkillsUpdateRepository.findByStudentIdAndBetweenFromDateAndEndDate(student_id, fromDate, toDate);
    }

    @Override
    public List<RelationshipSkillsUpdateDTO> getRelationshipSkillsUpdateByStudentIds(List<Long> student_ids, Date fromDate, Date toDate) {
        // Returning early avoids building an IN predicate over an empty list.
        if (AppUtils.isNullOrEmpty(student_ids)) return new ArrayList<>();
        CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
        CriteriaQuery<RelationshipSkillsUpdate> query = criteriaBuilder.createQuery(RelationshipSkillsUpdate.class);
        Root<RelationshipSkillsUpdate> root = query.from(RelationshipSkillsUpdate.class);

        List<Predicate> predicates = new ArrayList<>();
        predicates.add(criteriaBuilder.in(root.get("student_id")).value(student_ids));
        // The date filter applies only when both bounds are given, and between includes both ends;
        // one bound alone is ignored.
        if (fromDate != null && toDate != null) {
            System.out.println("getRelationshipSkillsUpdateByStudentIds FromDate " + DateUtils.dailyDateFormat.format(fromDate) + " - ToDate " + DateUtils.dailyDateFormat.format(toDate));
            predicates.add(criteriaBuilder.between(root.get("createdAt"), fromDate, toDate));
        }
        // Results come back oldest first by createdAt.
        query.where(predicates.toArray(new Predicate[0])).orderBy(criteriaBuilder.asc(root.get("createdAt")));
        List<RelationshipSkillsUpdate> relationshipSkillsUpdateList = entityManager.createQuery(query).getResultList();
        System.out.println("RelationshipSkillsUpdate Count = " + relationshipSkillsUpdateList.size());
        // Only the fields set in this builder reach each DTO.
        return relationshipSkillsUpdateList.stream()
                .map(r -> RelationshipSkillsUpdateDTO.builder()
                        .relationship_skills_update_id(r.getRelationship_skills_update_id())
                        .student_id(r.getStudent_id())
                        .standard_id(r.getStandard_id())
                        .data_set_ids(r.getData_set_ids())
                        .original_scores(r.getOriginal_scores())
                        .text(r.getText())
                        .text_es(r.getText_es())
                        .score(r.getScore())
                        .createdAt(r.getCreatedAt())
                        .build())
                .collect(Collectors.toList());
    }

    @Override
    public List<RelationshipSkillsUpdate> getAllOrderByRelationshipSkillsUpdateId() {
        return relationshipSkillsUpdateRepository.getAllOrderByRelationshipSkillsUpdateId();
    }

    @Override
    public RelationshipSkillsUpdate save(RelationshipSkillsUpdate relationshipSkillsUpdate) {
        return relationshipSkillsUpdateRepository.save(relationshipSkillsUpdate);
    }

    @Override
    public AssessmentOccurrenceByStandards getByStudentIdsAndFromDateAndToDateAndAssessmentChildCategory(Set<Long> student_ids, Date from_date, Date to_date, AssessmentChildCategory assessmentChildCategory) {
        // The same fetched updates feed both standard groups; setRelationshipSkillsByStandard
        // filters each group by standard_id.
        List<RelationshipSkillsUpdateDTO> relationshipSkillsUpdateDTOS = relationshipSkillsUpdateCriteriaRepository.findByStudentIdsAndBetweenFromDateAndToDate2(student_ids, from_date, to_date);
        // Each group takes its list from its own getTextToDisplay2 call, and the two lists are
        // filled separately below.
        AssessmentOccurrenceByStandards byStandards = AssessmentOccurrenceByStandards.builder()
                ._3_5(new ArrayList<>(relationshipSkillsUpdateCriteriaRepository.getTextToDisplay2(assessmentChildCategory)))
                ._6_12(new ArrayList<>(relationshipSkillsUpdateCriteriaRepository.getTextToDisplay2(assessmentChildCategory)))
                .build();
        // The 1-based index of this category inside every update's text lists.
        int position = relationshipSkillsUpdateCriteriaRepository.getPosition(assessmentChildCategory);
        Set<Long> _3_5_standard_ids = standardClient.get3_5StandardIds();
        Set<Long> _6_12_standard_ids = standardClient.get6_12StandardIds();
        setRelationshipSkillsByStandard(student_ids, position, _3_5_standard_ids, byStandards.get_3_5(), relationshipSkillsUpdateDTOS);
        setRelationshipSkillsByStandard(student_ids, position, _6_12_standard_ids, byStandards.get_6_12(), relationshipSkillsUpdateDTOS);
        return byStandards;
    }

    @Override
    public RelationshipSkillsUpdateDTO getById(long relationship_skills_update_id) {
        return relationshipSkillsUpdateCriteriaRepository.findById(relationship_skills_update_id);
    }

    @Override
    public List<OccurrenceAndOccurrenceAverage> getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDateAndAssessmentChildCategory(Set<Long> student_ids, Date from_date, Date to_date, AssessmentChildCategory assessmentChildCategory) {
        List<RelationshipSkillsUpdateDTO> relationshipSkillsUpdateDTOS = relationshipSkillsUpdateCriteriaRepository.findByStudentIdsAndBetweenFromDateAndToDate2(student_ids, from_date, to_date);
        int position = relationshipSkillsUpdateCriteriaRepository.getPosition(assessmentChildCategory);
        // Occurrences are added onto whatever values these entries carry when returned.
        List<OccurrenceAndOccurrenceAverage> occurrenceAndOccurrenceAverages = relationshipSkillsUpdateCriteriaRepository.getTextToDisplay3(assessmentChildCategory);
        for (OccurrenceAndOccurrenceAverage occurrence : occurrenceAndOccurrenceAverages) {
            for (RelationshipSkillsUpdateDTO dto : relationshipSkillsUpdateDTOS) {
                // Every update in the range is tested here, whatever its standard.
                if (matches(dto, position, occurrence.getText_to_display(), occurrence.getText_to_display_es())) {
                    occurrence.setOccurrence(occurrence.getOccurrence() + 1);
                }
            }
            try {
                // count is matches per student: 3 matches among 4 students give 0.75. An exception
                // here is printed and leaves count unset while the loop goes on.
                occurrence.setCount(DigitUtils.doubleHalfUpWithScaleOf2((double) occurrence.getOccurrence() / student_ids.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after all counting; each average uses only its own entry's final occurrence.
        for (OccurrenceAndOccurrenceAverage occurrence : occurrenceAndOccurrenceAverages) {
            try {
                // The average relates matches to the number of fetched updates, not to students,
                // for example 3 matches out of 12 updates; a failure leaves occurrence_average
                // unset.
                occurrence.setOccurrence_average(DigitUtils.getPercentageInTwoDigit(Long.valueOf(occurrence.getOccurrence()), Long.valueOf(relationshipSkillsUpdateDTOS.size())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return occurrenceAndOccurrenceAverages;
    }

    /**
     * Same counting as SelfManagementUpdateServiceImpl.setSelfManagementByStandard, on the
     * category's element of each update's texts.
     */
    private void setRelationshipSkillsByStandard(Set<Long> student_ids, int position, Set<Long> standardIds, List<AssessmentOccurrence> assessmentOccurrences, List<RelationshipSkillsUpdateDTO> relationshipSkillsUpdateDTOS) {
        // Only updates whose standard_id is in this group's set are counted; collecting into a Set
        // relies on the DTO's equals and hashCode to decide what counts as one update.
        Set<RelationshipSkillsUpdateDTO> byStandards = relationshipSkillsUpdateDTOS.stream().filter(r -> standardIds.contains(r.getStandard_id())).collect(Collectors.toSet());
        for (AssessmentOccurrence assessmentOccurrence : assessmentOccurrences) {
            for (RelationshipSkillsUpdateDTO dto : byStandards) {
                if (matches(dto, position, assessmentOccurrence.getText_to_display(), assessmentOccurrence.getText_to_display_es())) {
                    assessmentOccurrence.setOccurrence(assessmentOccurrence.getOccurrence() + 1);
                }
            }
            try {
                // Divides by every student passed in, not only those in this standard group, so
                // both groups share one denominator.
                assessmentOccurrence.setCount(DigitUtils.doubleHalfUpWithScaleOf2((double) assessmentOccurrence.getOccurrence() / student_ids.size()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (AssessmentOccurrence assessmentOccurrence : assessmentOccurrences) {
            try {
                // Unlike the count, the average divides by this group's updates only.
                assessmentOccurrence.setOccurrence_average(DigitUtils.getPercentageInTwoDigit(Long.valueOf(assessmentOccurrence.getOccurrence()), Long.valueOf(byStandards.size())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean matches(RelationshipSkillsUpdateDTO dto, int position, String text, String text_es) {
        // Both texts are read at the same position, so an update matches only when its English and
        // Spanish answers for this category both equal the given pair, ignoring case; a null given
        // text never matches.
        String dtoText = elementAt(dto.getText(), position);
        String dtoTextEs = elementAt(dto.getText_es(), position);
        return dtoText != null && dtoTextEs != null && dtoText.equalsIgnoreCase(text) && dtoTextEs.equalsIgnoreCase(text_es);
    }

    /**
     * Element at a 1-based position of a comma-separated list, split as the repository's
     * substring_index does; null when absent.
     */
    private static String elementAt(String list, int position) {
        if (list == null || position < 1) return null;
        // A limit of -1 keeps trailing empty elements, so "a,b," has three elements and position 3
        // gives an empty string rather than null.
        String[] items = list.split(",", -1);
        // Example: "a,b,c" gives "b" at position 2 and null at position 4.
        return position <= items.length ? items[position - 1] : null;
    }

    private static List<Long> parseIds(String data_set_ids) {
        // Null or empty input gives an empty mutable list rather than throwing.
        if (AppUtils.isNullOrEmpty(data_set_ids)) return new ArrayList<>();
        // Whitespace at the ends and around each comma is dropped, so " 5 , 7" gives [5, 7]; an
        // empty element, as in "5,,7", makes Long.valueOf throw NumberFormatException.
        return Arrays.stream(data_set_ids.trim().split("\\s*,\\s*")).map(Long::valueOf).collect(Collectors.toList());
    }
}
