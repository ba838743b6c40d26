/*
 * REST endpoints under api/data that turn stored student records into chart data: socio-emotional
 * scores, assessment grades, mood counts, SEL analytics and mood insights, at student, class,
 * instructor and school level. Some endpoints only hand the request to DataService. The others
 * gather the students in scope, query repositories per student, and fold rows into wrapper lists
 * with a linear search per row. Class and school scopes build their student lists through
 * ClassService, and school scope walks instructors, then classes, then students. The
 * assessment-master and insight endpoints also resolve the Authorization token through AuthService
 * to pick moods or a response language.
 */
package com.fenvidor.focus.server.data.controller;

import com.fenvidor.focus.server.assessment.model.AssessmentOccurrence;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.client.MoodAndStandardClient;
import com.fenvidor.focus.server.configuration.repository.ConfigurationRepository;
import com.fenvidor.focus.server.data.model.MoodOccurance;
import com.fenvidor.focus.server.data.request.DataApiRequest;
import com.fenvidor.focus.server.data.service.DataService;
import com.fenvidor.focus.server.data.wrapper.AssessmentDataWrapper;
import com.fenvidor.focus.server.data.wrapper.SocioEmotionalDataWrapper;
import com.fenvidor.focus.server.dataset.model.AssessmentCategory;
import com.fenvidor.focus.server.dataset.service.DataSetService;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.group.repository.ClassRepository;
import com.fenvidor.focus.server.group.service.ClassService;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.repository.InstructorRepository;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.lesson.entity.Lesson;
import com.fenvidor.focus.server.lesson.repository.LessonRepository;
import com.fenvidor.focus.server.lessonrecord.entity.LessonRecord;
import com.fenvidor.focus.server.lessonrecord.repository.LessonRecordRepository;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.mood.repository.MoodRepository;
import com.fenvidor.focus.server.moodandstandard.dto.MoodAndStandardDTO;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.moodupdate.repository.MoodUpdateRepository;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.socioemotionaltestresult.entity.SocioEmotionalTestResult;
import com.fenvidor.focus.server.socioemotionaltestresult.repository.SocioEmotionalTestResultRepository;
import com.fenvidor.focus.server.standard.request.GetByStandardIdRequest;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.student.view.StudentView;
import com.fenvidor.focus.server.test.entity.Test;
import com.fenvidor.focus.server.test.repository.TestRepository;
import com.fenvidor.focus.server.testresult.entity.TestResult;
import com.fenvidor.focus.server.testresult.repository.TestResultRepository;
import com.fenvidor.focus.server.testresultgrade.entity.TestResultGrade;
import com.fenvidor.focus.server.testresultgrade.repository.TestResultGradeRepository;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Lets browser clients from one fixed origin call these endpoints cross-origin; other origins get
 * no CORS headers from this annotation.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/data")
public class DataController {

    private final InstructorRepository instructorRepository;
    private final MoodUpdateRepository moodUpdateRepository;
    private final ClassRepository classRepository;
    private final TestRepository testRepository;
    private final TestResultRepository testResultRepository;
    private final TestResultGradeRepository testResultGradeRepository;
    private final LessonRepository lessonRepository;
    private final LessonRecordRepository lessonRecordRepository;
    private final SocioEmotionalTestResultRepository socioEmotionalTestResultRepository;
    private final MoodRepository moodRepository;
    private final DataSetService dataSetService;
    private final DataService dataService;

    private final ConfigurationRepository configurationRepository;
    private final ClassService classService;
    private final StudentRepository studentRepository;
    private final AuthService authService;
    private final MoodAndStandardClient moodAndStandardClient;

    /**
     * Spring fills every dependency through this single constructor, so each final field is set
     * once and shared by all request threads.
     */
    public DataController(InstructorRepository instructorRepository, MoodUpdateRepository moodUpdateRepository,
                          ClassRepository classRepository, TestRepository testRepository,
                          TestResultRepository testResultRepository, TestResultGradeRepository testResultGradeRepository,
                          LessonRepository lessonRepository, LessonRecordRepository lessonRecordRepository,
                          SocioEmotionalTestResultRepository socioEmotionalTestResultRepository, MoodRepository moodRepository,
                          DataSetService dataSetService, DataService dataService, ConfigurationRepository configurationRepository,
                          ClassService classService, StudentRepository studentRepository, AuthService authService,
                          MoodAndStandardClient moodAndStandardClient) {
        this.instructorRepository = instructorRepository;
        this.moodUpdateRepository = moodUpdateRepository;
        this.classRepository = classRepository;
        this.testRepository = testRepository;
        this.testResultRepository = testResultRepository;
        this.testResultGradeRepository = testResultGradeRepository;
        this.lessonRepository = lessonRepository;
        this.lessonRecordRepository = lessonRecordRepository;
        this.socioEmotionalTestResultRepository = socioEmotionalTestResultRepository;
        this.moodRepository = moodRepository;
        this.dataSetService = dataSetService;
        this.dataService = dataService;
        this.configurationRepository = configurationRepository;
        this.classService = classService;
        this.studentRepository = studentRepository;
        this.authService = authService;
        this.moodAndStandardClient = moodAndStandardClient;
    }

    /**
     * Returns at most one socio-emotional result per calendar day for one student, oldest day
     * first, within the request's date range.
     */
    @PostMapping("/get/socio/emotional/data")
    public ResponseEntity<List<SocioEmotionalTestResult>> getSocioEmotionalRecords(
            @RequestBody DataApiRequest request) {
        // This formatter, set to the request's time zone, only feeds the two diagnostic prints
        // below; the query and the day grouping don't use it.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss:SSSZ", Locale.getDefault());
        dateFormat.setTimeZone(request.getTimeZone());

        System.out.println(dateFormat.format(request.getFromDate()));
        System.out.println(dateFormat.format(request.getToDate()));

        // The range sent to the repository comes from DateUtils strings, not from the
        // time-zone-aware formatter above.
        String from_date = DateUtils.getDateInString(request.getFromDate());
        String to_date = DateUtils.getDateInString(request.getToDate());
        System.out.println(from_date);
        System.out.println(to_date);

        // Day keys use the requester's time zone, so two results near midnight fall on the
        // calendar day the requester saw, not the server's.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(request.getTimeZone());

        // The repository returns rows newest first; the de-duplication below depends on that
        // order.
        List<SocioEmotionalTestResult> results = socioEmotionalTestResultRepository.findByStudentIdOrderByCreatedAtLatestToOldestBetweenFromDateAndEndDate(request.getStudent_id(), from_date, to_date);

        String date = null;

        // Results come latest first; keep only the first one of each day
        List<SocioEmotionalTestResult> socioEmotionalTestResults = new ArrayList<>(results);
        for (SocioEmotionalTestResult t : results) {
            String createdAt = format.format(t.getCreatedAt());
            // Comparing only with the last kept day works because same-day rows sit next to each
            // other in the sorted list; with rows at 18:00, 09:00 and the previous day's 20:00,
            // the 09:00 row is dropped and the 18:00 row stays.
            if (date != null && date.equals(createdAt)) {
                // Removal happens on the copy, so the loop over the original list keeps going
                // without a concurrent modification error.
                socioEmotionalTestResults.remove(t);
                continue;
            }
            date = createdAt;
        }

        // Re-sorts the kept rows oldest first, reversing the repository order.
        Collections.sort(socioEmotionalTestResults, Comparator.comparing(SocioEmotionalTestResult::getCreatedAt));

        return new ResponseEntity<>(socioEmotionalTestResults, HttpStatus.OK);
    }

    /**
     * Averages socio-emotional scores per calendar month across all of an instructor's students
     * who finished first login and had their access code accepted.
     */
    @PostMapping("/get/socio/emotional/data/by/instructor")
    public ResponseEntity<List<SocioEmotionalDataWrapper>> getSocioEmotionalRecordsByInstructor(
            @RequestBody DataApiRequest request) {
        String from_date = DateUtils.getDateInString(request.getFromDate());
        String to_date = DateUtils.getDateInString(request.getToDate());

        List<Student> students = studentRepository.findByInstructorIdWhichCompletedFirstLoginAndAccessCodeAcceptedOrderByFirstNameASC(request.getInstructor_id());

        List<SocioEmotionalDataWrapper> list = new ArrayList<>();

        for (Student s : students) {

            List<SocioEmotionalTestResult> results = socioEmotionalTestResultRepository.findByStudentIdAndBetweenFromDateAndEndDate(s.getStudent_id(), from_date, to_date);

            for (SocioEmotionalTestResult t : results) {
                boolean found = false;

                for (SocioEmotionalDataWrapper sdw : list) {
                    // java.util.Date months are zero-based and years count from 1900, so a result
                    // created in March 2023 gives getMonth() 2 and getYear() 123, which map to
                    // month 3 and year 2023.
                    if (t.getCreatedAt().getMonth() + 1 == sdw.month && t.getCreatedAt().getYear() + 1900 == sdw.year) {
                        // Each month and year pair gets only one wrapper, because a wrapper is
                        // added only when no match was found, so at most one wrapper takes each
                        // score.
                        sdw.score += t.score;
                        sdw.count++;
                        found = true;
                    }
                }
                if (!found) {
                    list.add(new SocioEmotionalDataWrapper(t.score, 1, t.getCreatedAt().getMonth() + 1,
                            t.getCreatedAt().getYear() + 1900));
                }

            }
        }

        // Turns each running sum into a mean: scores 6, 8 and 7 in one month give sum 21, count 3,
        // average 7. Count is at least 1 for every wrapper, so there is no division by zero.
        for (SocioEmotionalDataWrapper a : list) {
            a.score /= a.count;
        }

        // Sorts chronologically, year first and then month, because the wrappers were appended in
        // the order months were first seen.
        Collections.sort(list, Comparator.comparing(SocioEmotionalDataWrapper::getYear)
                .thenComparing(SocioEmotionalDataWrapper::getMonth));

        return new ResponseEntity<>(list, HttpStatus.OK);
    }

    /**
     * Class-level socio-emotional data is built entirely in DataService.
     */
    @PostMapping("/get/socio/emotional/data/by/class")
    public ResponseEntity<Object> getSocioEmotionalRecordsByClass(@RequestBody DataApiRequest request) {
        return new ResponseEntity<>(dataService.getSocioEmotionalRecordsByClass(request), HttpStatus.OK);
    }

    /**
     * Averages the latest grade per test over every lesson record of every student in the class,
     * giving one wrapper per test.
     */
    @GetMapping("/get/assessment/data/by/class")
    public ResponseEntity<List<AssessmentDataWrapper>> getAssessmentByClass(
            @RequestParam(value = "class_id", defaultValue = "aEn24") Long class_id) {
        List<StudentView> studentViews = classService.findStudentsByClassId(class_id);
        List<AssessmentDataWrapper> list = new ArrayList<>();

        for (StudentView studentView : studentViews) {
            List<LessonRecord> lessonRecords = lessonRecordRepository.findByStudentId(studentView.getStudent_id());

            for (LessonRecord l : lessonRecords) {
                AssessmentDataWrapper adw = new AssessmentDataWrapper();

                // A lesson or test that can't be found ends the whole request with 404, discarding
                // any rows already gathered.
                Lesson lesson = lessonRepository.findById(l.getLesson_id()).orElse(null);
                if (lesson == null) {
                    return new ResponseEntity<>(HttpStatus.NOT_FOUND);
                }
                adw.setLesson(lesson);

                Test test = testRepository.findById(lesson.getTest_id()).orElse(null);
                if (test == null) {
                    return new ResponseEntity<>(HttpStatus.NOT_FOUND);
                }
                adw.setTest(test);

                // Only the student's most recent attempt at the test counts; earlier attempts
                // don't affect the average.
                TestResult testResult = testResultRepository.findMostRecentByStudent(test.getTest_id(),
                        studentView.getStudent_id());

                // With no result at all, the wrapper keeps whatever grade it started with. A
                // result with no grade row counts as 0, which pulls the average down.
                if (testResult != null) {
                    TestResultGrade trg = testResultGradeRepository.findByTestResultId(testResult.getTest_result_id());
                    if (trg != null) {
                        adw.setGrade(trg.getGrade());
                    } else {
                        adw.setGrade(0f);
                    }
                    adw.setTestResult(testResult);
                }

                // Rows are merged by test id, so several lessons that share one test and several
                // students all add to one entry.
                boolean found = false;
                for (AssessmentDataWrapper a : list) {
                    if (a.getTest().getTest_id() == adw.getTest().getTest_id()) {
                        a.setCount(a.getCount() + 1);
                        a.setGrade(a.getGrade() + adw.getGrade());
                        found = true;
                    }
                }
                if (!found) {
                    // The first row for a test becomes the entry itself. With a fresh count of
                    // zero, grades 80 and 60 from two students end as sum 140, count 2.
                    adw.setCount(adw.getCount() + 1);
                    list.add(adw);
                }
            }
        }

        // Divides each summed grade by its count, so the example above becomes 70.
        for (AssessmentDataWrapper a : list) {
            a.setGrade(a.getGrade() / a.getCount());
        }

        return new ResponseEntity<>(list, HttpStatus.OK);
    }

    /**
     * Lists one wrapper per lesson record of a single student with its lesson, test, latest result
     * and grade; nothing is merged or averaged here.
     */
    @GetMapping("/get/assessment/data")
    public ResponseEntity<List<AssessmentDataWrapper>> getRecords(
            @RequestParam(value = "student_id", defaultValue = "aEn24") Long student_id) {
        List<AssessmentDataWrapper> list = new ArrayList<>();
        List<LessonRecord> lessonRecords = lessonRecordRepository.findByStudentId(student_id);

        for (LessonRecord l : lessonRecords) {
            AssessmentDataWrapper adw = new AssessmentDataWrapper();

            Lesson lesson = lessonRepository.findById(l.getLesson_id()).orElse(null);
            // As in the class variant, one dangling lesson or test id makes the whole response
            // 404.
            if (lesson == null) {
                return new ResponseEntity<>(HttpStatus.NOT_FOUND);
            }
            adw.setLesson(lesson);

            Test test = testRepository.findById(lesson.getTest_id()).orElse(null);
            if (test == null) {
                return new ResponseEntity<>(HttpStatus.NOT_FOUND);
            }
            adw.setTest(test);

            TestResult testResult = testResultRepository.findMostRecentByStudent(test.getTest_id(), student_id);

            if (testResult != null) {
                TestResultGrade trg = testResultGradeRepository.findByTestResultId(testResult.getTest_result_id());
                if (trg != null) {
                    adw.setGrade(trg.getGrade());
                } else {
                    adw.setGrade(0f);
                }
                adw.setTestResult(testResult);
            }

            list.add(adw);
        }
        return new ResponseEntity<>(list, HttpStatus.OK);

    }

    /**
     * The four SEL analytics endpoints pass the request straight to DataService and return its
     * result unchanged.
     */
    @PostMapping("/get/sel/analytics")
    public ResponseEntity<Object> getSELAnalytics(@RequestBody DataApiRequest request) {
        return new ResponseEntity<>(dataService.getSELAnalytics(request), HttpStatus.OK);
    }

    @PostMapping("/get/sel/analytics/by/instructor")
    public ResponseEntity<List<AssessmentOccurrence>> getSELAnalyticsByInstructor(@RequestBody DataApiRequest request) {
        return new ResponseEntity<>(dataService.getSELAnalyticsByInstructor(request), HttpStatus.OK);
    }

    @PostMapping("/get/sel/analytics/by/class")
    public ResponseEntity<Object> getSELAnalyticsByClass(@RequestBody DataApiRequest request) {
        return new ResponseEntity<>(dataService.getSELAnalyticsByClass(request), HttpStatus.OK);
    }

    @PostMapping("/get/sel/analytics/by/school")
    public ResponseEntity<Object> getSELAnalyticsBySchool(@RequestBody DataApiRequest request) {
        return new ResponseEntity<>(dataService.getSELAnalyticsBySchool(request), HttpStatus.OK);
    }

    /**
     * Counts how many of a student's mood updates in the date range match each known mood,
     * returning every mood in sort-index order, including those counted zero.
     */
    @PostMapping("/get/mood/analysis")
    public ResponseEntity<List<MoodOccurance>> getMoodAnalysis(@RequestBody DataApiRequest request) {
        List<MoodOccurance> list = new ArrayList<>();

        List<MoodDTO> allMoods = this.moodRepository.getAllMoodsOrderBySortIndex();

        for (MoodDTO m : allMoods) {
            // Each mood starts at 0 so moods never chosen still appear in the result.
            list.add(new MoodOccurance(m.getMood(), m.getMood_es(), 0D));
        }

        List<MoodUpdateDTO> moodUpdates = moodUpdateRepository.findByStudentIdAndBetweenFromDateAndEndDate(request.getStudent_id(),
                request.getFromDate(), request.getToDate());

        for (MoodUpdateDTO m : moodUpdates) {
            for (MoodOccurance moodOccurance : list) {
                // A match needs the update text to equal the mood name after trimming and ignoring
                // case; text that only contains the mood word doesn't count.
                if (this.containsMood(moodOccurance.getMood(), m.getText())) {
                    // Raises every entry with the matched mood name; with unique names this adds
                    // exactly one per matching update.
                    for (MoodOccurance o : list) {
                        if (o.getMood().equals(moodOccurance.getMood())) {
                            o.setCount(o.getCount() + 1D);
                        }
                    }
                }
            }
        }

        return new ResponseEntity<>(list, HttpStatus.OK);
    }

    /**
     * Same counting as the student version, summed over every student in the class and then
     * divided by the class size.
     */
    @PostMapping("/get/mood/analysis/by/class")
    public ResponseEntity<List<MoodOccurance>> getMoodAnalysisByClass(@RequestBody DataApiRequest request) {
        List<MoodOccurance> list = new ArrayList<>();
        List<StudentView> studentViews = classService.findStudentsByClassId(request.getClass_id());

        List<MoodDTO> allMoods = this.moodRepository.getAllMoodsOrderBySortIndex();

        for (MoodDTO m : allMoods) {
            list.add(new MoodOccurance(m.getMood(), m.getMood_es(), 0D));
        }

        for (StudentView studentView : studentViews) {
            List<MoodUpdateDTO> moodUpdates = moodUpdateRepository.findByStudentIdAndBetweenFromDateAndEndDate(studentView.getStudent_id(),
                    request.getFromDate(), request.getToDate());

            for (MoodUpdateDTO m : moodUpdates) {
                for (MoodOccurance moodOccurance : list) {
                    if (this.containsMood(moodOccurance.getMood(), m.getText())) {
                        for (MoodOccurance o : list) {
                            if (o.getMood().equals(moodOccurance.getMood())) {
                                o.setCount(o.getCount() + 1D);
                            }
                        }
                    }
                }
            }
        }

        // The result is the mean number of matching updates per student: 6 matching updates over 3
        // students gives 2.0. An empty class skips the division, and its counts are all 0 since no
        // updates were read.
        for (MoodOccurance m : list) {
            if (studentViews.size() > 0) {
                m.setCount(m.getCount() / studentViews.size());
            }
        }

        return new ResponseEntity<>(list, HttpStatus.OK);
    }

    /**
     * School-level socio-emotional data is built entirely in DataService.
     */
    @PostMapping("/get/socio/emotional/data/by/school")
    public ResponseEntity<Object> getSocioEmotionalRecordsBySchool(@RequestBody DataApiRequest request) {
        return new ResponseEntity<>(dataService.getSocioEmotionalRecordsBySchool(request), HttpStatus.OK);
    }

    /**
     * Same per-test grade averaging as the class version, but over every student found through
     * each instructor's classes in the school.
     */
    @GetMapping("/get/assessment/data/by/school")
    public ResponseEntity<List<AssessmentDataWrapper>> getAssessmentBySchool(
            @RequestParam(value = "school_id", defaultValue = "aEn24") Long school_id) {
        List<Instructor> instructors = instructorRepository.findBySchoolId(school_id);
        List<StudentView> studentViews = new ArrayList<>();

        for (Instructor i : instructors) {
            // A student enrolled in several of these classes is added once per class, so their
            // grades count once for every enrollment.
            List<com.fenvidor.focus.server.group.entity.Class> classes = classRepository.findByInstructorId(i.getInstructor_id());
            for (com.fenvidor.focus.server.group.entity.Class c : classes) {
                studentViews.addAll(classService.findStudentsByClassId(c.getClass_id()));
            }
        }

        List<AssessmentDataWrapper> list = new ArrayList<>();
        for (StudentView studentView : studentViews) {
            List<LessonRecord> lessonRecords = lessonRecordRepository.findByStudentId(studentView.getStudent_id());

            for (LessonRecord l : lessonRecords) {
                AssessmentDataWrapper adw = new AssessmentDataWrapper();

                Lesson lesson = lessonRepository.findById(l.getLesson_id()).orElse(null);
                if (lesson == null) {
                    return new ResponseEntity<>(HttpStatus.NOT_FOUND);
                }
                adw.setLesson(lesson);

                Test test = testRepository.findById(lesson.getTest_id()).orElse(null);
                if (test == null) {
                    return new ResponseEntity<>(HttpStatus.NOT_FOUND);
                }
                adw.setTest(test);

                TestResult testResult = testResultRepository.findMostRecentByStudent(test.getTest_id(),
                        studentView.getStudent_id());

                if (testResult != null) {
                    TestResultGrade trg = testResultGradeRepository.findByTestResultId(testResult.getTest_result_id());
                    if (trg != null) {
                        adw.setGrade(trg.getGrade());
                    } else {
                        adw.setGrade(0f);
                    }
                    adw.setTestResult(testResult);
                }

                boolean found = false;
                for (AssessmentDataWrapper a : list) {
                    if (a.getTest().getTest_id() == adw.getTest().getTest_id()) {
                        a.setCount(a.getCount() + 1);
                        a.setGrade(a.getGrade() + adw.getGrade());
                        found = true;
                    }
                }
                if (!found) {
                    adw.setCount(adw.getCount() + 1);
                    list.add(adw);
                }
            }
        }

        for (AssessmentDataWrapper a : list) {
            a.setGrade(a.getGrade() / a.getCount());
        }

        return new ResponseEntity<>(list, HttpStatus.OK);
    }

    /**
     * School-wide mood counts averaged per student, with students gathered instructor by
     * instructor and class by class.
     */
    @PostMapping("/get/mood/analysis/by/school")
    public ResponseEntity<List<MoodOccurance>> getMoodAnalysisBySchool(@RequestBody DataApiRequest request) {
        List<Instructor> instructors = instructorRepository.findBySchoolId(request.getSchool_id());
        List<StudentView> studentViews = new ArrayList<>();

        for (Instructor i : instructors) {
            List<com.fenvidor.focus.server.group.entity.Class> classes = classRepository.findByInstructorId(i.getInstructor_id());
            for (com.fenvidor.focus.server.group.entity.Class c : classes) {
                // Duplicate students from shared classes are kept, so their updates are counted
                // again and they raise the divisor each time.
                studentViews.addAll(classService.findStudentsByClassId(c.getClass_id()));
            }
        }

        List<MoodOccurance> list = new ArrayList<>();

        List<MoodDTO> allMoods = this.moodRepository.getAllMoodsOrderBySortIndex();

        for (MoodDTO m : allMoods) {
            list.add(new MoodOccurance(m.getMood(), m.getMood_es(), (double) 0));
        }

        for (StudentView studentView : studentViews) {
            List<MoodUpdateDTO> moodUpdates = moodUpdateRepository.findByStudentIdAndBetweenFromDateAndEndDate(studentView.getStudent_id(),
                    request.getFromDate(), request.getToDate());

            for (MoodUpdateDTO m : moodUpdates) {
                for (MoodOccurance moodOccurance : list) {
                    if (this.containsMood(moodOccurance.getMood(), m.getText())) {
                        for (MoodOccurance o : list) {
                            if (o.getMood().equals(moodOccurance.getMood())) {
                                o.setCount(o.getCount() + 1D);
                            }
                        }
                    }
                }
            }
        }

        // With students present, each count becomes the mean per gathered student. With none,
        // counts stay as they are, all zero.
        for (MoodOccurance m : list) {
            if (studentViews.size() > 0) {
                m.setCount(m.getCount() / studentViews.size());
            } else {
                m.setCount(m.getCount());
            }
        }

        return new ResponseEntity<>(list, HttpStatus.OK);
    }

    /**
     * Exact, case-insensitive match after trimming both sides; the extra lowercasing doesn't
     * change the result. Both arguments must be non-null, or toLowerCase throws.
     */
    private boolean containsMood(String mood, String text) {
        return text.toLowerCase().trim().equalsIgnoreCase(mood.toLowerCase().trim());
    }

    /**
     * Builds the reference data a student client needs for assessments: the student's moods with
     * full image paths, then the data sets of the four assessment categories.
     */
    @GetMapping("/get/assessment-master-details")
    public ResponseEntity<LinkedHashMap<String, Object>> getAssessmentMasterDetails(@RequestHeader("Authorization") String token) {
        LinkedHashMap<String, Object> assessmentMasterDetailsWrapper = new LinkedHashMap<>();

        List<MoodDTO> allMoods = this.moodRepository.getAllMoodsOrderBySortIndex();
        List<MoodDTO> moods;

        // The token picks the mood list. Without a student, or with a standard id of zero or less,
        // all moods are used.
        Student student = this.authService.getStudentByToken(token);

        if (student != null && student.getStandard_id() > 0) {
            List<MoodAndStandardDTO> moodAndStandards = this.moodAndStandardClient.getMoodAndStandardByStandardId(GetByStandardIdRequest.builder()
                    .standard_id(student.getStandard_id()).build());

            // Keeps the order of the links returned by the client and swaps each link for the mood
            // with the same id from the full list. Links whose mood id isn't in that list are
            // dropped.
            moods = moodAndStandards.stream().map(moodAndStandard -> allMoods.stream().filter(mood -> mood.getMood_id() == moodAndStandard.getMood_id()).findAny().orElse(null)).filter(mood -> mood != null).collect(Collectors.toList());
        } else {
            // The copy is a new list that holds the same mood objects as allMoods.
            moods = new ArrayList<>(allMoods);
        }

        if (AppUtils.isNotNullOrEmpty(moods)) {
            for (int i = 0; i < moods.size(); i++) {
                MoodDTO mood = moods.get(i);

                // Each image field becomes its configured base path plus the stored file name. The
                // setters change the mood objects themselves, and the configuration is read again
                // for each field.
                moods.get(i).setImages_elementary(configurationRepository.getConfiguration().getImages_elementary_path() + mood.getImages_elementary());
                moods.get(i).setImages_others(configurationRepository.getConfiguration().getImages_others_path() + mood.getImages_others());
                moods.get(i).setAnimated_image(configurationRepository.getConfiguration().getMood_gifs_path() + mood.getAnimated_image());
            }
        }

        // LinkedHashMap keeps insertion order, so the response lists moods first and then the four
        // categories in this order.
        assessmentMasterDetailsWrapper.put("moods", moods);

        // Each category's data sets pass through addDataSetsImages before being stored under their
        // key.
        assessmentMasterDetailsWrapper.put("responsibleDecisionMaking",
                this.dataSetService.addDataSetsImages(this.dataSetService.getDataSetsByAssessmentCategory(AssessmentCategory.RESPONSIBLE_DECISION_MAKING)));

        assessmentMasterDetailsWrapper.put("selfManagement",
                this.dataSetService.addDataSetsImages(this.dataSetService.getDataSetsByAssessmentCategory(AssessmentCategory.SELF_MANAGEMENT)));

        assessmentMasterDetailsWrapper.put("socialAwareness",
                this.dataSetService.addDataSetsImages(this.dataSetService.getDataSetsByAssessmentCategory(AssessmentCategory.SOCIAL_AWARENESS)));

        assessmentMasterDetailsWrapper.put("relationshipSkills",
                this.dataSetService.addDataSetsImages(this.dataSetService.getDataSetsByAssessmentCategory(AssessmentCategory.RELATIONSHIP_SKILLS)));

        return new ResponseEntity<>(assessmentMasterDetailsWrapper, HttpStatus.OK);
    }

    /**
     * Mood insights use the default language unless the token resolves to an instructor, whose own
     * language then wins.
     */
    @PostMapping("/get/mood/insights/post")
    public ResponseEntity<Object> getMoodInsightsPost(@RequestHeader("Authorization") String token, @RequestBody DataApiRequest request) {
        String language = Language.getLanguage();

        if (!AppUtils.isNullOrEmpty(token)) {
            Instructor instructor = this.authService.getInstructorByToken(token);

            if (instructor != null) {
                language = instructor.getLanguage();
            }
        }

        return new ResponseEntity<>(dataService.getMoodInsightsPost(request, language), HttpStatus.OK);
    }

    /**
     * The token is required in the header but isn't read here; the default language always
     * applies.
     */
    @PostMapping("/get/mood/insights/post/by/instructor")
    public ResponseEntity<LinkedHashMap<String, Object>> getMoodInsightsPostByInstructor(@RequestHeader("Authorization") String token, @RequestBody DataApiRequest request) {
        return new ResponseEntity<>(dataService.getMoodInsightsPostByInstructor(request, Language.getLanguage()), HttpStatus.OK);
    }

    /**
     * As with the instructor variant, the default language is used regardless of the token.
     */
    @PostMapping("/get/mood/insights/post/by/class")
    public ResponseEntity<Object> getMoodInsightsPostByClass(@RequestHeader("Authorization") String token, @RequestBody DataApiRequest request) {
        return new ResponseEntity<>(dataService.getMoodInsightsPostByClass(request, Language.getLanguage()), HttpStatus.OK);
    }

    /**
     * The language comes from the token's school whose id matches the requested school, else from
     * the token's district, else the default.
     */
    @PostMapping("/get/mood/insights/post/by/school")
    public ResponseEntity<Object> getMoodInsightsPostBySchool(@RequestHeader("Authorization") String token, @RequestBody DataApiRequest request) {
        String language = Language.getLanguage();

        if (!AppUtils.isNullOrEmpty(token)) {
            // Requires a school id in the request body, since it is unboxed with longValue for the
            // comparison.
            School school = this.authService.getSchoolByToken(token).stream()
                    .filter(item -> item.getSchool_id() == request.getSchool_id().longValue()).findFirst().orElse(null);

            if (school != null) {
                language = school.getLanguage();
            } else {
                // Only reached when no school of the token matches the requested one; a null
                // district leaves the default language.
                District district = this.authService.getDistrictByToken(token);
                if (district != null) {
                    language = district.getLanguage();
                }
            }
        }

        return new ResponseEntity<>(dataService.getMoodInsightsPostBySchool(request, language), HttpStatus.OK);
    }
}
