/*
 * Serves the REST endpoints for lesson tests and for a socio-emotional questionnaire. For lesson
 * tests it sends a test with its questions, correct answers and options. It also grades a
 * submission by comparing answer text, stores the result, grade and lesson-completion record, and
 * creates, replaces or deletes a test together with its child rows. For the questionnaire it sends
 * every question and option, decides whether a student may take it from the highest lesson index
 * they have completed, and scores a submission by option weights. Scoring also clears the
 * student's assessment flags and records a streak checkpoint. Repositories arrive through the
 * constructor and the two services through field injection, and no state is shared between
 * requests.
 */
package com.fenvidor.focus.server.test.controller;

import com.fenvidor.focus.server.answer.entity.Answer;
import com.fenvidor.focus.server.answer.repository.AnswerRepository;
import com.fenvidor.focus.server.correctanswer.entity.CorrectAnswer;
import com.fenvidor.focus.server.correctanswer.repository.CorrectAnswerRepository;
import com.fenvidor.focus.server.lesson.entity.Lesson;
import com.fenvidor.focus.server.lesson.repository.LessonRepository;
import com.fenvidor.focus.server.lessonrecord.entity.LessonRecord;
import com.fenvidor.focus.server.lessonrecord.repository.LessonRecordRepository;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.multiplechoiceoption.entity.MultipleChoiceOption;
import com.fenvidor.focus.server.multiplechoiceoption.repository.MultipleChoiceOptionRepository;
import com.fenvidor.focus.server.question.entity.Question;
import com.fenvidor.focus.server.question.repository.QuestionRepository;
import com.fenvidor.focus.server.socioemotionaltestanswer.entity.SocioEmotionalTestAnswer;
import com.fenvidor.focus.server.socioemotionaltestanswer.repository.SocioEmotionalTestAnswerRepository;
import com.fenvidor.focus.server.socioemotionaltestquestion.entity.SocioEmotionalTestQuestion;
import com.fenvidor.focus.server.socioemotionaltestquestion.repository.SocioEmotionalTestQuestionRepository;
import com.fenvidor.focus.server.socioemotionaltestquestionoption.entity.SocioEmotionalTestQuestionOption;
import com.fenvidor.focus.server.socioemotionaltestquestionoption.repository.SocioEmotionalTestQuestionOptionRepository;
import com.fenvidor.focus.server.socioemotionaltestresult.entity.SocioEmotionalTestResult;
import com.fenvidor.focus.server.socioemotionaltestresult.repository.SocioEmotionalTestResultRepository;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.studentstreak.service.selcheckpoint.StreakSELCheckpointService;
import com.fenvidor.focus.server.test.entity.Test;
import com.fenvidor.focus.server.test.repository.TestRepository;
import com.fenvidor.focus.server.test.response.SubmitSocioEmotionalTestResponse;
import com.fenvidor.focus.server.test.wrapper.QuestionDataWrapper;
import com.fenvidor.focus.server.test.wrapper.SocioEmotionalTestDataWrapper;
import com.fenvidor.focus.server.test.wrapper.SocioEmotionalTestResultWrapper;
import com.fenvidor.focus.server.test.wrapper.TestDataWrapper;
import com.fenvidor.focus.server.test.wrapper.TestResultDataWrapper;
import com.fenvidor.focus.server.testresult.entity.TestResult;
import com.fenvidor.focus.server.testresult.repository.TestResultRepository;
import com.fenvidor.focus.server.testresultgrade.entity.TestResultGrade;
import com.fenvidor.focus.server.testresultgrade.repository.TestResultGradeRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping(path = "api/test")
public class TestController {

    /**
     * Field-injected, so Spring sets it after the constructor runs; in this class it is called
     * only by the socio-emotional submit endpoint to record a streak checkpoint.
     */
    @Autowired
    StreakSELCheckpointService streakSELCheckpointService;
    private StudentRepository studentRepository;
    private TestRepository testRepository;
    private QuestionRepository questionRepository;
    private CorrectAnswerRepository correctAnswerRepository;
    private MultipleChoiceOptionRepository multipleChoiceOptionRepository;
    private AnswerRepository answerRepository;
    private TestResultRepository testResultRepository;
    private TestResultGradeRepository testResultGradeRepository;
    private LessonRepository lessonRepository;
    private LessonRecordRepository lessonRecordRepository;
    private SocioEmotionalTestQuestionRepository socioEmotionalTestQuestionRepository;
    private SocioEmotionalTestQuestionOptionRepository socioEmotionalTestQuestionOptionRepository;
    private SocioEmotionalTestAnswerRepository socioEmotionalTestAnswerRepository;
    private SocioEmotionalTestResultRepository socioEmotionalTestResultRepository;
    /**
     * Used only by getTest, to supply the text of the not-found error when a lesson has no test.
     */
    @Autowired
    MessageService messageService;


    /**
     * Spring supplies every repository through this constructor; the two services are set
     * separately by field injection.
     */
    public TestController(LessonRecordRepository lessonRecordRepository, SocioEmotionalTestResultRepository socioEmotionalTestResultRepository, SocioEmotionalTestAnswerRepository socioEmotionalTestAnswerRepository, SocioEmotionalTestQuestionRepository socioEmotionalTestQuestionRepository, SocioEmotionalTestQuestionOptionRepository socioEmotionalTestQuestionOptionRepository, LessonRepository lessonRepository, TestResultGradeRepository testResultGradeRepository, TestResultRepository testResultRepository, AnswerRepository answerRepository, TestRepository testRepository, QuestionRepository questionRepository, CorrectAnswerRepository correctAnswerRepository, MultipleChoiceOptionRepository multipleChoiceOptionRepository, StudentRepository studentRepository) {
        this.lessonRecordRepository = lessonRecordRepository;
        this.socioEmotionalTestQuestionRepository = socioEmotionalTestQuestionRepository;
        this.socioEmotionalTestQuestionOptionRepository = socioEmotionalTestQuestionOptionRepository;
        this.socioEmotionalTestAnswerRepository = socioEmotionalTestAnswerRepository;
        this.socioEmotionalTestResultRepository = socioEmotionalTestResultRepository;
        this.testResultRepository = testResultRepository;
        this.answerRepository = answerRepository;
        this.testRepository = testRepository;
        this.lessonRepository = lessonRepository;
        this.questionRepository = questionRepository;
        this.correctAnswerRepository = correctAnswerRepository;
        this.multipleChoiceOptionRepository = multipleChoiceOptionRepository;
        this.testResultGradeRepository = testResultGradeRepository;
        this.studentRepository = studentRepository;
    }

    /**
     * Looks up the lesson, then its test, then builds one wrapper per question of that test.
     */
    @GetMapping(path = "/get/test")
    public ResponseEntity<TestDataWrapper> getTest(@RequestParam(value = "lesson_id", defaultValue = "aEn24") Long lesson_id) {

        TestDataWrapper data = new TestDataWrapper();
        Lesson l = lessonRepository.getOne(lesson_id);

        if (l == null) {
            return new ResponseEntity(HttpStatus.NOT_FOUND);

        }

        // A test id of 0 marks a lesson without a test; this case throws so the response carries a
        // message, unlike the bare 404 responses elsewhere in this method.
        if (l.getTest_id() == 0L) {
            throw new ResponseStatusException(
                    HttpStatus.NOT_FOUND, messageService.getMessage("the.test.is.not.found"));
        }

        Test test = testRepository.getOne(l.getTest_id());
        if (test == null) {
            return new ResponseEntity(HttpStatus.NOT_FOUND);
        }
        data.setTest(test);
        List<Question> questions = questionRepository.findByTestId(l.getTest_id());
        for (Question q : questions) {
            QuestionDataWrapper qdw = new QuestionDataWrapper();
            qdw.setQuestion(q);
            // Correct answers are attached only when the test is graded and the question has a
            // stored correct answer. Multiple-choice options are attached only inside that same
            // case, so an ungraded test sends its questions alone.
            if (test.getIsGraded() && correctAnswerRepository.findByQuestionId(q.getQuestion_id()) != null) {
                qdw.setCorrectAnswer(correctAnswerRepository.findByQuestionId(q.getQuestion_id()));
                // The type is matched against the exact string "multiple"; a null question type
                // would throw here.
                if (q.getQuestion_type().equals("multiple")) {
                    qdw.setOptions(multipleChoiceOptionRepository.findByQuestionId(q.getQuestion_id()));
                }
            }
            data.questions.add(qdw);
        }

        return new ResponseEntity(data, HttpStatus.OK);
    }

    /**
     * Returns every question and every option in the table, unfiltered, and leaves it to the
     * caller to pair options with questions.
     */
    @GetMapping(path = "/get/socio/emotional/test")
    public ResponseEntity<SocioEmotionalTestDataWrapper> getSocioEmotionalTest() {
        SocioEmotionalTestDataWrapper s = new SocioEmotionalTestDataWrapper();
        s.setOptions(socioEmotionalTestQuestionOptionRepository.findAll());
        s.setQuestions(socioEmotionalTestQuestionRepository.findAll());
        return new ResponseEntity(s, HttpStatus.OK);
    }

    /**
     * Answers 200 with an empty Lesson body when the student may take the questionnaire, and 404
     * when they may not.
     */
    @GetMapping(path = "/check/socio/emotional/test")
    public ResponseEntity<Lesson> checkSocioEmotionalTest(@RequestParam(value = "student_id", defaultValue = "aEn24") Long student_id) {

        Student student = studentRepository.getOne(student_id);
        if (student == null) {
            return new ResponseEntity(HttpStatus.BAD_REQUEST);
        }

        //Query DB to find latest test taken
        SocioEmotionalTestResult t = socioEmotionalTestResultRepository.findMostRecentByStudentId(student_id);
        // If none found, send 200 OK "You can take this test"
        if (t == null) {
            // A student with no earlier result may always take it, whatever their lesson progress.
            return new ResponseEntity(new Lesson(), HttpStatus.OK);
        }

        List<Lesson> completedLessons = new ArrayList<Lesson>();
        // Completed lessons come from any of the student's lesson records, while the lookup list
        // below covers only the lessons of the student's grade.
        List<Lesson> allLessons = lessonRepository.findByGradeId(student.getStandard().getGrade_id());
        for (LessonRecord l : lessonRecordRepository.findByStudentId(student.getStudent_id())) {
            Lesson _l = lessonRepository.getOne(l.getLesson_id());

            if (_l != null) {
                completedLessons.add(_l);
            }
        }

        // Starts at 1, so a student with no records ends at 1; since 1 % 30 is not 0, such a
        // student is refused at the check below. Example: completed indices 12 and 30 give 30.
        int highest_lesson_completed = 1;
        for (Lesson l : completedLessons) {
            if (l.getLesson_index() > highest_lesson_completed) {
                highest_lesson_completed = l.getLesson_index();
            }
        }

        // Only indices 30, 60, 90 and so on are checkpoints. A highest index of 45 returns 404,
        // while 60 goes on to the grade lookup.
        if (highest_lesson_completed % 30 != 0) {
            return new ResponseEntity(HttpStatus.NOT_FOUND);
        } else {
            for (Lesson l : allLessons) {
                // The lesson at the checkpoint index is compared with the lesson id stored on the
                // most recent result. If they match, this checkpoint was already taken.
                if (l.getLesson_index() == highest_lesson_completed) {
                    //if the student has already taken the test for this lesson, don't let them take it again
                    if (l.getLesson_id() == t.getLast_completed_lesson_id()) {
                        return new ResponseEntity(HttpStatus.NOT_FOUND);
                    } else {
                        return new ResponseEntity(new Lesson(), HttpStatus.OK);
                    }
                }
            }
        }
        // Reached only when no lesson in the student's grade has the checkpoint index; this
        // answers 200 with no body rather than an empty Lesson.
        return new ResponseEntity(HttpStatus.OK);
    }

    /**
     * Sums the option weights, records the checkpoint lesson, persists the result and answers
     * unless the student is a demo, clears the student's assessment flags and returns the result
     * with the updated streak.
     */
    @PostMapping(path = "/submit/socio/emotional/test")
    @ResponseBody
    public ResponseEntity<SubmitSocioEmotionalTestResponse> submitTest(@RequestBody SocioEmotionalTestResultWrapper request) {
        Student student = studentRepository.findByStudentId(request.getStudent_id());

        if (student == null) {
            return new ResponseEntity(HttpStatus.NOT_FOUND);
        }
        int total_score = 0;

        //calculate the total score
        for (SocioEmotionalTestAnswer a : request.getAnswers()) {

            // An unknown question or option id throws here, before any result or answer is
            // written.
            SocioEmotionalTestQuestion q = socioEmotionalTestQuestionRepository.findById(a.getSocio_emotional_test_question_id()).orElseThrow();
            SocioEmotionalTestQuestionOption o = socioEmotionalTestQuestionOptionRepository.findById(a.getSocio_emotional_test_question_option_id()).orElseThrow();
            // Reversed questions score by the option's reverse weight. Example: with weight 4 and
            // reverse weight 1, a reversed question adds 1.
            if (q.isReversed()) {
                total_score += o.getReverse_weight();
            } else {
                total_score += o.getWeight();
            }

        }

        // Repeats the highest-completed-index calculation of the check endpoint, using findById so
        // that records pointing at missing lessons are skipped.
        List<Lesson> completedLessons = new ArrayList<Lesson>();
        List<Lesson> allLessons = lessonRepository.findByGradeId(student.getStandard().getGrade_id());
        for (LessonRecord l : lessonRecordRepository.findByStudentId(student.getStudent_id())) {
            Lesson _l = lessonRepository.findById(l.getLesson_id()).orElse(null);

            if (_l != null) {
                completedLessons.add(_l);
            }
        }

        int highest_lesson_completed = 1;
        for (Lesson l : completedLessons) {
            if (l.getLesson_index() > highest_lesson_completed) {
                highest_lesson_completed = l.getLesson_index();
            }
        }

        // Stores the id of the grade lesson at the highest completed index, which lets the check
        // endpoint refuse a second attempt at that checkpoint. If several lessons share the index
        // the last one wins; if none does, the field stays unset.
        SocioEmotionalTestResult t = new SocioEmotionalTestResult();
        for (Lesson l : allLessons) {
            if (l.getLesson_index() == highest_lesson_completed) {
                t.setLast_completed_lesson_id(l.getLesson_id());
            }
        }
        t.setStudent_id(request.getStudent_id());
        t.setScore(total_score);
        // Nothing is saved for demo students. The id is taken as the last record id plus one and
        // the timestamp is set here, so the response still looks like a stored result; other
        // students get their id from save.
        if (student.isDemo()) {
            long id = socioEmotionalTestResultRepository.findLastRecordId() + 1;
            t.setSocio_emotional_test_result_id(id);
            t.setCreatedAt(new Date());
        } else {
            t = socioEmotionalTestResultRepository.save(t);
        }

        // This must run after the result has its id, because each answer is linked to it. Demo
        // answers get the derived id but are never stored.
        for (SocioEmotionalTestAnswer a : request.getAnswers()) {
            a.setSocio_emotional_test_result_id(t.getSocio_emotional_test_result_id());
            if (!student.isDemo()) {
                socioEmotionalTestAnswerRepository.save(a);
            }

        }

        // Clears both flags so the assessment is neither shown automatically nor forced again; the
        // student is saved for demo students too.
        student.setShould_auto_show_assessment(false);
        student.setShould_force_socio_emotional_assessment(false);
        studentRepository.save(student);

        SubmitSocioEmotionalTestResponse submitSocioEmotionalTestResponse = new SubmitSocioEmotionalTestResponse();
        submitSocioEmotionalTestResponse.setSocio_emotional_test_result(t);
        // Runs after the student has been saved; the returned streak goes into the response next
        // to the result.
        StreakDTO streak = streakSELCheckpointService.addStreakSELCheckpoint(student.getStudent_id());
        submitSocioEmotionalTestResponse.setStreak(streak);


        return new ResponseEntity(submitSocioEmotionalTestResponse, HttpStatus.OK);
    }

    @PostMapping(path = "/create/question")
    @ResponseBody
    public ResponseEntity<SocioEmotionalTestQuestion> createQuestion(@RequestBody SocioEmotionalTestQuestion request) {
        // Saves the posted question exactly as given and returns the stored entity.
        return new ResponseEntity(socioEmotionalTestQuestionRepository.save(request), HttpStatus.OK);
    }

    /**
     * Reuses the student's most recent result for this test, refreshing its timestamp, so each
     * retake overwrites one result row instead of adding another.
     */
    @PostMapping(path = "/submit/test")
    @ResponseBody
    public ResponseEntity<TestResultGrade> submitTest(@RequestBody TestResultDataWrapper request) {
        Test test = testRepository.findById(request.getTest_id()).orElse(null);
        if (test == null) {
            return new ResponseEntity(HttpStatus.NOT_FOUND);
        }

        TestResult tr = testResultRepository.findMostRecentByStudent(test.getTest_id(), request.getStudent_id());

        if (tr == null) {
            tr = new TestResult();
        }

        tr.setTest_id(test.getTest_id());
        tr.setStudent_id(request.getStudent_id());
        tr.setCreatedAt(new Date());

        // Every answered question must have a correct answer before anything is written; otherwise
        // the method returns 404 and nothing is saved.
        for (Answer a : request.getAnswers()) {
            if (correctAnswerRepository.findByQuestionId(a.getQuestion_id()) == null) {
                return new ResponseEntity(HttpStatus.NOT_FOUND);
            }
        }

        TestResult testResult = testResultRepository.save(tr);
        // The denominator counts every question in the test, so unanswered questions count as
        // wrong. Example: 10 questions with 4 answered correctly give 0.4.
        int total_question_count = questionRepository.findByTestId(test.getTest_id()).size();
        int correct_answer_count = 0;
        for (Answer a : request.getAnswers()) {
            // If an answer already exists for this result and question, its id is copied over so
            // save overwrites it. This keeps one answer per question per result across retakes.
            Answer answer = answerRepository.findByTestResultIdAndQuestionId(testResult.getTest_result_id(), a.getQuestion_id());
            if (answer != null) {
                a.setAnswer_id(answer.getAnswer_id());
            }

            a.setTest_result_id(testResult.getTest_result_id());
            answerRepository.save(a);

            CorrectAnswer c = correctAnswerRepository.findByQuestionId(a.getQuestion_id());
            if (c == null) {
                return new ResponseEntity(HttpStatus.NOT_FOUND);
            }
            // Case and surrounding whitespace are ignored, so " Paris " matches "paris"; a null
            // answer text would throw.
            if (a.getAnswer_text().toLowerCase().trim().equals(c.getCorrect_answer_text().toLowerCase().trim())) {
                correct_answer_count++;
            }
        }

        // The grade is a fraction from 0 to 1; when nothing is correct it is set to 0 without
        // dividing.
        float grade = 0;
        if (correct_answer_count > 0) {
            grade = (float) correct_answer_count / (float) total_question_count;
        } else {
            grade = 0;
        }

        // Each result has one grade row, updated in place on a retake.
        TestResultGrade testResultGrade = testResultGradeRepository.findByTestResultId(testResult.getTest_result_id());
        if (testResultGrade == null) {
            testResultGrade = new TestResultGrade();
        }
        testResultGrade.setGrade(grade);
        testResultGrade.setTest_result_id(testResult.getTest_result_id());
        TestResultGrade result = testResultGradeRepository.save(testResultGrade);
        // Marks the lesson from the request, not from the test, as completed for the student,
        // reusing any existing record and refreshing its time. These records feed the
        // highest-index calculation of the socio-emotional endpoints.
        LessonRecord l = lessonRecordRepository.findByStudentIdAndLessonId(request.getStudent_id(), request.getLesson_id());
        if (l == null) {
            l = new LessonRecord();
        }
        l.setStudent_id(request.getStudent_id());
        l.setLesson_id(request.getLesson_id());
        l.setCreatedAt(new Date());
        lessonRecordRepository.save(l);
        return new ResponseEntity(result, HttpStatus.OK);

    }

    /**
     * Saves the test first so its generated id exists, links it to the lesson only if that lesson
     * exists, then saves each question and afterwards its correct answer and options with the new
     * question id. Each question wrapper must carry a correct answer and an options list, or the
     * loop throws.
     */
    @PostMapping(path = "/create/test")
    @ResponseBody
    public ResponseEntity<Test> createTest(@RequestBody TestDataWrapper request) {

        Test test = testRepository.save(request.getTest());
        if (lessonRepository.existsById(request.getLesson_id())) {
            Lesson lesson = lessonRepository.findById(request.getLesson_id()).orElseThrow();
            lesson.setTest_id(test.getTest_id());
            lessonRepository.save(lesson);
        }

        for (QuestionDataWrapper q : request.questions) {
            q.getQuestion().setTest_id(test.getTest_id());
            Question question = questionRepository.save(q.getQuestion());
            q.getCorrectAnswer().setQuestion_id(question.getQuestion_id());
            correctAnswerRepository.save(q.getCorrectAnswer());
            for (MultipleChoiceOption o : q.getOptions()) {
                o.setQuestion_id(question.getQuestion_id());
                multipleChoiceOptionRepository.save(o);

            }
        }

        return new ResponseEntity(test, HttpStatus.OK);
    }

    /**
     * Saves the test, deletes every existing question with its correct answer and options, then
     * recreates the questions from the request, so question ids change on every update. The lesson
     * link is left as it is.
     */
    @PostMapping(path = "/update/test")
    @ResponseBody
    public ResponseEntity<Test> updateTest(@RequestBody TestDataWrapper request) {
        Test test = testRepository.save(request.getTest());

        // Uses the id of the saved test; when the request test has no id a new test is created,
        // this loop finds no questions, and only the request's questions get added.
        for (Question q : questionRepository.findByTestId(test.getTest_id())) {
            CorrectAnswer c = correctAnswerRepository.findByQuestionId(q.getQuestion_id());
            if (c != null) {
                correctAnswerRepository.delete(c);
            }
            multipleChoiceOptionRepository.deleteAll(multipleChoiceOptionRepository.findByQuestionId(q.getQuestion_id()));
            questionRepository.delete(q);
        }

        for (QuestionDataWrapper q : request.questions) {
            q.getQuestion().setTest_id(test.getTest_id());
            Question question = questionRepository.save(q.getQuestion());
            q.getCorrectAnswer().setQuestion_id(question.getQuestion_id());
            correctAnswerRepository.save(q.getCorrectAnswer());
            for (MultipleChoiceOption o : q.getOptions()) {
                o.setQuestion_id(question.getQuestion_id());
                multipleChoiceOptionRepository.save(o);

            }
        }
        return new ResponseEntity(test, HttpStatus.OK);
    }

    /**
     * Deletes the test row first, then each of its questions with the question's correct answer
     * and options.
     */
    @GetMapping(path = "/delete/test")
    public ResponseEntity<Test> deleteTest(@RequestParam(value = "test_id", defaultValue = "aEn24") Long test_id) {

        Test test = testRepository.getOne(test_id);
        if (test == null) {
            return new ResponseEntity(HttpStatus.NOT_FOUND);
        }

        testRepository.deleteById(test_id);

        for (Question q : questionRepository.findByTestId(test_id)) {
            CorrectAnswer c = correctAnswerRepository.findByQuestionId(q.question_id);
            if (c != null) {
                correctAnswerRepository.delete(c);
            }

            multipleChoiceOptionRepository.deleteAll(multipleChoiceOptionRepository.findByQuestionId(q.getQuestion_id()));
            questionRepository.deleteById(q.getQuestion_id());
        }

        // An empty Test serves as the success body.
        return new ResponseEntity(new Test(), HttpStatus.OK);
    }

}
