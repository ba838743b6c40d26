/*
 * Builds the self-awareness dashboard data: mood-update tallies, average reporting rates per day,
 * week, month and year, the most and least reported moods, mood counts paired with socio-emotional
 * test scores, and before/after mood views of activities. Most graph methods resolve students
 * through StudentCriteriaRepository for one demographic dimension at a time (gender, age,
 * ethnicity or grade), load their mood updates with getMoodUpdateByStudentIds, and tally those
 * updates against the mood list from MoodRepository in sort-index order. A mood is counted
 * whenever MoodUpdateUtils.containsMood finds it in the text, so one update can add to several
 * moods. Results are insertion-ordered maps keyed "en", with a parallel "es" entry added only when
 * Language reports Spanish.
 */
package com.fenvidor.focus.server.dashboard.selanalytics.selfawareness;

import com.fenvidor.focus.server.activity.dto.ActivityDTO;
import com.fenvidor.focus.server.activity.entity.Activity;
import com.fenvidor.focus.server.activity.repository.ActivityCriteriaRepository;
import com.fenvidor.focus.server.activity.service.ActivityService;
import com.fenvidor.focus.server.dashboard.helper.LabelAndDataHelper;
import com.fenvidor.focus.server.dashboard.model.LabelAndValue;
import com.fenvidor.focus.server.dashboard.model.MoodInsight;
import com.fenvidor.focus.server.dashboard.model.MoodInsightPost;
import com.fenvidor.focus.server.dashboard.model.MoodOccuranceAndCompetencyScore;
import com.fenvidor.focus.server.dashboard.request.GetDataDashBoardRequest;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.data.model.MoodOccurance;
import com.fenvidor.focus.server.data.model.SubMoodByStandardOccurrence;
import com.fenvidor.focus.server.data.response.MoodInsightsPostBeforeAfterResponse;
import com.fenvidor.focus.server.data.service.DataServiceImpl;
import com.fenvidor.focus.server.ethnicity.entity.Ethnicity;
import com.fenvidor.focus.server.ethnicity.repository.EthnicityRepository;
import com.fenvidor.focus.server.gender.entity.Gender;
import com.fenvidor.focus.server.gender.repository.GenderRepository;
import com.fenvidor.focus.server.grade.repository.GradeRepository;
import com.fenvidor.focus.server.grade.view.GradeView;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.lesson.entity.Lesson;
import com.fenvidor.focus.server.lesson.repository.LessonRepository;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.mood.repository.MoodRepository;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;
import com.fenvidor.focus.server.post.dto.PostDTO;
import com.fenvidor.focus.server.post.repository.PostRepository;
import com.fenvidor.focus.server.rest.RestComponent;
import com.fenvidor.focus.server.socioemotionaltestanswer.entity.SocioEmotionalTestAnswer;
import com.fenvidor.focus.server.socioemotionaltestanswer.repository.SocioEmotionalTestAnswerRepository;
import com.fenvidor.focus.server.socioemotionaltestquestion.entity.SocioEmotionalTestQuestion;
import com.fenvidor.focus.server.socioemotionaltestquestion.repository.SocioEmotionalTestQuestionRepository;
import com.fenvidor.focus.server.socioemotionaltestquestionoption.entity.SocioEmotionalTestQuestionOption;
import com.fenvidor.focus.server.socioemotionaltestquestionoption.repository.SocioEmotionalTestQuestionOptionRepository;
import com.fenvidor.focus.server.socioemotionaltestresult.entity.SocioEmotionalTestResult;
import com.fenvidor.focus.server.socioemotionaltestresult.service.SocioEmotionalTestResultService;
import com.fenvidor.focus.server.student.dto.StudentDTO;
import com.fenvidor.focus.server.student.repository.StudentCriteriaRepository;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.test.wrapper.SocioEmotionalTestDataWrapper;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.utils.DigitUtils;
import com.fenvidor.focus.server.utils.MoodUpdateUtils;
import com.fenvidor.focus.server.utils.TimeUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;
import java.util.stream.Collectors;

import jakarta.persistence.EntityManager;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import org.springframework.stereotype.Service;

/**
 * Each method builds its result maps in local variables. Calls share only the injected
 * collaborators and the forwardSlash string.
 */
@Service
public class SelfAwarenessDataServiceImpl implements SelfAwarenessDataService {

    /**
     * Only the two methods ending in New call this. They take emotion counts grouped as _k_2, _3_5
     * and _6_12 from it, rather than tallying local mood updates.
     */
    private final RestComponent restComponent;

    /**
     * Only getMoodUpdateByStudentIds uses this, to build and run a Criteria API query over
     * MoodUpdate.
     */
    private final EntityManager entityManager;

    /**
     * This repository and the next two serve only the branch of getMoodAnalysisAndCompetencyScore
     * that rescores tests from their answers when a question type id is given.
     */
    private final SocioEmotionalTestQuestionOptionRepository socioEmotionalTestQuestionOptionRepository;

    private final SocioEmotionalTestQuestionRepository socioEmotionalTestQuestionRepository;

    private final SocioEmotionalTestAnswerRepository socioEmotionalTestAnswerRepository;

    private final SocioEmotionalTestResultService socioEmotionalTestResultService;

    private final GradeRepository gradeRepository;

    private final StudentRepository studentRepository;

    private final StudentCriteriaRepository studentCriteriaRepository;

    private final MoodRepository moodRepository;

    private final LessonRepository lessonRepository;

    private final PostRepository postRepository;

    private final ActivityService activityService;

    private final ActivityCriteriaRepository activityCriteriaRepository;

    private final GenderRepository genderRepository;

    private final EthnicityRepository ethnicityRepository;

    String forwardSlash = "/";

    public SelfAwarenessDataServiceImpl(RestComponent restComponent, EntityManager entityManager,
                                        SocioEmotionalTestQuestionOptionRepository socioEmotionalTestQuestionOptionRepository,
                                        SocioEmotionalTestQuestionRepository socioEmotionalTestQuestionRepository,
                                        SocioEmotionalTestAnswerRepository socioEmotionalTestAnswerRepository,
                                        SocioEmotionalTestResultService socioEmotionalTestResultService,
                                        GradeRepository gradeRepository,
                                        StudentRepository studentRepository,
                                        StudentCriteriaRepository studentCriteriaRepository,
                                        MoodRepository moodRepository,
                                        LessonRepository lessonRepository,
                                        PostRepository postRepository,
                                        ActivityService activityService,
                                        ActivityCriteriaRepository activityCriteriaRepository,
                                        GenderRepository genderRepository,
                                        EthnicityRepository ethnicityRepository) {
        this.restComponent = restComponent;
        this.entityManager = entityManager;
        this.socioEmotionalTestQuestionOptionRepository = socioEmotionalTestQuestionOptionRepository;
        this.socioEmotionalTestQuestionRepository = socioEmotionalTestQuestionRepository;
        this.socioEmotionalTestAnswerRepository = socioEmotionalTestAnswerRepository;
        this.socioEmotionalTestResultService = socioEmotionalTestResultService;
        this.gradeRepository = gradeRepository;
        this.studentRepository = studentRepository;
        this.studentCriteriaRepository = studentCriteriaRepository;
        this.moodRepository = moodRepository;
        this.lessonRepository = lessonRepository;
        this.postRepository = postRepository;
        this.activityService = activityService;
        this.activityCriteriaRepository = activityCriteriaRepository;
        this.genderRepository = genderRepository;
        this.ethnicityRepository = ethnicityRepository;
    }

    /**
     * Returns four reporting rates (daily, weekly, monthly, yearly) for each requested value of
     * each demographic dimension. A dimension is skipped when its list in the request is null or
     * empty. The result is {"en": {"Gender": {value: rates}, "Age": ...}}, with "es" holding
     * Spanish dimension and value names.
     */
    @Override
    public Object getSelfReportingData(GetDataDashBoardRequest request) {

        // The resolved range is used only for the mood-update counts below. The demographic
        // student queries get copies whose dates are the raw request dates, which may be null.
        Date fromDate = null;
        Date toDate = null;

        // An explicit range needs both dates. If only one is given, both are replaced by the
        // default.
        if (request.getFromDate() != null && request.getToDate() != null) {
            fromDate = request.getFromDate();
            toDate = request.getToDate();
        } else {
            // The default range runs from the start of the day the first student registered to the
            // end of today. With no students yet it is just today, so the day count stays
            // positive.
            Date firstStudentRegistredDate = studentRepository.getDateOfFirstRegistredStudent();
            System.out.println("firstStudentRegistredDate - " + firstStudentRegistredDate);
            fromDate = firstStudentRegistredDate == null ?
                    DateUtils.setTimeToFromDate(new Date()) :
                    DateUtils.setTimeToFromDate(firstStudentRegistredDate);
            toDate = DateUtils.setTimeToToDate(new Date());
        }

        LinkedHashMap<String, LinkedHashMap<String, LinkedList<BigDecimal>>> graphData_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedHashMap<String, LinkedList<BigDecimal>>> graphData_es = new LinkedHashMap<>();

        System.out.println("----------------------------- Gender------------------------------");
        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {

            LinkedHashMap<String, LinkedList<BigDecimal>> genders_en = new LinkedHashMap<>();
            LinkedHashMap<String, LinkedList<BigDecimal>> genders_es = new LinkedHashMap<>();

            // The copy holds no demographic lists, so adding only the genders makes the student
            // query filter by gender alone, independent of any ages or grades in the same request.
            // This relies on the copy's getGenders() returning a list that accepts addAll; the
            // other blocks do the same with their own list.
            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithReqeuest(request);
            getDataDashBoardRequest.getGenders().addAll(request.getGenders());

            // One query fetches students for all requested genders. Each gender then gets its
            // subset by filtering in memory, which avoids one database round trip per value.
            List<StudentDTO> student_ids =
                    studentCriteriaRepository.getStudentsByDemographics(getDataDashBoardRequest, false, false);

            for (String gender : request.getGenders()) {
                Gender genderItem = genderRepository.findByGender(gender);
                System.out.println("----------------------------- " + gender + "------------------------------");

                // The gender match ignores case. A gender that matches no student produces an
                // empty id list, and getSelfReporting then returns four zero values instead of
                // querying.
                LinkedList<BigDecimal> values =
                        getSelfReporting(student_ids.stream()
                                .filter(studentDTO -> studentDTO.getGender().equalsIgnoreCase(gender))
                                .map(StudentDTO::getStudent_id).collect(Collectors.toList()),
                                fromDate, toDate, getDataDashBoardRequest.getTimeZone());

                // Both maps hold the same list object. The Spanish key comes from the Gender row,
                // so genderItem must exist for every requested gender. Two genders with the same
                // Spanish name would leave only the later one in the es map.
                genders_en.put(gender, values);
                genders_es.put(genderItem.getGender_es(), values);
            }
            graphData_en.put("Gender", genders_en);
            graphData_es.put("Género", genders_es);
        }

        System.out.println("----------------------------- Age ------------------------------");
        if (AppUtils.isNotNullOrEmpty(request.getAges())) {

            LinkedHashMap<String, LinkedList<BigDecimal>> ages_en = new LinkedHashMap<>();
            LinkedHashMap<String, LinkedList<BigDecimal>> ages_es = new LinkedHashMap<>();

            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithReqeuest(request);
            getDataDashBoardRequest.getAges().addAll(request.getAges());

            List<StudentDTO> student_ids =
                    studentCriteriaRepository.getStudentsByDemographics(getDataDashBoardRequest, false, false);

            for (Integer age : request.getAges()) {
                System.out.println("----------------------------- " + age + "------------------------------");

                // The age is derived from date of birth at call time through TimeUtils.getAge. A
                // student therefore moves between age buckets as birthdays pass, even for a fixed
                // historical range.
                LinkedList<BigDecimal> values = getSelfReporting(
                        student_ids.stream()
                                .filter(studentDTO -> TimeUtils.getAge(studentDTO.getDate_of_birth()) == age)
                                .map(StudentDTO::getStudent_id).collect(Collectors.toList()),
                        fromDate, toDate,
                        getDataDashBoardRequest.getTimeZone());

                // Ages have no translation, so the English and Spanish keys are the same string,
                // for example "9".
                ages_en.put(String.valueOf(age), values);
                ages_es.put(String.valueOf(age), values);
            }
            graphData_en.put("Age", ages_en);
            graphData_es.put("Edad", ages_es);
        }

        System.out.println("----------------------------- Ethnicity------------------------------");
        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            LinkedHashMap<String, LinkedList<BigDecimal>> ethnicityMap_en = new LinkedHashMap<>();
            LinkedHashMap<String, LinkedList<BigDecimal>> ethnicityMap_es = new LinkedHashMap<>();

            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithReqeuest(request);
            getDataDashBoardRequest.getEthnicity().addAll(request.getEthnicity());

            List<StudentDTO> student_ids =
                    studentCriteriaRepository.getStudentsByDemographics(getDataDashBoardRequest, false, false);

            for (String ethnicity : request.getEthnicity()) {
                // The Ethnicity row is looked up once per value. It supplies both the stored
                // spelling used in the filter below and the Spanish key.
                Ethnicity ethnicityItem = ethnicityRepository.findByEthnicity(ethnicity);
                System.out.println("----------------------------- " + ethnicity + "------------------------------");

                // The filter compares against the repository's spelling, ignoring case, rather
                // than the request string directly.
                LinkedList<BigDecimal> values =
                        getSelfReporting(student_ids.stream()
                                .filter(studentDTO -> studentDTO.getEthnicity().equalsIgnoreCase(ethnicityItem.getEthnicity()))
                                .map(StudentDTO::getStudent_id).collect(Collectors.toList()),
                                fromDate, toDate,
                                getDataDashBoardRequest.getTimeZone());

                ethnicityMap_en.put(ethnicity, values);
                ethnicityMap_es.put(ethnicityItem.getEthnicity_es(), values);
            }

            graphData_en.put("Ethnicity", ethnicityMap_en);
            graphData_es.put("Etnia", ethnicityMap_es);
        }

        System.out.println("----------------------------- Grade------------------------------");
        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            LinkedHashMap<String, LinkedList<BigDecimal>> grades_en = new LinkedHashMap<>();
            LinkedHashMap<String, LinkedList<BigDecimal>> grades_es = new LinkedHashMap<>();

            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithReqeuest(request);
            getDataDashBoardRequest.getGradeIds().addAll(request.getGradeIds());

            List<StudentDTO> student_ids =
                    studentCriteriaRepository.getStudentsByDemographics(getDataDashBoardRequest, false, false);

            for (Long grade_id : request.getGradeIds()) {
                // Two lookups per grade: the English name comes from getOne and the Spanish name
                // from the GradeView projection. Both must resolve for each requested grade id.
                GradeView gradeView = gradeRepository.findByGradeId(grade_id);
                String grade_name = gradeRepository.getOne(grade_id).getGrade_name();
                System.out.println("-----------------------------" + grade_id + " -> " + grade_name + "------------------------------");

                // Objects.equals keeps the comparison null-safe and compares the Long values, not
                // their references.
                LinkedList<BigDecimal> values =
                        getSelfReporting(student_ids.stream()
                                .filter(studentDTO -> Objects.equals(studentDTO.getGrade_id(), grade_id))
                                .map(StudentDTO::getStudent_id).collect(Collectors.toList()),
                                fromDate, toDate,
                                getDataDashBoardRequest.getTimeZone());

                grades_en.put(grade_name, values);
                grades_es.put(gradeView.getGrade_name_es(), values);
            }
            graphData_en.put("Grade", grades_en);
            graphData_es.put("Grado", grades_es);
        }

        // The "es" tree is assembled whether or not it is used. It is attached only when
        // Language.isSpanish() holds at the moment of return.
        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", graphData_en);
        if (Language.isSpanish()) {
            graphData.put("es", graphData_es);
        }
        return graphData;
    }

    /**
     * Returns one label/count pair per mood, in sort-index order, for all students matching every
     * demographic filter in the request together. Moods nobody reported stay in the list with a
     * count of 0.0, so the chart always shows the full mood set.
     */
    @Override
    public Object getMoodUpdateDemographicComparisonGraphData(GetDataDashBoardRequest request) {

        List<Long> student_ids = studentCriteriaRepository.getStudentIdsByDemographics(request, false, false);

        List<MoodUpdate> moodUpdateList = getMoodUpdateByStudentIds(student_ids, request.getFromDate(), request.getToDate());

        // Sorting and the happiness-altitude mood set are both off, so the order is the
        // repository's sort index.
        LinkedList<MoodOccurance> moodOccurances = getMoodAnalysisByMoodUpdate(moodUpdateList, false, false);

        LinkedList<LabelAndValue> graphData_en = new LinkedList<>();

        LinkedList<LabelAndValue> graphData_es = new LinkedList<>();

        for (int i = 0; i < moodOccurances.size(); i++) {
            graphData_en.add(new LabelAndValue(moodOccurances.get(i).getMood(), moodOccurances.get(i).getCount()));
            // Spanish labels are collected only when they will be returned. Otherwise graphData_es
            // stays empty and is dropped.
            if (Language.isSpanish()) {
                graphData_es.add(new LabelAndValue(moodOccurances.get(i).getMood_es(), moodOccurances.get(i).getCount()));
            }
        }

        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", graphData_en);
        if (Language.isSpanish()) {
            graphData.put("es", graphData_es);
        }
        return graphData;
    }

    /**
     * Student ids are resolved locally, but the emotion counts come from restComponent grouped
     * into three standards. The student count is passed to DataServiceImpl.setSubMoodOccurrence
     * for each group. If the request has no dates, null is passed on as it stands.
     */
    public Object getMoodUpdateDemographicComparisonGraphDataNew(GetDataDashBoardRequest request) {
        List<Long> student_ids = studentCriteriaRepository.getStudentIdsByDemographics(request, false, false);

        SubMoodByStandardOccurrence subMoodByStandardOccurrence = new SubMoodByStandardOccurrence();
        EmotionsByStandards emotionCountAndAverages = restComponent
                .getSelfAwarenessByStudentIdsAndCreatedBetweenFromDateAndToDate2(student_ids, request.getFromDate(), request
                        .getToDate());
        // The same denominator, the total number of matched students, goes to all three groups,
        // not the number of students in each group.
        subMoodByStandardOccurrence.set_k_2(DataServiceImpl.setSubMoodOccurrence(student_ids.size(), emotionCountAndAverages.get_k_2()));
        subMoodByStandardOccurrence.set_3_5(DataServiceImpl.setSubMoodOccurrence(student_ids.size(), emotionCountAndAverages.get_3_5()));
        subMoodByStandardOccurrence.set_6_12(DataServiceImpl.setSubMoodOccurrence(student_ids.size(), emotionCountAndAverages.get_6_12()));

        return subMoodByStandardOccurrence;
    }

    /**
     * Returns, for each mood in sort-index order, a two-element list of [count, percentage of all
     * mood matches]. Students are filtered by every demographic in the request together. The
     * console lines trace each division.
     */
    @Override
    public Object getMoodAnalysisGraphData(GetDataDashBoardRequest request) {
        System.out.println("----------------------------MOOD_ANALYSIS--------------------------------------");
        List<Long> student_ids = studentCriteriaRepository.getStudentIdsByDemographics(request, false, false);

        List<MoodUpdate> moodUpdateList = getMoodUpdateByStudentIds(student_ids, request.getFromDate(), request.getToDate());

        LinkedList<MoodOccurance> moodOccurances = getMoodAnalysisByMoodUpdate(moodUpdateList, false, false);

        // totalCount sums all mood counts, not updates. With counts 3, 1 and 0 the denominator is
        // 4 for every mood, and an update naming two moods adds 2 to it.
        Double totalCount = 0.0;

        for (int i = 0; i < moodOccurances.size(); i++) {
            totalCount += moodOccurances.get(i).getCount();
            System.out.println(moodOccurances.get(i).getMood() + " - " + moodOccurances.get(i).getCount());
        }

        System.out.println("-------------------------------------------------------------------");

        System.out.println("Total occournce " + totalCount);

        String forwordSlash = "/";
        // The local forwordSlash only builds the logged formula text. It has no effect on the
        // numbers.
        System.out.println("------------------------Percentage = (Value " + forwordSlash + " Total Value) \ufffd 100-------------------------------------------");

        LinkedHashMap<String, LinkedList<Double>> graphData_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Double>> graphData_es = new LinkedHashMap<>();

        double percentageTotal = 0.0;

        for (int i = 0; i < moodOccurances.size(); i++) {

            LinkedList<Double> list = new LinkedList<>();

            String mood = moodOccurances.get(i).getMood();
            Double count = moodOccurances.get(i).getCount();

            // Each percentage uses the same totalCount. percentageTotal sums them only for the
            // closing log line, as a check against the whole.
            Double percentage = DigitUtils.getPercentage(count, totalCount);

            percentageTotal += percentage;

            System.out.println(mood + "\t=\t( Value\t" + count + "\t" + forwordSlash + "\tTotal Value\t" + totalCount + " ) X 100 =\tpercentage\t" + percentage);

            // Both values are rounded only after the percentage is computed from the unrounded
            // count and total.
            list.add(DigitUtils.formatDoubleInTwoDigit(count));
            list.add(DigitUtils.formatDoubleInTwoDigit(percentage));

            // The en and es maps share each list object. If two moods had the same Spanish name,
            // the es map would keep only the later one.
            graphData_en.put(moodOccurances.get(i).getMood(), list);
            graphData_es.put(moodOccurances.get(i).getMood_es(), list);
        }

        System.out.println("-----------------------------------------------------------------------------------------------------------------------------");

        System.out.println("\t\t( Value\t" + totalCount + "\t" + forwordSlash + "\tTotal Value\t" + totalCount + " ) X 100 =\tpercentage\t" + percentageTotal);

        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", graphData_en);
        if (Language.isSpanish()) {
            graphData.put("es", graphData_es);
        }
        return graphData;
    }

    /**
     * Same body as getMoodUpdateDemographicComparisonGraphDataNew, apart from the leading log
     * line. It returns the three standard groups scaled by the number of matched students.
     */
    public Object getMoodAnalysisGraphDataNew(GetDataDashBoardRequest request) {
        System.out.println("----------------------------MOOD_ANALYSIS--------------------------------------");
        List<Long> student_ids = studentCriteriaRepository.getStudentIdsByDemographics(request, false, false);

        SubMoodByStandardOccurrence subMoodByStandardOccurrence = new SubMoodByStandardOccurrence();
        EmotionsByStandards emotionCountAndAverages = restComponent
                .getSelfAwarenessByStudentIdsAndCreatedBetweenFromDateAndToDate2(student_ids, request.getFromDate(), request
                        .getToDate());
        subMoodByStandardOccurrence.set_k_2(DataServiceImpl.setSubMoodOccurrence(student_ids.size(), emotionCountAndAverages.get_k_2()));
        subMoodByStandardOccurrence.set_3_5(DataServiceImpl.setSubMoodOccurrence(student_ids.size(), emotionCountAndAverages.get_3_5()));
        subMoodByStandardOccurrence.set_6_12(DataServiceImpl.setSubMoodOccurrence(student_ids.size(), emotionCountAndAverages.get_6_12()));

        return subMoodByStandardOccurrence;
    }

    /**
     * Returns the most and least reported mood for each requested demographic value and for all
     * students combined under "Overall" ("En total" in Spanish). Each entry is a two-element list
     * of labels such as "A ( 5.0 ) ".
     */
    @Override
    public Object getMostAndLeastReportedData(GetDataDashBoardRequest request) {

        LinkedHashMap<String, LinkedHashMap<String, LinkedList<String>>> graphData_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedHashMap<String, LinkedList<String>>> graphData_es = new LinkedHashMap<>();

        // The copy carries no demographic lists, so this single student query ignores the genders,
        // ages, ethnicities and grades of the request. Each block below filters the same list in
        // memory, and the Overall row uses it unfiltered.
        GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithReqeuest(request);

        List<StudentDTO> student_ids = studentCriteriaRepository.getStudentsByDemographics(getDataDashBoardRequest, false, false);

        System.out.println("----------------------------- Gender ------------------------------");
        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {
            LinkedHashMap<String, LinkedList<String>> genderMap_en = new LinkedHashMap<>();
            LinkedHashMap<String, LinkedList<String>> genderMap_es = new LinkedHashMap<>();

            for (String gender : request.getGenders()) {
                Gender genderItem = genderRepository.findByGender(gender);
                System.out.println("-----------------------------" + gender + "------------------------------");

                // Unlike getSelfReportingData, this gender match is case-sensitive and skips
                // students with a null or empty gender.
                LinkedHashMap<String, LinkedList<String>> values =
                        getMostAndLeast(student_ids.stream()
                                        .filter(studentDTO -> !AppUtils.isNullOrEmpty(studentDTO.getGender()) && studentDTO.getGender().equals(gender))
                                        .map(StudentDTO::getStudent_id).collect(Collectors.toList()),
                                request.getFromDate(),
                                request.getToDate());

                // values.get("es") is null when Spanish is off. The es maps then hold nulls, but
                // graphData_es is not returned in that case.
                genderMap_en.put(gender, values.get("en"));
                genderMap_es.put(genderItem.getGender_es(), values.get("es"));

            }
            graphData_en.put("Gender", genderMap_en);
            graphData_es.put("Género", genderMap_es);
        }

        System.out.println("----------------------------- Age ------------------------------");
        if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            LinkedHashMap<String, LinkedList<String>> ageMap_en = new LinkedHashMap<>();
            LinkedHashMap<String, LinkedList<String>> ageMap_es = new LinkedHashMap<>();

            for (Integer age : request.getAges()) {
                System.out.println("-----------------------------" + age + "------------------------------");

                LinkedHashMap<String, LinkedList<String>> values =
                        getMostAndLeast(student_ids.stream()
                                        .filter(studentDTO -> TimeUtils.getAge(studentDTO.getDate_of_birth()) == age)
                                        .map(StudentDTO::getStudent_id).collect(Collectors.toList()),
                                request.getFromDate(),
                                request.getToDate());

                ageMap_en.put(String.valueOf(age), values.get("en"));
                ageMap_es.put(String.valueOf(age), values.get("es"));

            }
            graphData_en.put("Age", ageMap_en);
            graphData_es.put("Edad", ageMap_es);
        }

        System.out.println("---------------------------- Ethnicity ------------------------------");
        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            LinkedHashMap<String, LinkedList<String>> ethnicityMap_en = new LinkedHashMap<>();
            LinkedHashMap<String, LinkedList<String>> ethnicityMap_es = new LinkedHashMap<>();

            for (String ethnicity : request.getEthnicity()) {
                Ethnicity ethnicityItem = ethnicityRepository.findByEthnicity(ethnicity);
                System.out.println("-----------------------------" + ethnicity + "------------------------------");

                LinkedHashMap<String, LinkedList<String>> values =
                        getMostAndLeast(student_ids.stream()
                                        .filter(studentDTO -> studentDTO.getEthnicity().equals(ethnicityItem.getEthnicity()))
                                        .map(StudentDTO::getStudent_id).collect(Collectors.toList()),
                                request.getFromDate(),
                                request.getToDate());

                ethnicityMap_en.put(ethnicity, values.get("en"));
                ethnicityMap_es.put(ethnicityItem.getEthnicity_es(), values.get("es"));

            }
            graphData_en.put("Ethnicity", ethnicityMap_en);
            graphData_es.put("Etnia", ethnicityMap_es);
        }

        System.out.println("----------------------------- Grade ------------------------------");
        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {
            LinkedHashMap<String, LinkedList<String>> gradeMap_en = new LinkedHashMap<>();
            LinkedHashMap<String, LinkedList<String>> gradeMap_es = new LinkedHashMap<>();

            for (Long grade_id : request.getGradeIds()) {
                GradeView gradeView = gradeRepository.findByGradeId(grade_id);
                System.out.println("-----------------------------" + grade_id + "------------------------------");

                LinkedHashMap<String, LinkedList<String>> values =
                        getMostAndLeast(student_ids.stream()
                                        .filter(studentDTO -> Objects.equals(studentDTO.getGrade_id(), grade_id))
                                        .map(StudentDTO::getStudent_id).collect(Collectors.toList()),
                                request.getFromDate(),
                                request.getToDate());

                // Here both grade names come from the GradeView, unlike getSelfReportingData,
                // which reads the English name through getOne.
                gradeMap_en.put(gradeView.getGrade_name(), values.get("en"));
                gradeMap_es.put(gradeView.getGrade_name_es(), values.get("es"));
            }
            graphData_en.put("Grade", gradeMap_en);
            graphData_es.put("Grado", gradeMap_es);
        }

        System.out.println("----------------------------- Overall ------------------------------");
        // Overall is always added, even when the request lists no demographics, so the response
        // always has at least this row.
        LinkedHashMap<String, LinkedList<String>> values = getMostAndLeast(student_ids.stream()
                        .map(StudentDTO::getStudent_id)
                        .collect(Collectors.toList()),
                request.getFromDate(),
                request.getToDate());

        LinkedHashMap<String, LinkedList<String>> overall_en = new LinkedHashMap<>();
        overall_en.put("Overall", values.get("en"));

        LinkedHashMap<String, LinkedList<String>> overall_es = new LinkedHashMap<>();
        overall_es.put("En total", values.get("es"));

        graphData_en.put("Overall", overall_en);
        graphData_es.put("En total", overall_es);

        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", graphData_en);
        if (Language.isSpanish()) {
            graphData.put("es", graphData_es);
        }
        return graphData;
    }

    /**
     * Counts moods for the given students and range, then returns the first and last entries of
     * the descending list as "most" and "least". For example, counts A 5, B 2 and C 0: C is
     * dropped, most is "A ( 5.0 ) " and least is "B ( 2.0 ) ". Counts are Doubles, hence the ".0".
     * With a single mood left, both labels name it.
     */
    public LinkedHashMap<String, LinkedList<String>> getMostAndLeast(List<Long> student_ids, Date fromDate, Date toDate) {

        List<MoodUpdate> moodUpdateList = getMoodUpdateByStudentIds(student_ids, fromDate, toDate);

        // The list is sorted descending before zero counts are removed. Removal keeps order, so
        // index 0 is the highest count and the last index the lowest non-zero count. Ties keep
        // sort-index order.
        LinkedList<MoodOccurance> moodOccurances = removeMoodOccuranceWithZeroCountFromMoodOccuranceList(
                getMoodAnalysisByMoodUpdate(moodUpdateList, true, false));

        LinkedList<String> mostAndLeast_en = new LinkedList<>();
        LinkedList<String> mostAndLeast_es = new LinkedList<>();

        // An empty result, meaning no updates or no matched moods, still yields two empty strings
        // per language. Callers can therefore rely on a two-element list.
        if (AppUtils.isNotNullOrEmpty(moodOccurances)) {
            MoodOccurance most = moodOccurances.get(0);
            MoodOccurance least = moodOccurances.get(moodOccurances.size() - 1);

            if (most.getCount() > 0) {
                mostAndLeast_en.add(most.getMood() + " ( " + most.getCount() + " ) ");
                mostAndLeast_es.add(most.getMood_es() + " ( " + most.getCount() + " ) ");
            } else {
                mostAndLeast_en.add(" ( " + least.getCount() + " ) ");
                mostAndLeast_es.add(" ( " + least.getCount() + " ) ");
            }

            if (least.getCount() > 0) {
                mostAndLeast_en.add(least.getMood() + " ( " + least.getCount() + " ) ");
                mostAndLeast_es.add(least.getMood_es() + " ( " + least.getCount() + " ) ");
            } else {
                mostAndLeast_en.add(" ( " + least.getCount() + " ) ");
                mostAndLeast_es.add(" ( " + least.getCount() + " ) ");
            }

        } else {
            mostAndLeast_en.add("");
            mostAndLeast_en.add("");
            mostAndLeast_es.add("");
            mostAndLeast_es.add("");
        }
        LinkedHashMap<String, LinkedList<String>> graphData = new LinkedHashMap<>();
        graphData.put("en", mostAndLeast_en);
        // The Spanish list is built either way but only returned when Spanish is on, so callers'
        // values.get("es") may be null.
        if (Language.isSpanish()) {
            graphData.put("es", mostAndLeast_es);
        }
        return graphData;
    }

    /**
     * Removes, in place, entries whose count is exactly zero, and returns the same list object,
     * not a copy. Iterator.remove is used because removing through the list while looping over it
     * would throw ConcurrentModificationException.
     */
    private LinkedList<MoodOccurance> removeMoodOccuranceWithZeroCountFromMoodOccuranceList(LinkedList<MoodOccurance> list) {
        Iterator<MoodOccurance> itr = list.iterator();
        while (itr.hasNext()) {
            MoodOccurance x = itr.next();
            if (x.getCount() == 0.0) {
                itr.remove();
            }
        }
        return list;
    }

    /**
     * For each demographic dimension in the request, builds a mood-to-[count, average test score]
     * map for students matching that dimension alone. LabelAndDataHelper then turns the
     * dimension-keyed maps into chart labels and multiple datasets. Dimensions with a null or
     * empty list are left out.
     */
    @Override
    public Object getMoodAnalysisAndCompetencyScoreGraphData(GetDataDashBoardRequest request) {

        LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> graphData_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> graphData_es = new LinkedHashMap<>();

        if (AppUtils.isNotNullOrEmpty(request.getGenders())) {

            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithReqeuest(request);

            getDataDashBoardRequest.getGenders().addAll(request.getGenders());

            // Each dimension gets its own fresh copy. A list added for gender cannot leak into the
            // age query, because the copy is created anew each time.
            LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> values = getMoodAnalysisAndCompetencyScore(getDataDashBoardRequest);

            // When Spanish is off, values.get("es") is null and the Spanish map receives null
            // entries. That map is only converted and returned when Spanish is on.
            graphData_en.put("Gender", values.get("en"));
            graphData_es.put("Género", values.get("es"));
        }

        if (AppUtils.isNotNullOrEmpty(request.getAges())) {
            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithReqeuest(request);

            getDataDashBoardRequest.getAges().addAll(request.getAges());

            LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> values = getMoodAnalysisAndCompetencyScore(getDataDashBoardRequest);

            graphData_en.put("Age", values.get("en"));
            graphData_es.put("Edad", values.get("es"));
        }

        if (AppUtils.isNotNullOrEmpty(request.getEthnicity())) {
            GetDataDashBoardRequest getDataDashBoardRequest = getGetDataDashBoardRequestWithReqeuest(request);

            getDataDashBoardRequest.getEthnicity().addAll(request.getEthnicity());

            LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> values = getMoodAnalysisAndCompetencyScore(getDataDashBoardRequest);

            graphData_en.put("Ethnicity", values.get("en"));
            graphData_es.put("Etnia", values.get("es"));
        }

        if (AppUtils.isNotNullOrEmpty(request.getGradeIds())) {

            GetDataDashBoardRequest getSocioEmotionalDataAnalyticsRequest = getGetDataDashBoardRequestWithReqeuest(request);
            getSocioEmotionalDataAnalyticsRequest.getGradeIds().addAll(request.getGradeIds());

            LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> values = getMoodAnalysisAndCompetencyScore(getSocioEmotionalDataAnalyticsRequest);

            graphData_en.put("Grade", values.get("en"));
            graphData_es.put("Grado", values.get("es"));
        }

        LinkedHashMap<String, Object> graphData = new LinkedHashMap<>();
        graphData.put("en", LabelAndDataHelper.getLabelsAndMultiDatasets(graphData_en));
        if (Language.isSpanish()) {
            graphData.put("es", LabelAndDataHelper.getLabelsAndMultiDatasets(graphData_es));
        }

        return graphData;
    }

    /**
     * Counts moods for the matching students and gives each mood with at least one report a score
     * averaged over the socio-emotional test results of the students who reported it. Each map
     * entry is [count, score]. A mood with no reports or no results keeps the score its
     * MoodOccuranceAndCompetencyScore was constructed with.
     */
    public LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> getMoodAnalysisAndCompetencyScore(GetDataDashBoardRequest request) {
        System.out.println("----------------------------MODD_ANALYSIS_AND_COMPETENCY_SCORE--------------------------------------");
        List<Long> student_ids = studentCriteriaRepository.getStudentIdsByDemographics(request, false, false);

        List<MoodUpdate> moodUpdateList = getMoodUpdateByStudentIds(student_ids, request.getFromDate(), request.getToDate());

        // Unsorted, so entries follow the mood sort index.
        LinkedList<MoodOccuranceAndCompetencyScore> moodOccurances = getMoodAnalysisCompetencyScore(moodUpdateList, false);

        LinkedHashMap<String, LinkedList<Double>> graphData_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Double>> graphData_es = new LinkedHashMap<>();

        Long socio_emotional_test_question_type_id = request.getSocio_emotional_test_question_type_id();

        for (int i = 0; i < moodOccurances.size(); i++) {
            // The student ids collected for this mood select the test results within the request
            // range. A student appears once per matching update, so a student who reported the
            // mood three times is recorded three times.
            if (moodOccurances.get(i).getCount() > 0 && AppUtils.isNotNullOrEmpty(moodOccurances.get(i).getStudentIds())) {
                List<SocioEmotionalTestResult> values = socioEmotionalTestResultService
                        .getSocioEmotionalTestResultByStudentIds(moodOccurances.get(i).getStudentIds(), request.getFromDate(), request.getToDate());
                // Without a question type, the stored total score of each result is used. For
                // example, scores 12 and 18 are summed to 30 and averaged over 2 results.
                if (socio_emotional_test_question_type_id == null) {
                    if (!values.isEmpty()) {
                        Double score = 0.0;

                        for (SocioEmotionalTestResult test : values) {
                            score = score + test.getScore();
                        }
                        moodOccurances.get(i).setScore(DigitUtils.formatDoubleInTwoDigit(DigitUtils.getAverage(score, (double) values.size())));
                    }

                } else {

                    // With a question type, scores are rebuilt from answers limited to that type's
                    // questions. All options and the type's questions are reloaded here for every
                    // mood with reports.
                    SocioEmotionalTestDataWrapper s = new SocioEmotionalTestDataWrapper();
                    s.setOptions(socioEmotionalTestQuestionOptionRepository.findAll());
                    s.setQuestions(socioEmotionalTestQuestionRepository.findBySocioEmotionalTestQuestionTypeId(socio_emotional_test_question_type_id));

                    if (!values.isEmpty()) {
                        Double score = 0.0;

                        for (SocioEmotionalTestResult test : values) {

                            Double total_score = 0.0;

                            // Answers are read per test result, so the cost grows with results
                            // times questions times answers times options.
                            List<SocioEmotionalTestAnswer> socioEmotionalTestAnswers = socioEmotionalTestAnswerRepository.findBySocioEmotionalTestResultId(test.getSocio_emotional_test_result_id());

                            for (int q = 0; q < s.getQuestions().size(); q++) {

                                SocioEmotionalTestQuestion socioEmotionalTestQuestion = s.getQuestions().get(q);

                                for (int a = 0; a < socioEmotionalTestAnswers.size(); a++) {

                                    // An answer counts only if it belongs to a question of the
                                    // chosen type. Answers to other questions add nothing, so a
                                    // test with no such answers scores 0 and still counts in the
                                    // average.
                                    if (socioEmotionalTestQuestion.getSocio_emotional_test_question_id() == socioEmotionalTestAnswers.get(a).getSocio_emotional_test_question_id()) {

                                        SocioEmotionalTestAnswer socioEmotionalTestAnswer = socioEmotionalTestAnswers.get(a);

                                        for (int o = 0; o < s.getOptions().size(); o++) {

                                            if (socioEmotionalTestAnswer.getSocio_emotional_test_question_option_id() == s.getOptions().get(o).getSocio_emotional_test_question_option_id()) {

                                                SocioEmotionalTestQuestionOption socioEmotionalTestQuestionOption =
                                                        s.getOptions().get(o);

                                                // Reversed questions take the option's
                                                // reverse_weight instead of its weight. For example,
                                                // an option weighted 1 with reverse weight 4 adds 4
                                                // on a reversed question.
                                                if (socioEmotionalTestQuestion.isReversed()) {
                                                    total_score = total_score + socioEmotionalTestQuestionOption.getReverse_weight();
                                                } else {
                                                    total_score = total_score + socioEmotionalTestQuestionOption.getWeight();
                                                }
                                                System.out.println("total_score = " + total_score);
                                                // Only the first option with the answer's option id
                                                // is used.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            score = score + total_score;
                            System.out.println("test id " + test.getSocio_emotional_test_result_id() + "  score = " + score);
                        }
                        // The average is the sum of per-test totals divided by the number of
                        // results. For example, totals 6 and 8 average to 7.0.
                        moodOccurances.get(i).setScore(DigitUtils.formatDoubleInTwoDigit(DigitUtils.getAverage(score, (double) values.size())));
                    }
                }
            }
            LinkedList<Double> list = new LinkedList<>();
            // The Integer count is widened to double so that the count and the score share one
            // list type for charting.
            list.add(DigitUtils.formatDoubleInTwoDigit((double) moodOccurances.get(i).getCount()));
            list.add(DigitUtils.formatDoubleInTwoDigit(moodOccurances.get(i).getScore()));

            graphData_en.put(moodOccurances.get(i).getMood(), list);
            graphData_es.put(moodOccurances.get(i).getMood_es(), list);
        }

        LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> graphData = new LinkedHashMap<>();
        graphData.put("en", graphData_en);
        if (Language.isSpanish()) {
            graphData.put("es", graphData_es);
        }

        return graphData;
    }

    /**
     * Starts with every mood from MoodRepository in sort-index order at count 0. It then adds 1
     * and the update's student id to each mood that MoodUpdateUtils.containsMood finds in the
     * update text. One update naming two moods adds to both.
     */
    public LinkedList<MoodOccuranceAndCompetencyScore> getMoodAnalysisCompetencyScore(List<MoodUpdate> moodUpdateList, boolean isSortData) {

        LinkedList<MoodOccuranceAndCompetencyScore> list = new LinkedList<>();

        for (MoodDTO m : moodRepository.getAllMoodsOrderBySortIndex()) {
            list.add(new MoodOccuranceAndCompetencyScore(m.getMood(), m.getMood_es(), 0));
        }

        for (MoodUpdate m : moodUpdateList) {

            for (MoodOccuranceAndCompetencyScore moodOccuranceAndCompetencyScore : list) {
                if (MoodUpdateUtils.containsMood(moodOccuranceAndCompetencyScore.getMood(), m.getText())) {
                    // The inner pass finds the entry by mood name and updates every entry with
                    // that name. With unique mood names this is the same entry as the outer
                    // loop's.
                    for (MoodOccuranceAndCompetencyScore o : list) {
                        if (o.getMood().equals(moodOccuranceAndCompetencyScore.getMood())) {
                            o.setCount(o.getCount() + 1);
                            o.getStudentIds().add(m.getStudent_id());
                        }
                    }
                }
            }
        }

        // Collections.sort is stable, so moods with equal counts stay in sort-index order.
        // count2.compareTo(count1) puts the largest count first.
        if (isSortData) {
            Collections.sort(list, new Comparator<MoodOccuranceAndCompetencyScore>() {
                @Override
                public int compare(MoodOccuranceAndCompetencyScore u1, MoodOccuranceAndCompetencyScore u2) {
                    Integer count1 = u1.getCount();
                    Integer count2 = u2.getCount();
                    return count2.compareTo(count1);
                }
            });
        }

        return list;
    }

    /**
     * Builds one count per mood, in sort-index order, from mood updates whose text contains that
     * mood. isHappinessAltitude switches to the repository's happiness-altitude mood set, and
     * isSortData orders the result by count, highest first. Moods never matched stay in the list
     * at 0.0.
     */
    @Override
    public LinkedList<MoodOccurance> getMoodAnalysisByMoodUpdate(List<MoodUpdate> moodUpdateList, boolean isSortData,
                                                                 boolean isHappinessAltitude) {

        LinkedList<MoodOccurance> list = new LinkedList<>();

        for (MoodDTO m : isHappinessAltitude ? moodRepository.getAllHappinessAltitudeMoodsOrderBySortIndex() : moodRepository.getAllMoodsOrderBySortIndex()) {
            list.add(new MoodOccurance(m.getMood(), m.getMood_es(), 0.0));
        }

        for (MoodUpdate m : moodUpdateList) {

            for (MoodOccurance moodOccurance : list) {
                if (MoodUpdateUtils.containsMood(moodOccurance.getMood(), m.getText())) {
                    for (MoodOccurance o : list) {
                        if (o.getMood().equals(moodOccurance.getMood())) {
                            // Counts are Doubles and are incremented by 1, so three matching
                            // updates give 3.0.
                            o.setCount(o.getCount() + 1);
                        }
                    }
                }
            }
        }

        if (isSortData) {
            // The sort is stable, so moods with equal counts keep their sort-index order.
            // getMostAndLeast depends on this to choose between ties.
            Collections.sort(list, new Comparator<MoodOccurance>() {
                @Override
                public int compare(MoodOccurance u1, MoodOccurance u2) {
                    Double count1 = u1.getCount();
                    Double count2 = u2.getCount();
                    return count2.compareTo(count1);
                }
            });
        }

        return list;
    }

    /**
     * Same tally as getMoodAnalysisByMoodUpdate, but it reads each activity's mood_update_after
     * text instead of mood update entities. A separate mood update query is not needed for
     * post-activity moods.
     */
    @Override
    public LinkedList<MoodOccurance> getMoodAnalysisByMoodUpdateAfter(List<ActivityDTO> activities, boolean isSortData, boolean isHappinessAltitude) {

        LinkedList<MoodOccurance> list = new LinkedList<>();

        for (MoodDTO m : isHappinessAltitude ? moodRepository.getAllHappinessAltitudeMoodsOrderBySortIndex() : moodRepository.getAllMoodsOrderBySortIndex()) {
            list.add(new MoodOccurance(m.getMood(), m.getMood_es(), 0.0));
        }

        for (ActivityDTO m : activities) {

            for (MoodOccurance moodOccurance : list) {
                if (MoodUpdateUtils.containsMood(moodOccurance.getMood(), m.getMood_update_after())) {
                    for (MoodOccurance o : list) {
                        if (o.getMood().equals(moodOccurance.getMood())) {
                            o.setCount(o.getCount() + 1);
                        }
                    }
                }
            }
        }

        if (isSortData) {
            Collections.sort(list, new Comparator<MoodOccurance>() {
                @Override
                public int compare(MoodOccurance u1, MoodOccurance u2) {
                    Double count1 = u1.getCount();
                    Double count2 = u2.getCount();
                    return count2.compareTo(count1);
                }
            });
        }

        return list;
    }

    /**
     * Returns exactly four values, in this order: updates per day, per week, per month and per
     * year over the range. Each is the update count passed to DigitUtils.getAverageBigDecimal with
     * the unit count DateUtils gives for the range in the given time zone. For example, 30 updates
     * over a range of 10 days pass 30 and 10 for the daily value.
     */
    public LinkedList<BigDecimal> getSelfReporting(List<Long> student_ids, Date fromDate, Date toDate,
                                                   TimeZone timeZone) {
        // An empty or null id list returns an empty list without querying, which leads to the four
        // zeros below.
        List<MoodUpdate> moodUpdateList = getMoodUpdateByStudentIds(student_ids, fromDate, toDate);

        LinkedList<BigDecimal> reportings = new LinkedList<>();

        if (AppUtils.isNotNullOrEmpty(moodUpdateList)) {
            Double size = (double) moodUpdateList.size();

            System.out.println("MoodUpdate List Size - " + size + " FromDate - " + DateUtils
                    .dayWitTimeFormat.format(fromDate) + " ToDate - " + DateUtils.dayWitTimeFormat.format(toDate));

            System.out.println("----------------------------Daily---------------------------------");
            // The period counts depend on the time zone, so the same instant range can give
            // different day or week counts for different zones.
            Double days = (double) DateUtils.getDayCountByFromDateAndToDate(fromDate, toDate, timeZone);
            BigDecimal dailyReporting = DigitUtils.getAverageBigDecimal(size, days);
            System.out.println("dailyReporting - " + dailyReporting + " = Size: " + size + " / Days: " + days);
            reportings.add(dailyReporting);

            System.out.println("----------------------------Weekly---------------------------------");
            Double weeks = (double) DateUtils.getWeekCountByFromDateAndToDate(fromDate, toDate, timeZone);
            BigDecimal weeklyReporting = DigitUtils.getAverageBigDecimal(size, weeks);
            System.out.println("weeklyReporting - " + weeklyReporting + " = Size: " + size + " / Weeks: " + weeks);
            reportings.add(weeklyReporting);

            System.out.println("----------------------------Monthly---------------------------------");
            Double months = (double) DateUtils.getMonthCountByFromDateAndToDate(fromDate, toDate, timeZone);
            BigDecimal monthlyReporting = DigitUtils.getAverageBigDecimal(size, months);
            System.out.println("monthlyReporting - " + monthlyReporting + " = Size: " + size + " / Months: " + months);
            reportings.add(monthlyReporting);

            System.out.println("----------------------------Yearly---------------------------------");
            Double years = (double) DateUtils.getYearCountByFromDateAndToDate(fromDate, toDate, timeZone);
            BigDecimal yearlyReporting = DigitUtils.getAverageBigDecimal(size, years);
            System.out.println("yearlyReporting - " + yearlyReporting + " = Size: " + size + " / Years: " + years);
            reportings.add(yearlyReporting);

        } else {
            // Four zeros keep the list the same length as in the non-empty case, so chart series
            // line up across demographic values.
            reportings.add(DigitUtils.formateZeroToBigDecimal());
            reportings.add(DigitUtils.formateZeroToBigDecimal());
            reportings.add(DigitUtils.formateZeroToBigDecimal());
            reportings.add(DigitUtils.formateZeroToBigDecimal());
        }
        return reportings;
    }

    /**
     * Loads the mood updates of the given students, oldest first. Only when both dates are given
     * does it limit them to createdAt between fromDate and toDate, where JPA between includes both
     * ends. A null or empty id list returns a new empty list without touching the database, so an
     * empty demographic group never falls through to all students.
     */
    @Override
    public List<MoodUpdate> getMoodUpdateByStudentIds(List<Long> student_ids, Date fromDate, Date toDate) {
        CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
        CriteriaQuery<MoodUpdate> query = criteriaBuilder.createQuery(MoodUpdate.class);

        Root<MoodUpdate> root = query.from(MoodUpdate.class);

        List<Predicate> predicates = new ArrayList<>();

        if (AppUtils.isNotNullOrEmpty(student_ids)) {
            // The attribute names "student_id" and "createdAt" must match the MoodUpdate entity
            // fields, or the query fails when it is built.
            predicates.add(criteriaBuilder.in(root.get("student_id")).value(student_ids));

            // With only one date given, no date filter is applied at all, and every update of the
            // students is returned.
            if (fromDate != null && toDate != null) {
                System.out.println("getMoodUpdateByStudentIds FromDate " + DateUtils
                        .dailyDateFormat.format(fromDate) + " - ToDate " + DateUtils.dailyDateFormat.format(toDate));
                predicates.add(criteriaBuilder.between(root.<Date>get("createdAt"), fromDate, toDate));
            }

            // Ascending createdAt order is applied here. The tallying callers do not depend on it.
            query.where(predicates.toArray(new Predicate[]{}))
                    .orderBy(criteriaBuilder.asc(root.get("createdAt")));

            TypedQuery<MoodUpdate> typedQuery = entityManager.createQuery(query);
            List<MoodUpdate> moodUpdateList = typedQuery.getResultList();
            System.out.println("MoodUpdate Count = " + moodUpdateList.size());

            return moodUpdateList;
        }
        return new ArrayList<>();
    }

    /**
     * Copies the timeline, question type id, graph type, dates and time zone, but none of the
     * demographic lists. Callers add the one dimension they need, which keeps each dimension's
     * student query independent of the others.
     */
    private GetDataDashBoardRequest getGetDataDashBoardRequestWithReqeuest(GetDataDashBoardRequest request) {
        GetDataDashBoardRequest getDataDashBoardRequest = new GetDataDashBoardRequest();

        getDataDashBoardRequest.setTimeLine(request.getTimeLine());
        getDataDashBoardRequest.setSocio_emotional_test_question_type_id(request.getSocio_emotional_test_question_type_id());
        getDataDashBoardRequest.setGraphType(request.getGraphType());
        getDataDashBoardRequest.setFromDate(request.getFromDate());
        getDataDashBoardRequest.setToDate(request.getToDate());
        getDataDashBoardRequest.setTimeZone(request.getTimeZone());

        return getDataDashBoardRequest;
    }

    /**
     * Builds one row per activity from ActivityService.getMoodInsight: the student name when a
     * student is attached, the before and after moods with level of focus, and the guide post text
     * of the lesson found by the activity's entity id. A null mood is shown as "N/A", so a missing
     * mood with focus 4 reads "N/A (4)".
     */
    @Override
    public LinkedList<MoodInsight> getMoodInsight(GetDataDashBoardRequest request) {
        LinkedList<MoodInsight> moodInsightList = new LinkedList<>();

        List<Activity> activities = activityService.getMoodInsight(request);

        for (Activity activity : activities) {
            MoodInsight moodInsight = new MoodInsight();

            if (activity.getStudent() != null) {
                moodInsight.setStudent_name(activity.getStudent().getFirst_name() + " " + activity.getStudent()
                        .getLast_name());
            }

            moodInsight.setMood_before(getNAIfNull(activity.getMood_update_before()) + " (" + activity
                    .getLevel_of_focus_before() + ")");

            // One lesson lookup per activity. An activity whose entity id matches no lesson still
            // produces a row, with no video set.
            Lesson lesson = lessonRepository.findByLessonId(activity.getEntity_id());
            if (lesson != null) {
                moodInsight.setVideo_watched(lesson.getGuide_post_text());
            }

            moodInsight.setMood_after(getNAIfNull(activity.getMood_update_after()) + " (" + activity
                    .getLevel_of_focus_after() + ")");

            moodInsightList.add(moodInsight);
        }

        return moodInsightList;
    }

    /**
     * Same row building as getMoodInsight, over the activities ActivityService returns for the
     * instructor in the request.
     */
    @Override
    public LinkedList<MoodInsight> getMoodInsightByInstructerId(GetDataDashBoardRequest request) {
        LinkedList<MoodInsight> moodInsightList = new LinkedList<>();

        List<Activity> activities = activityService.getMoodInsightByInstructerId(request);

        for (Activity activity : activities) {
            MoodInsight moodInsight = new MoodInsight();

            if (activity.getStudent() != null) {
                moodInsight.setStudent_name(activity.getStudent().getFirst_name() + " " + activity.getStudent()
                        .getLast_name());
            }

            moodInsight.setMood_before(getNAIfNull(activity.getMood_update_before()) + " (" + activity
                    .getLevel_of_focus_before() + ")");

            Lesson lesson = lessonRepository.findByLessonId(activity.getEntity_id());
            if (lesson != null) {
                moodInsight.setVideo_watched(lesson.getGuide_post_text());
            }

            moodInsight.setMood_after(getNAIfNull(activity.getMood_update_after()) + " (" + activity
                    .getLevel_of_focus_after() + ")");
            moodInsightList.add(moodInsight);
        }

        return moodInsightList;
    }

    /**
     * Builds before/after rows for post activities from the criteria repository. Activities whose
     * entity id matches no post are skipped, and no student name is set here.
     */
    @Override
    public LinkedList<MoodInsightPost> getMoodInsightPost(GetDataDashBoardRequest request) {

        LinkedList<MoodInsightPost> moodInsightPostList = new LinkedList<>();

        List<ActivityDTO> activities = activityCriteriaRepository.getMoodInsightPost(request);

        for (ActivityDTO activity : activities) {
            // One post lookup per activity, so the number of queries grows with the number of
            // activities.
            PostDTO post = postRepository.findById(activity.getEntity_id());
            if (post != null) {

                MoodInsightPost moodInsightPost = new MoodInsightPost();

                moodInsightPost.setMood_before(getNAIfNull(activity.getMood_update_before()) + " (" + activity
                        .getLevel_of_focus_before() + ")");
                moodInsightPost.setPost_type(post.getPost_type());
                moodInsightPost.setPost_viewed(post.getPost_title());
                moodInsightPost.setMood_after(getNAIfNull(activity.getMood_update_after()) + " (" + activity
                        .getLevel_of_focus_after() + ")");
                moodInsightPostList.add(moodInsightPost);
            }
        }

        return moodInsightPostList;
    }

    /**
     * Tallies before and after moods over the same post activities as getMoodInsightPost. The
     * language argument, not the current Language setting, decides whether Spanish maps are added.
     */
    public LinkedHashMap<String, MoodInsightsPostBeforeAfterResponse> getMoodBeforeAndMoodAfter(
            GetDataDashBoardRequest request, String language) {

        List<ActivityDTO> activities = activityCriteriaRepository.getMoodInsightPost(request);
        return getMoodInsightsPostByActivities(activities, language);
    }

    /**
     * Loads the instructor-scoped post activities and builds their rows through
     * getMoodInsightPostByActivities.
     */
    @Override
    public LinkedList<MoodInsightPost> getMoodInsightPostInstructor(GetDataDashBoardRequest request) {

        List<Activity> activities = activityService.getMoodInsightPostByInstructerId(request);
        return getMoodInsightPostByActivities(activities);
    }

    /**
     * Same as the instructor variant, but ActivityService selects activities by the parent id in
     * the request.
     */
    @Override
    public LinkedList<MoodInsightPost> getMoodInsightPostParent(GetDataDashBoardRequest request) {

        List<Activity> activities = activityService.getMoodInsightPostByParentId(request);
        return getMoodInsightPostByActivities(activities);
    }

    /**
     * Turns activities into post rows with the student name, moods with level of focus, post type
     * and title. Activities whose post is missing are dropped. When Spanish is on, it also fills
     * the Spanish title and Spanish mood names.
     */
    public LinkedList<MoodInsightPost> getMoodInsightPostByActivities(List<Activity> activities) {

        LinkedList<MoodInsightPost> moodInsightPostList = new LinkedList<>();

        for (Activity activity : activities) {
            PostDTO post = postRepository.findById(activity.getEntity_id());

            if (post != null) {

                MoodInsightPost moodInsightPost = new MoodInsightPost();

                if (activity.getStudent() != null) {
                    moodInsightPost.setStudent_name(activity.getStudent().getFirst_name() + " " + activity.getStudent()
                            .getLast_name());
                }

                moodInsightPost.setMood_before(getNAIfNull(activity.getMood_update_before()) + " (" + activity
                        .getLevel_of_focus_before() + ")");
                moodInsightPost.setPost_type(post.getPost_type());
                moodInsightPost.setPost_viewed(post.getPost_title());
                moodInsightPost.setMood_after(getNAIfNull(activity.getMood_update_after()) + " (" + activity
                        .getLevel_of_focus_after() + ")");

                if (Language.isSpanish()) {
                    moodInsightPost.setPost_viewed_es(post.getPost_title_es());

                    // The Spanish mood name is looked up by the exact stored mood text. A null or
                    // unmatched text gives "N/A", for example "N/A (2)".
                    MoodDTO moodBefore = moodRepository.findByMood(activity.getMood_update_before());
                    moodInsightPost.setMood_before_es(getESNAIfMoodNull(moodBefore) + " (" + activity
                            .getLevel_of_focus_before() + ")");

                    MoodDTO moodAfter = moodRepository.findByMood(activity.getMood_update_after());
                    moodInsightPost.setMood_after_es(getESNAIfMoodNull(moodAfter) + " (" + activity
                            .getLevel_of_focus_after() + ")");
                }
                moodInsightPostList.add(moodInsightPost);

            }
        }

        return moodInsightPostList;
    }

    /**
     * Replaces only null with "N/A". An empty string is returned unchanged.
     */
    private String getNAIfNull(String strValue) {
        if (strValue == null) {
            return "N/A";
        }
        return strValue;
    }

    /**
     * Falls back to "N/A" when no mood was found. Otherwise it returns the mood's Spanish name,
     * which is not itself checked for null.
     */
    private String getESNAIfMoodNull(MoodDTO mood) {
        if (mood == null) {
            return "N/A";
        }
        return mood.getMood_es();
    }

    /**
     * Tallies before and after moods across the activities. For each mood it returns [count,
     * percentage of activities], wrapped per language in a MoodInsightsPostBeforeAfterResponse.
     * Both lists start from the full mood set in sort-index order, so moods nobody chose appear
     * with 0.0.
     */
    public LinkedHashMap<String, MoodInsightsPostBeforeAfterResponse> getMoodInsightsPostByActivities(
            List<ActivityDTO> activities, String language) {

        LinkedList<MoodOccurance> listBefore = new LinkedList<>();
        LinkedList<MoodOccurance> listAfter = new LinkedList<>();

        for (MoodDTO m : moodRepository.getAllMoodsOrderBySortIndex()) {
            listBefore.add(new MoodOccurance(m.getMood(), m.getMood_es(), 0.0));
            listAfter.add(new MoodOccurance(m.getMood(), m.getMood_es(), 0.0));
        }

        // Before and after are tallied in separate lists, so an activity whose before text names A
        // and after text names B adds 1 to A in listBefore and 1 to B in listAfter.
        for (ActivityDTO activity : activities) {
            for (MoodOccurance moodOccurance : listBefore) {
                if (MoodUpdateUtils.containsMood(moodOccurance.getMood(), activity.getMood_update_before())) {
                    for (MoodOccurance o : listBefore) {
                        if (o.getMood().equals(moodOccurance.getMood())) {
                            o.setCount(o.getCount() + 1);
                        }
                    }
                }
            }

            for (MoodOccurance moodOccurance : listAfter) {
                if (MoodUpdateUtils.containsMood(moodOccurance.getMood(), activity.getMood_update_after())) {
                    for (MoodOccurance o : listAfter) {
                        if (o.getMood().equals(moodOccurance.getMood())) {
                            o.setCount(o.getCount() + 1);
                        }
                    }
                }
            }
        }

        LinkedHashMap<String, LinkedList<Double>> before_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Double>> before_es = new LinkedHashMap<>();

        for (MoodOccurance o : listBefore) {
            LinkedList<Double> list = new LinkedList<>();
            list.add(DigitUtils.formatDoubleInTwoDigit(o.getCount()));
            // The denominator is the number of activities, not the number of matches. For example,
            // a count of 1 among 4 activities is passed as 1 against 4. Percentages need not sum
            // to 100, because an activity may match several moods or none.
            list.add(DigitUtils.getPercentageInTwoDigit(o.getCount(), (double) activities.size()));
            before_en.put(o.getMood(), list);
            // Uses the explicit language argument, unlike the other methods, which read the
            // current Language setting.
            if (Language.isSpanish(language)) {
                before_es.put(o.getMood_es(), list);
            }
        }

        LinkedHashMap<String, LinkedList<Double>> after_en = new LinkedHashMap<>();
        LinkedHashMap<String, LinkedList<Double>> after_es = new LinkedHashMap<>();
        for (MoodOccurance o : listAfter) {
            LinkedList<Double> list = new LinkedList<>();
            list.add(DigitUtils.formatDoubleInTwoDigit(o.getCount()));
            list.add(DigitUtils.getPercentageInTwoDigit(o.getCount(), (double) activities.size()));
            after_en.put(o.getMood(), list);
            if (Language.isSpanish(language)) {
                after_es.put(o.getMood_es(), list);
            }
        }

        LinkedHashMap<String, MoodInsightsPostBeforeAfterResponse> graphData = new LinkedHashMap<>();
        // The "en" entry is always present. The "es" entry is added only for Spanish, and then
        // both entries share the same count/percentage lists.
        graphData.put("en", new MoodInsightsPostBeforeAfterResponse(before_en, after_en));
        if (Language.isSpanish(language)) {
            graphData.put("es", new MoodInsightsPostBeforeAfterResponse(before_es, after_es));
        }
        return graphData;
    }
}
