/*
 * Builds analytics payloads for one student, an instructor's students, a class or a school by
 * first resolving a list of student ids and then handing that list, a date range and a graph type
 * to one of several aggregation routines. The class and school entry points split the population
 * by each requested gender, age, ethnicity, grade and, for schools, classroom. They query active
 * student ids once per listed value and nest each value's result under a dimension key, or
 * aggregate the whole group when no such list is given. Depending on the variant and the
 * from-mobile flag, a graph type is answered either by an injected repository called with the id
 * list or by an injected client called with a built request. Self-awareness and mood-insight
 * results are reshaped into three lists (_k_2, _3_5, _6_12) whose count is the raw occurrence
 * divided by the number of ids, and socio-emotional test scores are averaged per calendar month.
 */
package com.fenvidor.focus.server.data.service;

import com.fenvidor.focus.server.activity.request.GetMoodInsightsPostByStudentIdsRequest;
import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.client.ActivityClient;
import com.fenvidor.focus.server.client.MoodUpdateClient;
import com.fenvidor.focus.server.client.RelationshipSkillsUpdateClient;
import com.fenvidor.focus.server.client.ResponsibleDecisionMakingUpdateClient;
import com.fenvidor.focus.server.client.SelfManagementUpdateClient;
import com.fenvidor.focus.server.client.SocialAwarenessUpdateClient;
import com.fenvidor.focus.server.data.model.DataGraphType;
import com.fenvidor.focus.server.data.model.EmotionCountAndAverage;
import com.fenvidor.focus.server.data.model.EmotionOccurrenceAndAverage;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.data.model.SubEmotionCountAndAverage;
import com.fenvidor.focus.server.data.model.SubMoodByStandardOccurrence;
import com.fenvidor.focus.server.data.request.DataApiRequest;
import com.fenvidor.focus.server.data.wrapper.SocioEmotionalDataWrapper;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;
import com.fenvidor.focus.server.grade.repository.GradeRepository;
import com.fenvidor.focus.server.grade.view.GradeView;
import com.fenvidor.focus.server.group.service.ClassService;
import com.fenvidor.focus.server.group.view.ClassView;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.moodupdate.repository.MoodUpdateRepository;
import com.fenvidor.focus.server.moodupdate.request.GetSelfAwarenessByStudentIdsRequest;
import com.fenvidor.focus.server.relationshipskills.repository.RelationshipSkillsUpdateCriteriaRepository;
import com.fenvidor.focus.server.relationshipskills.request.GetByStudentIdsAndFromDateAndToDateAndAssessmentChildCategoryRequest;
import com.fenvidor.focus.server.responsibledecisionmaking.repository.ResponsibleDecisionMakingUpdateCriteriaRepository;
import com.fenvidor.focus.server.responsibledecisionmaking.request.GetByStudentIdsAndFromDateAndToDateRequest;
import com.fenvidor.focus.server.selfmanagement.repository.SelfManagementUpdateCriteriaRepository;
import com.fenvidor.focus.server.socialawareness.repository.SocialAwarenessUpdateCriteriaRepository;
import com.fenvidor.focus.server.socioemotionaltestresult.entity.SocioEmotionalTestResult;
import com.fenvidor.focus.server.socioemotionaltestresult.repository.SocioEmotionalTestResultRepository;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentCriteriaRepository;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.submood.model.SubMoodOccurrence;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DigitUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

/**
 * Spring registers this class as a service bean. It keeps no mutable state of its own: every
 * method derives its answer from its arguments and the injected collaborators. Calls therefore do
 * not depend on one another's order, and repeating a request repeats the same queries.
 */
@Service
public class DataServiceImpl implements DataService {
    /**
     * Repository fields are called with plain arguments, while every *Client field is called with
     * a request object assembled by a builder. Which of the two answers a given graph type differs
     * between the analytics variants below, so editing one variant's switch leaves the others
     * unchanged.
     */
    private final StudentRepository studentRepository;
    private final StudentCriteriaRepository studentCriteriaRepository;
    private final MoodUpdateRepository moodUpdateRepository;
    private final ResponsibleDecisionMakingUpdateCriteriaRepository responsibleDecisionMakingUpdateCriteriaRepository;
    private final SelfManagementUpdateCriteriaRepository selfManagementUpdateCriteriaRepository;
    private final SocialAwarenessUpdateCriteriaRepository socialAwarenessUpdateCriteriaRepository;
    private final RelationshipSkillsUpdateCriteriaRepository relationshipSkillsUpdateCriteriaRepository;
    private final ClassService classService;
    private final MessageService messageService;
    private final GradeRepository gradeRepository;
    private final SocioEmotionalTestResultRepository socioEmotionalTestResultRepository;
    private final MoodUpdateClient moodUpdateClient;
    private final ActivityClient activityClient;
    private final ResponsibleDecisionMakingUpdateClient responsibleDecisionMakingUpdateClient;
    private final SelfManagementUpdateClient selfManagementUpdateClient;
    private final SocialAwarenessUpdateClient socialAwarenessUpdateClient;
    private final RelationshipSkillsUpdateClient relationshipSkillsUpdateClient;

    /**
     * This is the only constructor, so Spring injects every collaborator through it. Arguments are
     * stored as given with no null checks, so a missing collaborator would only fail once a method
     * that uses it runs. A new dependency needs both a parameter here and a matching final field.
     */
    public DataServiceImpl(StudentRepository studentRepository, StudentCriteriaRepository studentCriteriaRepository,
                           MoodUpdateRepository moodUpdateRepository,
                           ResponsibleDecisionMakingUpdateCriteriaRepository responsibleDecisionMakingUpdateCriteriaRepository,
                           SelfManagementUpdateCriteriaRepository selfManagementUpdateCriteriaRepository,
                           SocialAwarenessUpdateCriteriaRepository socialAwarenessUpdateCriteriaRepository,
                           RelationshipSkillsUpdateCriteriaRepository relationshipSkillsUpdateCriteriaRepository, ClassService classService, MessageService messageService, GradeRepository gradeRepository, SocioEmotionalTestResultRepository socioEmotionalTestResultRepository,
                           MoodUpdateClient moodUpdateClient, ActivityClient activityClient, ResponsibleDecisionMakingUpdateClient responsibleDecisionMakingUpdateClient,
                           SelfManagementUpdateClient selfManagementUpdateClient, SocialAwarenessUpdateClient socialAwarenessUpdateClient, RelationshipSkillsUpdateClient relationshipSkillsUpdateClient) {
        this.studentRepository = studentRepository;
        this.studentCriteriaRepository = studentCriteriaRepository;
        this.moodUpdateRepository = moodUpdateRepository;
        this.responsibleDecisionMakingUpdateCriteriaRepository = responsibleDecisionMakingUpdateCriteriaRepository;
        this.selfManagementUpdateCriteriaRepository = selfManagementUpdateCriteriaRepository;
        this.socialAwarenessUpdateCriteriaRepository = socialAwarenessUpdateCriteriaRepository;
        this.relationshipSkillsUpdateCriteriaRepository = relationshipSkillsUpdateCriteriaRepository;
        this.classService = classService;
        this.messageService = messageService;
        this.gradeRepository = gradeRepository;
        this.socioEmotionalTestResultRepository = socioEmotionalTestResultRepository;
        this.moodUpdateClient = moodUpdateClient;
        this.activityClient = activityClient;
        this.responsibleDecisionMakingUpdateClient = responsibleDecisionMakingUpdateClient;
        this.selfManagementUpdateClient = selfManagementUpdateClient;
        this.socialAwarenessUpdateClient = socialAwarenessUpdateClient;
        this.relationshipSkillsUpdateClient = relationshipSkillsUpdateClient;
    }

    /**
     * Analytics for a single student. The request's student id is sent on without loading the
     * student, unlike getMoodInsightsPost, and the from_mobile flag is passed through so the
     * routine below picks between repository queries and client calls.
     */
    @Override
    public Object getSELAnalytics(DataApiRequest request) {
        // A one-element list is built because every aggregation routine takes a list of ids; with
        // one id, any per-student count division is a division by 1.
        List<Long> studentIds = new ArrayList<>();
        studentIds.add(request.getStudent_id());
        return getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(
                request.isFrom_mobile(),
                studentIds,
                request.getFromDate(),
                request.getToDate(),
                request.getDataGraphType(),
                request.getAssessmentChildCategory()
        );
    }

    /**
     * Per-class analytics. Each dimension list present in the request (gender, age, ethnicity,
     * grade) yields one entry per listed value, each computed from that value's own active
     * students in the class. Dimensions are independent: two genders and three ages cause five id
     * queries and five aggregations, not six combinations. getDataGraphType() must be non-null,
     * because equals is called on it for every id query.
     */
    @Override
    public Object getSELAnalyticsByClass(DataApiRequest request) {
        // Outer keys are dimension labels and inner keys are value labels. LinkedHashMap keeps
        // insertion order, so iteration yields Gender, Age, Ethnicity and Grade in that order and
        // each dimension's values in request order.
        LinkedHashMap<String, LinkedHashMap<String, Object>> responseMap = new LinkedHashMap<>();

        // A dimension is only added when AppUtils.isNotNullOrEmpty accepts its list; otherwise it
        // adds nothing to responseMap.
        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            LinkedHashMap<String, Object> genderMap = new LinkedHashMap<>();

            // Each value is queried on its own by wrapping it in a one-element list, since the
            // criteria repository takes a list per dimension. If the request repeats a value, the
            // later aggregation replaces the earlier one under the same key, and the key keeps its
            // first position.
            for (String gender : request.getGenders()) {
                List<String> genders = new ArrayList<>();
                genders.add(gender);

                // Argument order matters: the class id comes first, then genders, ages,
                // ethnicities and grade ids, then three more positions, all null except the
                // dimension being split on. The final flag is true for every graph type except
                // SELF_AWARENESS, for example false for a self-awareness request and true for
                // SOCIAL_AWARENESS.
                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                        request.getClass_id(),
                        genders,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
                );
                // Every value goes through the from_mobile-aware routine, so one request yields
                // either all repository-based or all client-based results across all its
                // dimensions.
                genderMap.put(gender,
                        getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(
                                request.isFrom_mobile(),
                                studentIds,
                                request.getFromDate(),
                                request.getToDate(),
                                request.getDataGraphType(),
                                request.getAssessmentChildCategory()
                        )
                );
            }

            responseMap.put("Gender", genderMap);
        }

        // Ages are Integers, so their keys are made with String.valueOf: an age of 9 is stored
        // under "9".
        if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            LinkedHashMap<String, Object> ageMap = new LinkedHashMap<>();

            for (Integer age : request.getAges()) {
                List<Integer> ages = new ArrayList<>();
                ages.add(age);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                        request.getClass_id(),
                        null,
                        ages,
                        null,
                        null,
                        null,
                        null,
                        null,
                        !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
                );
                ageMap.put(String.valueOf(age),
                        getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(
                                request.isFrom_mobile(),
                                studentIds,
                                request.getFromDate(),
                                request.getToDate(),
                                request.getDataGraphType(),
                                request.getAssessmentChildCategory()
                        )
                );
            }

            responseMap.put("Age", ageMap);
        }

        // Ethnicity values serve both as the one-element filter list and, unchanged, as the map
        // key.
        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            LinkedHashMap<String, Object> ethnicityMap = new LinkedHashMap<>();

            for (String ethnicity : request.getEthnicity()) {
                List<String> ethnicityItemList = new ArrayList<>();
                ethnicityItemList.add(ethnicity);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                        request.getClass_id(),
                        null,
                        null,
                        ethnicityItemList,
                        null,
                        null,
                        null,
                        null,
                        !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
                );

                ethnicityMap.put(ethnicity,
                        getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(
                                request.isFrom_mobile(),
                                studentIds,
                                request.getFromDate(),
                                request.getToDate(),
                                request.getDataGraphType(),
                                request.getAssessmentChildCategory()
                        )
                );
            }

            responseMap.put("Ethnicity", ethnicityMap);
        }

        // Grade entries are keyed by grade name rather than id, so each id is first looked up in
        // gradeRepository. The lookup must find a row, because getGrade_name is called on the
        // result without a null check.
        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            LinkedHashMap<String, Object> gradeMap = new LinkedHashMap<>();

            for (Long grade_id : request.getGradeIds()) {
                GradeView gradeView = gradeRepository.findByGradeId(grade_id);
                List<Long> gradeIds = new ArrayList<>();
                gradeIds.add(grade_id);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                        request.getClass_id(),
                        null,
                        null,
                        null,
                        gradeIds,
                        null,
                        null,
                        null,
                        !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
                );
                // Two grade ids that share a name land under one key, and the one processed later
                // replaces the earlier result.
                gradeMap.put(gradeView.getGrade_name(),
                        getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(
                                request.isFrom_mobile(),
                                studentIds,
                                request.getFromDate(),
                                request.getToDate(),
                                request.getDataGraphType(),
                                request.getAssessmentChildCategory()
                        )
                );
            }

            responseMap.put("Grade", gradeMap);
        }

        // Any non-empty breakdown ends the method here. The caller then gets only the nested map,
        // never the whole-class aggregate as well, so the shape of the returned Object depends on
        // which lists the request carries.
        if (!responseMap.isEmpty()) {
            return responseMap;
        }

        // With no dimension list at all, every active student of the class is aggregated together
        // and the bare result is returned instead of a map.
        List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                request.getClass_id(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
        );
        return getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(
                request.isFrom_mobile(),
                studentIds,
                request.getFromDate(),
                request.getToDate(),
                request.getDataGraphType(),
                request.getAssessmentChildCategory()
        );
    }

    /**
     * Same breakdown logic as the class version, but scoped to a school through
     * getActiveStudentIdsBySchool and with one extra Classroom dimension. Each listed value
     * triggers its own id query and aggregation, so the cost grows with the total number of values
     * across all dimensions.
     */
    @Override
    public Object getSELAnalyticsBySchool(DataApiRequest request) {
        LinkedHashMap<String, LinkedHashMap<String, Object>> responseMap = new LinkedHashMap<>();

        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            LinkedHashMap<String, Object> genderMap = new LinkedHashMap<>();

            for (String gender : request.getGenders()) {
                List<String> genders = new ArrayList<>();
                genders.add(gender);

                // The school id takes the first position; the rest of the argument layout matches
                // the class query, and only the dimension being split on is filled in.
                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        genders,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
                );
                genderMap.put(gender,
                        getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(
                                request.isFrom_mobile(),
                                studentIds,
                                request.getFromDate(),
                                request.getToDate(),
                                request.getDataGraphType(),
                                request.getAssessmentChildCategory()
                        )
                );
            }

            responseMap.put("Gender", genderMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            LinkedHashMap<String, Object> ageMap = new LinkedHashMap<>();

            for (Integer age : request.getAges()) {
                List<Integer> ages = new ArrayList<>();
                ages.add(age);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        ages,
                        null,
                        null,
                        null,
                        null,
                        null,
                        !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
                );
                // String.valueOf gives age keys such as "12"; a null element in the age list would
                // be stored under "null".
                ageMap.put(String.valueOf(age),
                        getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(
                                request.isFrom_mobile(),
                                studentIds,
                                request.getFromDate(),
                                request.getToDate(),
                                request.getDataGraphType(),
                                request.getAssessmentChildCategory()
                        )
                );
            }

            responseMap.put("Age", ageMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            LinkedHashMap<String, Object> ethnicityMap = new LinkedHashMap<>();

            for (String ethnicity : request.getEthnicity()) {
                List<String> ethnicityItemList = new ArrayList<>();
                ethnicityItemList.add(ethnicity);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        null,
                        ethnicityItemList,
                        null,
                        null,
                        null,
                        null,
                        !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
                );

                ethnicityMap.put(ethnicity,
                        getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(
                                request.isFrom_mobile(),
                                studentIds,
                                request.getFromDate(),
                                request.getToDate(),
                                request.getDataGraphType(),
                                request.getAssessmentChildCategory()
                        )
                );
            }

            responseMap.put("Ethnicity", ethnicityMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            LinkedHashMap<String, Object> gradeMap = new LinkedHashMap<>();

            for (Long grade_id : request.getGradeIds()) {
                GradeView gradeView = gradeRepository.findByGradeId(grade_id);
                List<Long> gradeIds = new ArrayList<>();
                gradeIds.add(grade_id);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        null,
                        null,
                        gradeIds,
                        null,
                        null,
                        null,
                        !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
                );
                // As in the class version, the grade must exist in gradeRepository, and grades
                // that share a name collapse into one key, keeping the later result.
                gradeMap.put(gradeView.getGrade_name(),
                        getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(
                                request.isFrom_mobile(),
                                studentIds,
                                request.getFromDate(),
                                request.getToDate(),
                                request.getDataGraphType(),
                                request.getAssessmentChildCategory()
                        )
                );
            }

            responseMap.put("Grade", gradeMap);
        }

        // Classrooms are split within the school. Each class id becomes a one-element list in the
        // sixth argument position, which is null in every other query of this method.
        if (AppUtils.isNotNullOrEmpty(request.getClassIds())) {
            LinkedHashMap<String, Object> classMap = new LinkedHashMap<>();

            for (Long class_id : request.getClassIds()) {
                // Class names come from classService and label the entries. The lookup must not
                // return null, since getClass_name is called on it, and classes with the same name
                // share one key, keeping the later result.
                ClassView classView = classService.findByClassId(class_id);
                List<Long> classIds = new ArrayList<>();
                classIds.add(class_id);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        null,
                        null,
                        null,
                        classIds,
                        null,
                        null,
                        !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
                );
                classMap.put(classView.getClass_name(),
                        getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(
                                request.isFrom_mobile(),
                                studentIds,
                                request.getFromDate(),
                                request.getToDate(),
                                request.getDataGraphType(),
                                request.getAssessmentChildCategory()
                        )
                );
            }

            // Classroom is inserted last, so when present it always follows Grade in the map's
            // order.
            responseMap.put("Classroom", classMap);
        }

        if (!responseMap.isEmpty()) {
            return responseMap;
        }

        // Fallback for a request without any breakdown list: all active students of the school,
        // aggregated once, with the graph-type-dependent final flag.
        List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                request.getSchool_id(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
        );
        return getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(
                request.isFrom_mobile(),
                studentIds,
                request.getFromDate(),
                request.getToDate(),
                request.getDataGraphType(),
                request.getAssessmentChildCategory()
        );
    }

    /**
     * Variant of the school breakdown that always uses
     * getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDate2, so the request's from_mobile flag
     * is ignored and every graph type is served by the injected clients. responseMap has Object
     * values here, but its contents have the same two-level shape as in getSELAnalyticsBySchool.
     */
    @Override
    public Object getSELAnalyticsBySchool2(DataApiRequest request) {
        LinkedHashMap<String, Object> responseMap = new LinkedHashMap<>();

        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            LinkedHashMap<String, Object> genderMap = new LinkedHashMap<>();

            for (String gender : request.getGenders()) {
                List<String> genders = new ArrayList<>();
                genders.add(gender);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        genders,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
                );
                // The result is held as Object because its type depends on the graph type: a
                // SubMoodByStandardOccurrence for self-awareness, otherwise whatever the matching
                // client returns.
                Object genderList = getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDate2(
                        studentIds,
                        request.getFromDate(),
                        request.getToDate(),
                        request.getDataGraphType(),
                        request.getAssessmentChildCategory()
                );
                genderMap.put(gender, genderList);
            }

            responseMap.put("Gender", genderMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            LinkedHashMap<String, Object> ageMap = new LinkedHashMap<>();

            for (Integer age : request.getAges()) {
                List<Integer> ages = new ArrayList<>();
                ages.add(age);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        ages,
                        null,
                        null,
                        null,
                        null,
                        null,
                        !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
                );
                Object ageList = getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDate2(
                        studentIds,
                        request.getFromDate(),
                        request.getToDate(),
                        request.getDataGraphType(),
                        request.getAssessmentChildCategory()
                );

                ageMap.put(String.valueOf(age), ageList);
            }

            responseMap.put("Age", ageMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            LinkedHashMap<String, Object> ethnicityMap = new LinkedHashMap<>();

            for (String ethnicity : request.getEthnicity()) {
                List<String> ethnicityItemList = new ArrayList<>();
                ethnicityItemList.add(ethnicity);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        null,
                        ethnicityItemList,
                        null,
                        null,
                        null,
                        null,
                        !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
                );
                Object ethnicityList = getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDate2(
                        studentIds,
                        request.getFromDate(),
                        request.getToDate(),
                        request.getDataGraphType(),
                        request.getAssessmentChildCategory()
                );
                ethnicityMap.put(ethnicity, ethnicityList);
            }

            responseMap.put("Ethnicity", ethnicityMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            LinkedHashMap<String, Object> gradeMap = new LinkedHashMap<>();

            for (Long grade_id : request.getGradeIds()) {
                GradeView gradeView = gradeRepository.findByGradeId(grade_id);
                List<Long> gradeIds = new ArrayList<>();
                gradeIds.add(grade_id);

                // The id query uses the same flag rule as the other school analytics, so only its
                // aggregation step differs from getSELAnalyticsBySchool.
                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        null,
                        null,
                        gradeIds,
                        null,
                        null,
                        null,
                        !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
                );
                Object ethnicityList = getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDate2(
                        studentIds,
                        request.getFromDate(),
                        request.getToDate(),
                        request.getDataGraphType(),
                        request.getAssessmentChildCategory()
                );
                gradeMap.put(gradeView.getGrade_name(), ethnicityList);
            }

            responseMap.put("Grade", gradeMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getClassIds())) {
            LinkedHashMap<String, Object> classMap = new LinkedHashMap<>();

            for (Long class_id : request.getClassIds()) {
                ClassView classView = classService.findByClassId(class_id);
                List<Long> classIds = new ArrayList<>();
                classIds.add(class_id);

                // Class ids again go in the sixth position, with the school id bounding the
                // search.
                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        null,
                        null,
                        null,
                        classIds,
                        null,
                        null,
                        !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
                );
                Object ethnicityList = getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDate2(
                        studentIds,
                        request.getFromDate(),
                        request.getToDate(),
                        request.getDataGraphType(),
                        request.getAssessmentChildCategory()
                );
                classMap.put(classView.getClass_name(), ethnicityList);
            }

            responseMap.put("Classroom", classMap);
        }

        if (!responseMap.isEmpty()) {
            return responseMap;
        }

        List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                request.getSchool_id(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                !request.getDataGraphType().equals(DataGraphType.SELF_AWARENESS)
        );
        // Whole-school fallback, also through the client-based variant whatever from_mobile says.
        return getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDate2(
                studentIds,
                request.getFromDate(),
                request.getToDate(),
                request.getDataGraphType(),
                request.getAssessmentChildCategory()
        );
    }

    /**
     * Recursively converts one level of sub-emotion counts into SubMoodOccurrence nodes, keeping
     * list order. The top-level emotion e is passed down unchanged, so every node at every depth
     * carries e's emotion id as mood_id instead of an id of its own. Recursion ends at a level
     * whose sub_emotions list is empty, and every level's list must be non-null because stream()
     * is called on it.
     */
    private List<SubMoodOccurrence> setOccurrenceAndAverage(
            long studentCount,
            EmotionCountAndAverage e,
            List<SubEmotionCountAndAverage> subMoodOccurrences
    ) {
        // count is occurrences per student: 7 occurrences over 4 students give 1.75 before
        // DigitUtils.doubleHalfUpWithScaleOf2 is applied. The division is in double, so a
        // studentCount of 0 yields Infinity, or NaN for a zero count, instead of an
        // ArithmeticException. occurrence keeps the raw count and occurrence_average the input's
        // average, so count is the only field normalised.
        return subMoodOccurrences.stream()
                .map(
                        s -> SubMoodOccurrence.builder()
                                .mood_id(e.getEmotion_id())
                                .text_to_display(s.getSub_emotion())
                                .text_to_display_es(s.getSub_emotion_es())
                                .count(DigitUtils.doubleHalfUpWithScaleOf2((double) s.getCount() / studentCount))
                                .occurrence(s.getCount())
                                .occurrence_average(s.getAverage())
                                .sub_emotions(
                                        setOccurrenceAndAverage(studentCount, e, s.getSub_emotions())
                                )
                                .build()
                )
                .collect(Collectors.toList());
    }

    /**
     * List-returning SEL analytics, used by getSELAnalyticsByInstructor. Self-awareness is fetched
     * through moodUpdateClient and reshaped here, while the four other graph types are answered
     * directly by their criteria repositories, whose lists are returned as they come.
     */
    @Override
    public List<AssessmentOccurrence> getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDate(
            List<Long> studentIds,
            Date fromDate,
            Date toDate,
            DataGraphType dataGraphType,
            AssessmentChildCategory assessmentChildCategory
    ) {
        // Switching on a null dataGraphType throws NullPointerException before default is reached,
        // so only a non-null value outside the five listed cases gets the localized
        // IllegalArgumentException.
        switch (dataGraphType) {
            case SELF_AWARENESS:
                // The ids are copied into a HashSet for the request, so a duplicate id is sent
                // once. The normalisation below still divides by studentIds.size(), which counts
                // duplicates: the same id listed twice halves every count.
                List<EmotionCountAndAverage> emotionCountAndAverages =
                        moodUpdateClient.getSelfAwarenessByStudentIds(
                                GetSelfAwarenessByStudentIdsRequest.builder()
                                        .student_ids(new HashSet<>(studentIds))
                                        .fromDate(fromDate)
                                        .toDate(toDate)
                                        .build()
                        );

                // Each top-level emotion becomes one AssessmentOccurrence, in the order the client
                // returned them. Its count is its occurrences divided by the number of ids, so 12
                // occurrences across 5 ids give 2.4. Its sub-emotions are split into the _k_2,
                // _3_5 and _6_12 lists of a SubMoodByStandardOccurrence, each converted with the
                // same divisor and the same parent e. e.getSub_emotions() and each of its three
                // lists must be non-null.
                return emotionCountAndAverages
                        .stream()
                        .map(
                                e ->
                                        AssessmentOccurrence.builder()
                                                .mood_id(e.getEmotion_id())
                                                .text_to_display(e.getEmotion())
                                                .text_to_display_es(e.getEmotion_es())
                                                .count(DigitUtils.doubleHalfUpWithScaleOf2((double) e.getCount() / studentIds.size()))
                                                .occurrence(e.getCount())
                                                .occurrence_average(e.getAverage())
                                                .sub_emotions(
                                                        SubMoodByStandardOccurrence.builder()
                                                                ._k_2(setOccurrenceAndAverage(
                                                                        studentIds.size(),
                                                                        e,
                                                                        e.getSub_emotions().get_k_2()
                                                                ))
                                                                ._3_5(setOccurrenceAndAverage(
                                                                        studentIds.size(),
                                                                        e,
                                                                        e.getSub_emotions().get_3_5()
                                                                ))
                                                                ._6_12(setOccurrenceAndAverage(
                                                                        studentIds.size(),
                                                                        e,
                                                                        e.getSub_emotions().get_6_12()
                                                                ))
                                                                .build()
                                                )
                                                .build()
                        )
                        .collect(Collectors.toList());
            // The remaining cases pass the id list unchanged, duplicates included, to their
            // repositories.
            case RESPONSIBLE_DECISION_MAKING_SKILLS:
                return responsibleDecisionMakingUpdateCriteriaRepository
                        .getChoicesAnalysisByStudentIdsAndBetweenFromDateAndToDate(
                                studentIds,
                                fromDate,
                                toDate
                        );
            case SELF_MANAGEMENT:
                return selfManagementUpdateCriteriaRepository
                        .getMotivationAnalysisByStudentIdsAndBetweenFromDateAndToDate(
                                studentIds,
                                fromDate,
                                toDate
                        );
            case SOCIAL_AWARENESS:
                return socialAwarenessUpdateCriteriaRepository
                        .getFriendshipAnalysisByStudentIdsAndBetweenFromDateAndToDate(
                                studentIds,
                                fromDate,
                                toDate
                        );
            // Only this case uses assessmentChildCategory; the other graph types ignore it even
            // when the request supplies one.
            case RELATIONSHIP_SKILLS:
                return relationshipSkillsUpdateCriteriaRepository
                        .getFriendshipAnalysisByStudentIdsAndBetweenFromDateAndToDate(
                                studentIds,
                                fromDate,
                                toDate,
                                assessmentChildCategory
                        );
            // The message text comes from messageService and is followed by a space and the enum
            // constant's name.
            default:
                throw new IllegalArgumentException(messageService.getMessage("unknown.data.graph.type")
                        + " " + dataGraphType);
        }
    }

    /**
     * Static counterpart of setOccurrenceAndAverage for EmotionOccurrenceAndAverage input, which
     * also copies each node's color. Because it is static and uses no fields, code outside this
     * service can call it. As before, every nested node takes the top-level emotion's id and is
     * divided by the same studentCount at each depth, and every level's sub_emotions list must be
     * non-null.
     */
    public static List<SubMoodOccurrence> setOccurrenceAndAverage2(
            long studentCount,
            EmotionOccurrenceAndAverage e,
            List<SubEmotionCountAndAverage> subMoodOccurrences
    ) {
        return subMoodOccurrences.stream()
                .map(
                        s -> SubMoodOccurrence.builder()
                                .mood_id(e.getEmotion_id())
                                .text_to_display(s.getSub_emotion())
                                .text_to_display_es(s.getSub_emotion_es())
                                .color(s.getColor())
                                .count(DigitUtils.doubleHalfUpWithScaleOf2((double) s.getCount() / studentCount))
                                .occurrence(s.getCount())
                                .occurrence_average(s.getAverage())
                                .sub_emotions(
                                        setOccurrenceAndAverage2(studentCount, e, s.getSub_emotions())
                                )
                                .build()
                )
                .collect(Collectors.toList());
    }

    /**
     * Turns a flat list of top-level emotions into SubMoodOccurrence nodes, one per emotion in
     * input order, and attaches each emotion's recursively converted sub-emotions. It is the
     * shared converter for every _k_2, _3_5 and _6_12 list built in this class.
     */
    public static List<SubMoodOccurrence> setSubMoodOccurrence(
            long studentCount,
            List<EmotionOccurrenceAndAverage> emotionCountAndAverages
    ) {
        // An empty input gives an empty list; a null input fails when the loop below starts.
        List<SubMoodOccurrence> subMoodOccurrences = new ArrayList<>();

        for (EmotionOccurrenceAndAverage e : emotionCountAndAverages) {
            // count uses the same double division as the nested nodes: an emotion seen 9 times
            // across 3 ids gets 3.0 while occurrence stays 9.
            subMoodOccurrences.add(
                    SubMoodOccurrence.builder()
                            .mood_id(e.getEmotion_id())
                            .text_to_display(e.getEmotion())
                            .text_to_display_es(e.getEmotion_es())
                            .color(e.getColor())
                            .count(DigitUtils.doubleHalfUpWithScaleOf2((double) e.getCount() / studentCount))
                            .occurrence(e.getCount())
                            .occurrence_average(e.getAverage())
                            .sub_emotions(
                                    setOccurrenceAndAverage2(studentCount, e, e.getSub_emotions())
                            )
                            .build()
            );
        }

        return subMoodOccurrences;
    }

    /**
     * Client-only SEL analytics: every graph type is answered by an injected client, including
     * self-awareness, whose second client call already returns the emotions grouped into three
     * lists. The result is an Object because its type differs per case.
     */
    @Override
    public Object getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDate2(
            List<Long> studentIds,
            Date fromDate,
            Date toDate,
            DataGraphType dataGraphType,
            AssessmentChildCategory assessmentChildCategory
    ) {
        switch (dataGraphType) {
            case SELF_AWARENESS:
                SubMoodByStandardOccurrence subMoodByStandardOccurrence = new SubMoodByStandardOccurrence();
                EmotionsByStandards emotionCountAndAverages =
                        moodUpdateClient.getSelfAwarenessByStudentIds2(
                                GetSelfAwarenessByStudentIdsRequest.builder()
                                        .student_ids(new HashSet<>(studentIds))
                                        .fromDate(fromDate)
                                        .toDate(toDate)
                                        .build()
                        );

                // The three lists of EmotionsByStandards are converted one by one into the
                // matching fields of a single SubMoodByStandardOccurrence. The client's result
                // must be non-null, and so must each of its lists, since setSubMoodOccurrence
                // loops over them.
                subMoodByStandardOccurrence.set_k_2(
                        setSubMoodOccurrence(
                                studentIds.size(),
                                emotionCountAndAverages.get_k_2()
                        )
                );

                subMoodByStandardOccurrence.set_3_5(
                        setSubMoodOccurrence(
                                studentIds.size(),
                                emotionCountAndAverages.get_3_5()
                        )
                );

                subMoodByStandardOccurrence.set_6_12(
                        setSubMoodOccurrence(
                                studentIds.size(),
                                emotionCountAndAverages.get_6_12()
                        )
                );

                return subMoodByStandardOccurrence;
            // These three update clients share one request type that holds the de-duplicated ids
            // and the date bounds; assessmentChildCategory is not sent to them.
            case RESPONSIBLE_DECISION_MAKING_SKILLS:
                return responsibleDecisionMakingUpdateClient
                        .getByStudentIdsAndFromDateAndToDate(
                                GetByStudentIdsAndFromDateAndToDateRequest.builder()
                                        .student_ids(new HashSet<>(studentIds))
                                        .from_date(fromDate)
                                        .to_date(toDate)
                                        .build()
                        );
            case SELF_MANAGEMENT:
                return selfManagementUpdateClient
                        .getByStudentIdsAndFromDateAndToDate(
                                GetByStudentIdsAndFromDateAndToDateRequest.builder()
                                        .student_ids(new HashSet<>(studentIds))
                                        .from_date(fromDate)
                                        .to_date(toDate)
                                        .build()
                        );
            case SOCIAL_AWARENESS:
                return socialAwarenessUpdateClient
                        .getByStudentIdsAndFromDateAndToDate(
                                GetByStudentIdsAndFromDateAndToDateRequest.builder()
                                        .student_ids(new HashSet<>(studentIds))
                                        .from_date(fromDate)
                                        .to_date(toDate)
                                        .build()
                        );
            // Relationship skills use their own request type that also carries
            // assessmentChildCategory, with shouldFilterWithStandard set to false.
            case RELATIONSHIP_SKILLS:
                return relationshipSkillsUpdateClient
                        .getByStudentIdsAndFromDateAndToDate(
                                GetByStudentIdsAndFromDateAndToDateAndAssessmentChildCategoryRequest.builder()
                                        .student_ids(new HashSet<>(studentIds))
                                        .from_date(fromDate)
                                        .to_date(toDate)
                                        .assessmentChildCategory(assessmentChildCategory)
                                        .shouldFilterWithStandard(false)
                                        .build()
                        );
            default:
                throw new IllegalArgumentException(messageService.getMessage("unknown.data.graph.type")
                        + " " + dataGraphType);
        }
    }

    /**
     * Monthly averages of socio-emotional test results for a class, split by the same dimensions
     * as the class analytics. Here every id query passes false as the final flag, whatever graph
     * type the request names. Each listed value maps to its own month-sorted list, and with no
     * dimension list the bare list for the whole class is returned.
     */
    @Override
    public Object getSocioEmotionalRecordsByClass(DataApiRequest request) {
        LinkedHashMap<String, LinkedHashMap<String, List<SocioEmotionalDataWrapper>>> responseMap = new LinkedHashMap<>();

        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            LinkedHashMap<String, List<SocioEmotionalDataWrapper>> genderMap = new LinkedHashMap<>();

            for (String gender : request.getGenders()) {
                List<String> genders = new ArrayList<>();
                genders.add(gender);

                // The final flag is fixed at false, unlike the SEL analytics where it depends on
                // dataGraphType.
                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                        request.getClass_id(),
                        genders,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false
                );
                // A value's list is built only from that value's students; students without test
                // results in the range add nothing to it.
                List<SocioEmotionalDataWrapper> genderList = getSocioEmotionalDataByStudentIdsAndBetweenFromDateAndToDate(studentIds, request.getFromDate(), request.getToDate());
                genderMap.put(gender, genderList);
            }

            responseMap.put("Gender", genderMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            LinkedHashMap<String, List<SocioEmotionalDataWrapper>> ageMap = new LinkedHashMap<>();

            for (Integer age : request.getAges()) {
                List<Integer> ages = new ArrayList<>();
                ages.add(age);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                        request.getClass_id(),
                        null,
                        ages,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false
                );
                List<SocioEmotionalDataWrapper> ageList = getSocioEmotionalDataByStudentIdsAndBetweenFromDateAndToDate(studentIds, request.getFromDate(), request.getToDate());
                ageMap.put(String.valueOf(age), ageList);
            }

            responseMap.put("Age", ageMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            LinkedHashMap<String, List<SocioEmotionalDataWrapper>> ethnicityMap = new LinkedHashMap<>();

            for (String ethnicity : request.getEthnicity()) {
                List<String> ethnicityItemList = new ArrayList<>();
                ethnicityItemList.add(ethnicity);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                        request.getClass_id(),
                        null,
                        null,
                        ethnicityItemList,
                        null,
                        null,
                        null,
                        null,
                        false
                );

                List<SocioEmotionalDataWrapper> ethnicityList = getSocioEmotionalDataByStudentIdsAndBetweenFromDateAndToDate(studentIds, request.getFromDate(), request.getToDate());
                ethnicityMap.put(ethnicity, ethnicityList);
            }

            responseMap.put("Ethnicity", ethnicityMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            LinkedHashMap<String, List<SocioEmotionalDataWrapper>> gradeMap = new LinkedHashMap<>();

            for (Long grade_id : request.getGradeIds()) {
                // As elsewhere, the grade id must resolve to a GradeView, because its name becomes
                // the key.
                GradeView gradeView = gradeRepository.findByGradeId(grade_id);
                List<Long> gradeIds = new ArrayList<>();
                gradeIds.add(grade_id);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                        request.getClass_id(),
                        null,
                        null,
                        null,
                        gradeIds,
                        null,
                        null,
                        null,
                        false
                );
                List<SocioEmotionalDataWrapper> gradeList = getSocioEmotionalDataByStudentIdsAndBetweenFromDateAndToDate(studentIds, request.getFromDate(), request.getToDate());
                gradeMap.put(gradeView.getGrade_name(), gradeList);
            }

            responseMap.put("Grade", gradeMap);
        }

        // A non-empty breakdown is returned alone, without the whole-class averages.
        if (!responseMap.isEmpty()) {
            return responseMap;
        }

        List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                request.getClass_id(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false
        );
        // The whole-class fallback returns a List of wrappers rather than a map, so callers must
        // handle both shapes.
        return getSocioEmotionalDataByStudentIdsAndBetweenFromDateAndToDate(studentIds, request.getFromDate(), request.getToDate());
    }

    /**
     * School-wide monthly test averages, with the extra Classroom dimension. Structure and
     * ordering follow getSocioEmotionalRecordsByClass, and the final id-query flag is again always
     * false.
     */
    @Override
    public Object getSocioEmotionalRecordsBySchool(DataApiRequest request) {
        LinkedHashMap<String, LinkedHashMap<String, List<SocioEmotionalDataWrapper>>> responseMap = new LinkedHashMap<>();

        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            LinkedHashMap<String, List<SocioEmotionalDataWrapper>> genderMap = new LinkedHashMap<>();

            for (String gender : request.getGenders()) {
                List<String> genders = new ArrayList<>();
                genders.add(gender);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        genders,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false
                );
                List<SocioEmotionalDataWrapper> genderList = getSocioEmotionalDataByStudentIdsAndBetweenFromDateAndToDate(studentIds, request.getFromDate(), request.getToDate());
                genderMap.put(gender, genderList);
            }

            responseMap.put("Gender", genderMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            LinkedHashMap<String, List<SocioEmotionalDataWrapper>> ageMap = new LinkedHashMap<>();

            for (Integer age : request.getAges()) {
                List<Integer> ages = new ArrayList<>();
                ages.add(age);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        ages,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false
                );
                List<SocioEmotionalDataWrapper> ageList = getSocioEmotionalDataByStudentIdsAndBetweenFromDateAndToDate(studentIds, request.getFromDate(), request.getToDate());
                ageMap.put(String.valueOf(age), ageList);
            }

            responseMap.put("Age", ageMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            LinkedHashMap<String, List<SocioEmotionalDataWrapper>> ethnicityMap = new LinkedHashMap<>();

            for (String ethnicity : request.getEthnicity()) {
                List<String> ethnicityItemList = new ArrayList<>();
                ethnicityItemList.add(ethnicity);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        null,
                        ethnicityItemList,
                        null,
                        null,
                        null,
                        null,
                        false
                );

                List<SocioEmotionalDataWrapper> ethnicityList = getSocioEmotionalDataByStudentIdsAndBetweenFromDateAndToDate(studentIds, request.getFromDate(), request.getToDate());
                ethnicityMap.put(ethnicity, ethnicityList);
            }

            responseMap.put("Ethnicity", ethnicityMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            LinkedHashMap<String, List<SocioEmotionalDataWrapper>> gradeMap = new LinkedHashMap<>();

            for (Long grade_id : request.getGradeIds()) {
                GradeView gradeView = gradeRepository.findByGradeId(grade_id);
                List<Long> gradeIds = new ArrayList<>();
                gradeIds.add(grade_id);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        null,
                        null,
                        gradeIds,
                        null,
                        null,
                        null,
                        false
                );
                List<SocioEmotionalDataWrapper> gradeList = getSocioEmotionalDataByStudentIdsAndBetweenFromDateAndToDate(studentIds, request.getFromDate(), request.getToDate());
                gradeMap.put(gradeView.getGrade_name(), gradeList);
            }

            responseMap.put("Grade", gradeMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getClassIds())) {
            LinkedHashMap<String, List<SocioEmotionalDataWrapper>> classMap = new LinkedHashMap<>();

            for (Long class_id : request.getClassIds()) {
                // Class names label the entries; classes with the same name share one key and the
                // later one wins.
                ClassView classView = classService.findByClassId(class_id);
                List<Long> classIds = new ArrayList<>();
                classIds.add(class_id);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        null,
                        null,
                        null,
                        classIds,
                        null,
                        null,
                        false
                );
                List<SocioEmotionalDataWrapper> gradeList = getSocioEmotionalDataByStudentIdsAndBetweenFromDateAndToDate(studentIds, request.getFromDate(), request.getToDate());
                classMap.put(classView.getClass_name(), gradeList);
            }

            responseMap.put("Classroom", classMap);
        }

        if (!responseMap.isEmpty()) {
            return responseMap;
        }

        List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                request.getSchool_id(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false
        );
        // Fallback over all active students of the school, returned as a bare list.
        return getSocioEmotionalDataByStudentIdsAndBetweenFromDateAndToDate(studentIds, request.getFromDate(), request.getToDate());
    }

    /**
     * Groups the given students' test results within the date range by calendar month and year. It
     * returns one wrapper per month holding the mean score and the number of results, sorted
     * oldest first.
     */
    @Override
    public List<SocioEmotionalDataWrapper> getSocioEmotionalDataByStudentIdsAndBetweenFromDateAndToDate(List<Long> student_ids, Date fromDate, Date toDate) {
        List<SocioEmotionalDataWrapper> list = new ArrayList<>();
        // Starts empty, so an id list that AppUtils.isNotNullOrEmpty rejects skips the repository
        // and the method returns an empty list.
        List<SocioEmotionalTestResult> socioEmotionalTestResultList = new ArrayList<>();

        if (AppUtils.isNotNullOrEmpty(student_ids)) {
            socioEmotionalTestResultList = socioEmotionalTestResultRepository.findByStudentIdsAndBetweenFromDateAndEndDate(student_ids, fromDate, toDate);
        }

        // Sum the scores per month and year of the test results
        for (SocioEmotionalTestResult t : socioEmotionalTestResultList) {
            // found stays false only when no wrapper yet exists for this result's month and year.
            boolean found = false;
            for (SocioEmotionalDataWrapper sdw : list) {
                // java.util.Date.getMonth() is zero-based and getYear() counts from 1900, both in
                // the JVM's default time zone. A result in the third month of year Y gives 2 + 1 =
                // 3 and (Y - 1900) + 1900 = Y.
                if (t.getCreatedAt().getMonth() + 1 == sdw.month && t.getCreatedAt().getYear() + 1900 == sdw.year) {
                    // The loop does not break, but a wrapper is only created when none matched, so
                    // each month/year pair has at most one wrapper and at most one match happens.
                    sdw.score += t.score;
                    sdw.count++;
                    found = true;
                }
            }

            if (!found) {
                // A new month starts with this result's score and a count of 1. Its month and year
                // use the same conversion as the comparison above, so later results from that
                // month match it.
                list.add(new SocioEmotionalDataWrapper(t.score, 1, t.getCreatedAt().getMonth() + 1, t.getCreatedAt().getYear() + 1900));
            }
        }

        // Sums become means only after every result is counted; dividing inside the first loop
        // would mix sums and means. For example, scores 80 and 60 in one month give score 140 and
        // count 2, then 70. Each wrapper has a count of at least 1, so the divisor is never zero.
        for (SocioEmotionalDataWrapper a : list) {
            a.score /= a.count;
        }

        // Sorting by year and then month gives chronological order, whatever order the repository
        // returned results in.
        Collections.sort(list, Comparator.comparing(SocioEmotionalDataWrapper::getYear).thenComparing(SocioEmotionalDataWrapper::getMonth));

        return list;
    }

    /**
     * Analytics for every student the repository returns for the instructor id. They are fed into
     * the list-returning variant, which ignores from_mobile and uses moodUpdateClient for
     * self-awareness and the criteria repositories for the other types.
     */
    @Override
    public List<AssessmentOccurrence> getSELAnalyticsByInstructor(DataApiRequest request) {
        // Only the student ids are passed on; the Student objects are dropped after mapping.
        List<Long> studentIds = studentRepository.findByInstructorIdWhichCompletedFirstLoginAndAccessCodeAcceptedOrderByFirstNameASC(
                        request.getInstructor_id())
                .stream()
                .map(Student::getStudent_id)
                .collect(Collectors.toList());
        return getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDate(
                studentIds,
                request.getFromDate(),
                request.getToDate(),
                request.getDataGraphType(),
                request.getAssessmentChildCategory()
        );
    }

    /**
     * Mood insights for one student. The student must exist, or the call ends with HTTP 404 and a
     * localized message. Mobile requests get the activity client's answer unchanged, while other
     * requests get it reshaped by the private helper, with counts divided by 1 since the list
     * holds one id.
     */
    @Override
    public Object getMoodInsightsPost(DataApiRequest request, String language) {
        Student student = studentRepository.findByStudentId(request.getStudent_id());
        if (student == null) {
            throw new ResponseStatusException(
                    HttpStatus.NOT_FOUND,
                    messageService.getMessage("the.student.is.not.found")
            );
        }

        // The id comes from the loaded Student rather than the request and is wrapped in a list,
        // because both downstream calls take id lists.
        List<Long> studentIds = new ArrayList<>();
        studentIds.add(student.getStudent_id());

        // Mobile callers get the raw client map, with no three-list conversion and no count
        // normalisation.
        if (request.isFrom_mobile()) {
            return activityClient.getMoodInsightsPostByStudentIds(
                    GetMoodInsightsPostByStudentIdsRequest.builder()
                            .student_ids(studentIds)
                            .fromDate(request.getFromDate())
                            .toDate(request.getToDate())
                            .language(language)
                            .build()
            );
        }

        return getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(
                studentIds,
                request.getFromDate(),
                request.getToDate(),
                language
        );
    }

    /**
     * Instructor-wide mood insights, returned exactly as the activity client delivers them. They
     * skip the count normalisation applied to class and school results, and from_mobile is not
     * consulted.
     */
    @Override
    public LinkedHashMap<String, Object> getMoodInsightsPostByInstructor(DataApiRequest request, String language) {
        List<Long> studentIds = studentRepository.findByInstructorIdWhichCompletedFirstLoginAndAccessCodeAcceptedOrderByFirstNameASC(
                        request.getInstructor_id())
                .stream()
                .map(Student::getStudent_id)
                .collect(Collectors.toList());
        return activityClient.getMoodInsightsPostByStudentIds(
                GetMoodInsightsPostByStudentIdsRequest.builder()
                        .student_ids(studentIds)
                        .fromDate(request.getFromDate())
                        .toDate(request.getToDate())
                        .language(language)
                        .build()
        );
    }

    /**
     * Mood insights for a class, with the usual dimension breakdown. Unlike the school version,
     * the class is looked up first, and a missing class ends the call with HTTP 404 before any
     * student query runs. Every id query passes false as the final flag.
     */
    @Override
    public Object getMoodInsightsPostByClass(DataApiRequest request, String language) {
        ClassView class_ = classService.findByClassId(request.getClass_id());
        if (class_ == null) {
            throw new ResponseStatusException(
                    HttpStatus.NOT_FOUND,
                    messageService.getMessage("the.class.is.not.found")
            );
        }

        // Three levels of keys: dimension label, value label, then the keys returned by the
        // activity client, each mapped to a three-list SubMoodByStandardOccurrence.
        LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, SubMoodByStandardOccurrence>>> responseMap = new LinkedHashMap<>();

        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            LinkedHashMap<String, LinkedHashMap<String, SubMoodByStandardOccurrence>> genderMap = new LinkedHashMap<>();

            for (String gender : request.getGenders()) {
                List<String> genders = new ArrayList<>();
                genders.add(gender);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                        request.getClass_id(),
                        genders,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false
                );
                // Each value makes its own activity-client call, so two genders and two ages mean
                // four calls in addition to four id queries.
                LinkedHashMap<String, SubMoodByStandardOccurrence> genderList = getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(
                        studentIds,
                        request.getFromDate(),
                        request.getToDate(),
                        language
                );
                genderMap.put(gender, genderList);
            }

            responseMap.put("Gender", genderMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            LinkedHashMap<String, LinkedHashMap<String, SubMoodByStandardOccurrence>> ageMap = new LinkedHashMap<>();

            for (Integer age : request.getAges()) {
                List<Integer> ages = new ArrayList<>();
                ages.add(age);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                        request.getClass_id(),
                        null,
                        ages,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false
                );
                LinkedHashMap<String, SubMoodByStandardOccurrence> ageList = getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(
                        studentIds,
                        request.getFromDate(),
                        request.getToDate(),
                        language
                );
                ageMap.put(String.valueOf(age), ageList);
            }

            responseMap.put("Age", ageMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            LinkedHashMap<String, LinkedHashMap<String, SubMoodByStandardOccurrence>> ethnicityMap = new LinkedHashMap<>();

            for (String ethnicity : request.getEthnicity()) {
                List<String> ethnicityItemList = new ArrayList<>();
                ethnicityItemList.add(ethnicity);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                        request.getClass_id(),
                        null,
                        null,
                        ethnicityItemList,
                        null,
                        null,
                        null,
                        null,
                        false
                );
                LinkedHashMap<String, SubMoodByStandardOccurrence> ethnicityList = getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(
                        studentIds,
                        request.getFromDate(),
                        request.getToDate(),
                        language
                );
                ethnicityMap.put(ethnicity, ethnicityList);
            }

            responseMap.put("Ethnicity", ethnicityMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            LinkedHashMap<String, LinkedHashMap<String, SubMoodByStandardOccurrence>> gradeMap = new LinkedHashMap<>();

            for (Long grade_id : request.getGradeIds()) {
                // The grade must resolve to a GradeView; its name keys the entry, so grades with
                // the same name overwrite each other.
                GradeView gradeView = gradeRepository.findByGradeId(grade_id);
                List<Long> gradeIds = new ArrayList<>();
                gradeIds.add(grade_id);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                        request.getClass_id(),
                        null,
                        null,
                        null,
                        gradeIds,
                        null,
                        null,
                        null,
                        false
                );
                LinkedHashMap<String, SubMoodByStandardOccurrence> gradeList = getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(
                        studentIds,
                        request.getFromDate(),
                        request.getToDate(),
                        language
                );
                gradeMap.put(gradeView.getGrade_name(), gradeList);
            }

            responseMap.put("Grade", gradeMap);
        }

        // Only the breakdown is returned when any dimension list produced entries.
        if (!responseMap.isEmpty()) {
            return responseMap;
        }

        List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsByClass(
                request.getClass_id(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false
        );
        // With no dimension lists, the whole class forms one id list and one client call.
        return getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(
                studentIds,
                request.getFromDate(),
                request.getToDate(),
                language
        );
    }

    /**
     * School-wide mood insights with Gender, Age, Ethnicity, Grade and Classroom dimensions. No
     * existence check is made on the school. Each listed value gets its own active-student query,
     * with false as the final flag, and its own activity client call.
     */
    @Override
    public Object getMoodInsightsPostBySchool(DataApiRequest request, String language) {
        LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, SubMoodByStandardOccurrence>>> responseMap = new LinkedHashMap<>();

        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            LinkedHashMap<String, LinkedHashMap<String, SubMoodByStandardOccurrence>> genderMap = new LinkedHashMap<>();

            for (String gender : request.getGenders()) {
                List<String> genders = new ArrayList<>();
                genders.add(gender);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        genders,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false
                );
                LinkedHashMap<String, SubMoodByStandardOccurrence> genderList = getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(
                        studentIds,
                        request.getFromDate(),
                        request.getToDate(),
                        language
                );
                genderMap.put(gender, genderList);
            }

            responseMap.put("Gender", genderMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            LinkedHashMap<String, LinkedHashMap<String, SubMoodByStandardOccurrence>> ageMap = new LinkedHashMap<>();

            for (Integer age : request.getAges()) {
                List<Integer> ages = new ArrayList<>();
                ages.add(age);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        ages,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false
                );
                LinkedHashMap<String, SubMoodByStandardOccurrence> ageList = getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(
                        studentIds,
                        request.getFromDate(),
                        request.getToDate(),
                        language
                );
                ageMap.put(String.valueOf(age), ageList);
            }

            responseMap.put("Age", ageMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            LinkedHashMap<String, LinkedHashMap<String, SubMoodByStandardOccurrence>> ethnicityMap = new LinkedHashMap<>();

            for (String ethnicity : request.getEthnicity()) {
                List<String> ethnicityItemList = new ArrayList<>();
                ethnicityItemList.add(ethnicity);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        null,
                        ethnicityItemList,
                        null,
                        null,
                        null,
                        null,
                        false
                );
                LinkedHashMap<String, SubMoodByStandardOccurrence> ethnicityList = getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(
                        studentIds,
                        request.getFromDate(),
                        request.getToDate(),
                        language
                );
                ethnicityMap.put(ethnicity, ethnicityList);
            }

            responseMap.put("Ethnicity", ethnicityMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            LinkedHashMap<String, LinkedHashMap<String, SubMoodByStandardOccurrence>> gradeMap = new LinkedHashMap<>();

            for (Long grade_id : request.getGradeIds()) {
                GradeView gradeView = gradeRepository.findByGradeId(grade_id);
                List<Long> gradeIds = new ArrayList<>();
                gradeIds.add(grade_id);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        null,
                        null,
                        gradeIds,
                        null,
                        null,
                        null,
                        false
                );
                LinkedHashMap<String, SubMoodByStandardOccurrence> gradeList = getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(
                        studentIds,
                        request.getFromDate(),
                        request.getToDate(),
                        language
                );
                gradeMap.put(gradeView.getGrade_name(), gradeList);
            }

            responseMap.put("Grade", gradeMap);
        }

        if (AppUtils.isNotNullOrEmpty(request.getClassIds())) {
            LinkedHashMap<String, LinkedHashMap<String, SubMoodByStandardOccurrence>> classMap = new LinkedHashMap<>();

            for (Long class_id : request.getClassIds()) {
                // The class must be found by classService, because its name becomes the entry's
                // key.
                ClassView classView = classService.findByClassId(class_id);
                List<Long> classIds = new ArrayList<>();
                classIds.add(class_id);

                List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                        request.getSchool_id(),
                        null,
                        null,
                        null,
                        null,
                        classIds,
                        null,
                        null,
                        false
                );
                LinkedHashMap<String, SubMoodByStandardOccurrence> gradeList = getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(
                        studentIds,
                        request.getFromDate(),
                        request.getToDate(),
                        language
                );
                classMap.put(classView.getClass_name(), gradeList);
            }

            responseMap.put("Classroom", classMap);
        }

        if (!responseMap.isEmpty()) {
            return responseMap;
        }

        List<Long> studentIds = studentCriteriaRepository.getActiveStudentIdsBySchool(
                request.getSchool_id(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false
        );
        // Whole-school fallback, returning the helper's map directly instead of a nested
        // breakdown.
        return getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(
                studentIds,
                request.getFromDate(),
                request.getToDate(),
                language
        );
    }

    /**
     * Fetches mood insights for the given ids from the activity client and converts each returned
     * entry's three emotion lists with setSubMoodOccurrence, dividing counts by the number of ids.
     * The response keeps the client's keys in the order its map iterates them.
     */
    private LinkedHashMap<String, SubMoodByStandardOccurrence> getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(
            List<Long> studentIds,
            Date fromDate,
            Date toDate,
            String language
    ) {
        LinkedHashMap<String, SubMoodByStandardOccurrence> response = new LinkedHashMap<>();
        // The ids are sent as the list given, not as a set, so duplicates are both sent and
        // counted in the divisor.
        LinkedHashMap<String, EmotionsByStandards> emotionCountAndAveragesList =
                activityClient.getMoodInsightsPostByStudentIds2(
                        GetMoodInsightsPostByStudentIdsRequest.builder()
                                .student_ids(studentIds)
                                .fromDate(fromDate)
                                .toDate(toDate)
                                .language(language)
                                .build()
                );

        // Each entry is converted into a fresh SubMoodByStandardOccurrence, so entries share no
        // objects. The client's map must be non-null, and each EmotionsByStandards must have
        // non-null lists; an empty map gives an empty response.
        for (Map.Entry<String, EmotionsByStandards> entry : emotionCountAndAveragesList.entrySet()) {
            SubMoodByStandardOccurrence subMoodByStandardOccurrence = new SubMoodByStandardOccurrence();
            subMoodByStandardOccurrence.set_k_2(
                    setSubMoodOccurrence(
                            studentIds.size(),
                            entry.getValue().get_k_2()
                    )
            );
            subMoodByStandardOccurrence.set_3_5(
                    setSubMoodOccurrence(
                            studentIds.size(),
                            entry.getValue().get_3_5()
                    )
            );
            subMoodByStandardOccurrence.set_6_12(
                    setSubMoodOccurrence(
                            studentIds.size(),
                            entry.getValue().get_6_12()
                    )
            );
            // Re-using the client's key keeps the response aligned with it one to one.
            response.put(
                    entry.getKey(),
                    subMoodByStandardOccurrence
            );
        }

        return response;
    }

    /**
     * The from_mobile-aware SEL analytics used by the single-student, class and school entry
     * points. Mobile requests are answered by the repository-based routine, which returns a list.
     * All other requests are answered by the clients' occurrence-and-average calls or, for
     * self-awareness, by the same three-list conversion as the client-only variant.
     */
    @Override
    public Object getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateNew(
            boolean isFromMobile,
            List<Long> studentIds,
            Date fromDate,
            Date toDate,
            DataGraphType dataGraphType,
            AssessmentChildCategory assessmentChildCategory
    ) {
        // The mobile branch returns before this method's switch, so for mobile calls dataGraphType
        // is checked only by the mobile routine's own switch.
        if (isFromMobile) {
            return getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateMobile(
                    studentIds,
                    fromDate,
                    toDate,
                    dataGraphType,
                    assessmentChildCategory
            );
        }

        switch (dataGraphType) {
            case SELF_AWARENESS:
                // This self-awareness case matches the one in
                // getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDate2; the two methods differ
                // only in the client methods used for the other four graph types.
                SubMoodByStandardOccurrence subMoodByStandardOccurrence = new SubMoodByStandardOccurrence();
                EmotionsByStandards emotionCountAndAverages =
                        moodUpdateClient.getSelfAwarenessByStudentIds2(
                                GetSelfAwarenessByStudentIdsRequest.builder()
                                        .student_ids(new HashSet<>(studentIds))
                                        .fromDate(fromDate)
                                        .toDate(toDate)
                                        .build()
                        );
                subMoodByStandardOccurrence.set_k_2(
                        setSubMoodOccurrence(
                                studentIds.size(),
                                emotionCountAndAverages.get_k_2()
                        )
                );
                subMoodByStandardOccurrence.set_3_5(
                        setSubMoodOccurrence(
                                studentIds.size(),
                                emotionCountAndAverages.get_3_5()
                        )
                );
                subMoodByStandardOccurrence.set_6_12(
                        setSubMoodOccurrence(
                                studentIds.size(),
                                emotionCountAndAverages.get_6_12()
                        )
                );

                return subMoodByStandardOccurrence;
            case RESPONSIBLE_DECISION_MAKING_SKILLS:
                // These calls use the occurrence-and-average client methods, whereas the
                // client-only variant calls the plain getByStudentIdsAndFromDateAndToDate methods
                // of the same clients with identical requests.
                return responsibleDecisionMakingUpdateClient.getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(
                        GetByStudentIdsAndFromDateAndToDateRequest.builder()
                                .student_ids(new HashSet<>(studentIds))
                                .from_date(fromDate)
                                .to_date(toDate)
                                .build()
                );
            case SELF_MANAGEMENT:
                return selfManagementUpdateClient.getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(
                        GetByStudentIdsAndFromDateAndToDateRequest.builder()
                                .student_ids(new HashSet<>(studentIds))
                                .from_date(fromDate)
                                .to_date(toDate)
                                .build()
                );
            case SOCIAL_AWARENESS:
                return socialAwarenessUpdateClient.getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(
                        GetByStudentIdsAndFromDateAndToDateRequest.builder()
                                .student_ids(new HashSet<>(studentIds))
                                .from_date(fromDate)
                                .to_date(toDate)
                                .build()
                );
            case RELATIONSHIP_SKILLS:
                // As in the client-only variant, assessmentChildCategory travels in the request
                // and shouldFilterWithStandard is false.
                return relationshipSkillsUpdateClient.getOccurrenceAndOccurrenceAverageByStudentIdsAndFromDateAndToDate(
                        GetByStudentIdsAndFromDateAndToDateAndAssessmentChildCategoryRequest.builder()
                                .student_ids(new HashSet<>(studentIds))
                                .from_date(fromDate)
                                .to_date(toDate)
                                .assessmentChildCategory(assessmentChildCategory)
                                .shouldFilterWithStandard(false)
                                .build()
                );
            default:
                throw new IllegalArgumentException(messageService.getMessage("unknown.data.graph.type")
                        + " " + dataGraphType);
        }
    }

    /**
     * Repository-only SEL analytics: every graph type, self-awareness included, is answered by a
     * repository that receives the id list as given, and its list is returned with no reshaping in
     * this class. Apart from the self-awareness case, its cases are the same repository calls as
     * in getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDate.
     */
    @Override
    public List<AssessmentOccurrence> getSELAnalyticsByStudentIdsAndBetweenFromDateAndToDateMobile(
            List<Long> studentIds,
            Date fromDate,
            Date toDate,
            DataGraphType dataGraphType,
            AssessmentChildCategory assessmentChildCategory
    ) {
        switch (dataGraphType) {
            case SELF_AWARENESS:
                // Self-awareness comes straight from moodUpdateRepository, so no count division or
                // three-list split is done here, unlike the non-mobile path.
                return moodUpdateRepository
                        .getSELAnalyticsByStudentIdsForSelfAwareness(
                                studentIds,
                                fromDate,
                                toDate
                        );
            case RESPONSIBLE_DECISION_MAKING_SKILLS:
                return responsibleDecisionMakingUpdateCriteriaRepository
                        .getChoicesAnalysisByStudentIdsAndBetweenFromDateAndToDate(
                                studentIds,
                                fromDate,
                                toDate
                        );
            case SELF_MANAGEMENT:
                return selfManagementUpdateCriteriaRepository
                        .getMotivationAnalysisByStudentIdsAndBetweenFromDateAndToDate(
                                studentIds,
                                fromDate,
                                toDate
                        );
            case SOCIAL_AWARENESS:
                return socialAwarenessUpdateCriteriaRepository
                        .getFriendshipAnalysisByStudentIdsAndBetweenFromDateAndToDate(
                                studentIds,
                                fromDate,
                                toDate
                        );
            case RELATIONSHIP_SKILLS:
                // The category reaches the relationship-skills repository only; the other
                // repository calls have no such parameter.
                return relationshipSkillsUpdateCriteriaRepository
                        .getFriendshipAnalysisByStudentIdsAndBetweenFromDateAndToDate(
                                studentIds,
                                fromDate,
                                toDate,
                                assessmentChildCategory
                        );
            default:
                // A null dataGraphType fails at the switch with NullPointerException, so this
                // branch only sees unlisted non-null constants.
                throw new IllegalArgumentException(
                        messageService.getMessage("unknown.data.graph.type")
                                + " " + dataGraphType
                );
        }
    }
}
