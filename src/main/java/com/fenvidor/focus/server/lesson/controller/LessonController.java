/*
 * REST endpoints for lessons in a grade, per-student lesson records, and choosing a student's next
 * lesson. Admin-only writes check the Authorization header through AuthService and answer 404 when
 * no admin is found. Whenever a lesson is created or updated, its video duration is recomputed.
 * The URL is first reduced to a video id with a regex, that id is sent to YouTubeService, and the
 * returned ISO-style duration is converted to seconds. Read endpoints join lessons, tests, test
 * results, answers and grades through their repositories into wrapper objects.
 */
package com.fenvidor.focus.server.lesson.controller;

import com.fenvidor.focus.server.admin.entity.Admin;
import com.fenvidor.focus.server.answer.repository.AnswerRepository;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.lesson.entity.Lesson;
import com.fenvidor.focus.server.lesson.repository.LessonRepository;
import com.fenvidor.focus.server.lesson.wrapper.LessonRecordWrapper;
import com.fenvidor.focus.server.lesson.wrapper.LessonTestWrapper;
import com.fenvidor.focus.server.lesson.wrapper.LessonWrapper;
import com.fenvidor.focus.server.lessonrecord.entity.LessonRecord;
import com.fenvidor.focus.server.lessonrecord.repository.LessonRecordRepository;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.test.entity.Test;
import com.fenvidor.focus.server.test.repository.TestRepository;
import com.fenvidor.focus.server.testresult.entity.TestResult;
import com.fenvidor.focus.server.testresult.repository.TestResultRepository;
import com.fenvidor.focus.server.testresultgrade.repository.TestResultGradeRepository;
import com.fenvidor.focus.server.youtube.model.YouTubeVideoDetails;
import com.fenvidor.focus.server.youtube.service.YouTubeService;
import com.fenvidor.focus.server.youtube.util.YouTubeDurationUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Every handler below is mapped under the api/lessons prefix and returns a ResponseEntity built
 * here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/lessons")
public class LessonController {

    /**
     * The seven repositories are set once by the constructor, while the three services below are
     * injected into fields.
     */
    private StudentRepository studentRepository;

    private TestRepository testRepository;
    private AnswerRepository answerRepository;
    private TestResultRepository testResultRepository;
    private TestResultGradeRepository testResultGradeRepository;
    private LessonRepository lessonRepository;
    private LessonRecordRepository lessonRecordRepository;

    @Autowired
    private YouTubeService youTubeService;

    @Autowired
    MessageService messageService;

    @Autowired 
    AuthService authService;

    /**
     * Spring supplies each repository through this constructor. Its parameter order does not match
     * the field order, which is harmless because each is assigned by name.
     */
    public LessonController(
        LessonRecordRepository lessonRecordRepository,
        LessonRepository lessonRepository,
        TestResultGradeRepository testResultGradeRepository,
        TestResultRepository testResultRepository,
        AnswerRepository answerRepository,
        TestRepository testRepository,
        StudentRepository studentRepository) {

        this.lessonRecordRepository = lessonRecordRepository;
        this.lessonRepository = lessonRepository;
        this.testResultRepository = testResultRepository;
        this.answerRepository = answerRepository;
        this.testRepository = testRepository; 
        this.testResultGradeRepository = testResultGradeRepository;
        this.studentRepository = studentRepository;
    }

    /**
     * Wraps each lesson of the grade with its test when one exists. hasTest starts false so
     * lessons without a stored test still appear in the list.
     */
    @GetMapping("/get/lessons")
    public ResponseEntity<List<LessonTestWrapper>> getLessons(@RequestParam(value = "grade_id", defaultValue = "aEn24") Long grade_id) {
        List<LessonTestWrapper> lessons = new ArrayList<>();

        for(Lesson l: lessonRepository.findByGradeId(grade_id)) {
            LessonTestWrapper ltw = new LessonTestWrapper();
            ltw.setLesson(l);
            ltw.setHasTest(false);
            // The existence check comes first so that getOne is only asked for test ids known to
            // be stored.
            if(testRepository.existsById(l.getTest_id())) {
                ltw.setTest(testRepository.getOne(l.getTest_id()));
                ltw.setHasTest(true);
            }
            lessons.add(ltw);
        }
        return new ResponseEntity<>(lessons, HttpStatus.OK);
    }

    /**
     * Appends the lesson to the end of its grade and returns the saved entity, which carries the
     * generated id.
     */
    @PostMapping("/create/lesson")
    @ResponseBody
    public ResponseEntity<Lesson> createLesson(
            @RequestBody Lesson request,
            @RequestHeader("Authorization") String token) {

        Admin ad = authService.getAdmin(token);
        if(ad != null) {
            // The new index is one past the grade's current highest. For example, a highest index
            // of 4 gives 5, and an empty grade starts at 1.
            Lesson highest_lesson = lessonRepository.findHighestLessonByGradeId(request.getGrade_id());

            if(highest_lesson == null) {
                request.setLesson_index(1);
            } else {
                request.setLesson_index(highest_lesson.getLesson_index()+1);
            }

            // A URL that cannot be resolved leaves the duration at 0 rather than failing the save.
            long duration = getYouTubeVideoDurationInSeconds(request.getVideo_url());
            request.setVideo_duration(duration);

            return new ResponseEntity<>(lessonRepository.save(request), HttpStatus.OK);
        }
        return new ResponseEntity<>(HttpStatus.NOT_FOUND);
    }

    /**
     * Saves the request body as sent, so every field, including lesson_index, is taken from the
     * client. Only the duration is recomputed from the URL.
     */
    @PostMapping("/update/lesson")
    @ResponseBody
    public ResponseEntity<Lesson> updateLesson(
            @RequestBody Lesson request,
            @RequestHeader("Authorization") String token) {

        Admin ad = authService.getAdmin(token);
        if(ad != null) {
            long duration = getYouTubeVideoDurationInSeconds(request.getVideo_url());
            request.setVideo_duration(duration);
            return new ResponseEntity<>(lessonRepository.save(request), HttpStatus.OK);
        }
        return new ResponseEntity<>(HttpStatus.NOT_FOUND);
    }

    @GetMapping("/delete/lesson")
    public ResponseEntity<Lesson> deleteLesson(
            @RequestParam(value = "lesson_id", defaultValue = "aEn24") Long lesson_id,
            @RequestHeader("Authorization") String token ) {

        Admin ad = authService.getAdmin(token);
        if(ad != null) {
            lessonRepository.deleteById(lesson_id);
            // Returns an empty Lesson instead of the deleted one, which no longer exists.
            return new ResponseEntity<>(new Lesson(), HttpStatus.OK);
        }
        return new ResponseEntity<>(HttpStatus.NOT_FOUND);

    }

    /**
     * Creates or overwrites a lesson record for the student identified by the token. This
     * overloads the name updateLesson but maps to a different path.
     */
    @PostMapping("/create/record")
    @ResponseBody
    public ResponseEntity<LessonRecord> updateLesson(@RequestHeader("Authorization") String token, @RequestBody LessonRecord request) {
        Student student = authService.isStudent(token);
        // The stored record is looked up first so the ownership check below also covers
        // overwriting an existing id.
        LessonRecord existing = lessonRecordRepository.findById(request.getLesson_record_id()).orElse(null);
        // Rejects the write when the body names another student, or when the id already belongs to
        // a record of another student.
        if (request.getStudent_id() != student.getStudent_id() || existing != null && existing.getStudent_id() != student.getStudent_id())
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        return new ResponseEntity<>(lessonRecordRepository.save(request), HttpStatus.OK);
    }

    /**
     * Builds one wrapper per record, adding the lesson and, if the student has taken that lesson's
     * test, the latest answers and grade.
     */
    @GetMapping("/get/records")
    public ResponseEntity<List<LessonRecordWrapper>> getRecords(@RequestParam(value = "student_id", defaultValue = "aEn24") Long student_id) {

        List<LessonRecordWrapper> list = new ArrayList<>();

        for(LessonRecord l: lessonRecordRepository.findByStudentId(student_id)) {
            LessonRecordWrapper lrw = new LessonRecordWrapper();
            lrw.setLessonRecord(l);

            // A single record whose lesson is gone makes the whole request return 404 rather than
            // a partial list.
            Lesson lesson = lessonRepository.findByLessonId(l.getLesson_id());
            if(lesson == null) {
                return new ResponseEntity<>(HttpStatus.NOT_FOUND);
            }
            lrw.setLesson(lesson);
            
            Test test = testRepository.getOne(lesson.getTest_id());
            if(test == null) {
                new ResponseEntity<>(HttpStatus.NOT_FOUND);
            }

            // Only the student's most recent attempt is used, so earlier attempts never appear
            // here.
            TestResult testResult = testResultRepository.findMostRecentByStudent(test.getTest_id(), student_id);
            if(testResult != null) {
                lrw.setAnswers(answerRepository.findByTestResultId(testResult.getTest_result_id()));
                lrw.setGrade(testResultGradeRepository.findByTestResultId(testResult.getTest_result_id()).getGrade());
            }

            list.add(lrw);
        }
        return new ResponseEntity<>(list, HttpStatus.OK);
    }


    /**
     * Picks the lesson that follows the highest-indexed lesson the student has a record for,
     * within the student's grade.
     */
    @GetMapping("/get/next/lesson")
    public ResponseEntity<LessonWrapper> getNextLesson(@RequestParam(value = "student_id", defaultValue = "aEn24") Long student_id) {
        LessonWrapper lesson = new LessonWrapper();
        // The status is only switched to HAS_NEXT_LESSON when a lesson is actually filled in
        // below.
        lesson.setStatus("LESSON_COMPLETE");

        // finds the student that requested a new lesson
        Student student = studentRepository.getOne(student_id);
        if (student==null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }    


        // gets lessons complete by a student and makes a list of them
        List<Lesson> completedLessons = new ArrayList<>();
        // The grade comes from the student's standard, so lessons are chosen only from that grade.
        List<Lesson> allLessons = lessonRepository.findByGradeId(student.getStandard().getGrade_id());

        if(allLessons == null || allLessons.isEmpty()) {
            throw new ResponseStatusException(
                HttpStatus.NOT_FOUND, 
                messageService.getMessage("sorry.no.lessons.are.available.at.the.moment.please.check.back.later"));
        }

        // Records whose lesson no longer exists are skipped instead of failing, unlike getRecords.
        for(LessonRecord l: lessonRecordRepository.findByStudentId(student_id)) {
            Lesson _l = lessonRepository.findByLessonId(l.getLesson_id());
            if(_l != null) {
                completedLessons.add(_l);
            }
        }


        // if student has not completed a lesson yet they will be assigned the first one
        if(completedLessons == null || completedLessons.isEmpty()) {
            // With no records at all, the first lesson returned by the repository is used,
            // whatever its index.
            lesson.setLesson_id(allLessons.get(0).getLesson_id());
            lesson.setGrade_id(allLessons.get(0).getGrade_id());
            lesson.setGuide_post_text(allLessons.get(0).getGuide_post_text());
            lesson.setLesson_index(allLessons.get(0).getLesson_index());
            lesson.setTest_id(allLessons.get(0).getTest_id());
            lesson.setVideo_url(allLessons.get(0).getVideo_url());
            lesson.setStatus("HAS_NEXT_LESSON");
            return new ResponseEntity<>(lesson, HttpStatus.OK);
        }
        

        for(Lesson lesson1: allLessons) {}
        for(Lesson lesson1: completedLessons) {}

        // Starts at 0, so it assumes lesson indexes are positive, which createLesson ensures by
        // starting at 1.
        int highest_lesson = 0;
        for(Lesson l: allLessons) {
            if(l.getLesson_index() > highest_lesson) {
                highest_lesson = l.getLesson_index();
            }
        }

        // Only the maximum matters, so skipped or repeated lessons do not change the choice. For
        // example, records for indexes 1 and 3 give 3.
        int highest_lesson_completed = 0;
        for(Lesson l: completedLessons) {
            if(l.getLesson_index() > highest_lesson_completed) {
                highest_lesson_completed = l.getLesson_index();
            }
        }


        // When the student's highest completed index equals the grade's highest, there is nothing
        // left, and a localized message is returned with the 404.
        if(highest_lesson == highest_lesson_completed) {
            throw new ResponseStatusException(
                    HttpStatus.NOT_FOUND,
                    messageService.getMessage("hurray.you.have.completed.all.lessons"));
        }

        boolean isLessonIndexNotFound = true;
        for(Lesson l: allLessons) {
            // Looks for exactly the next index. The loop does not stop on a match, so if two
            // lessons share that index the last one wins. Example: completed 3, lessons 1 to 5
            // gives index 4.
            if(l.getLesson_index() == highest_lesson_completed+1) {
                isLessonIndexNotFound = false;

                lesson.setLesson_id(l.getLesson_id());
                lesson.setGrade_id(l.getGrade_id());
                lesson.setGuide_post_text(l.getGuide_post_text());
                lesson.setLesson_index(l.getLesson_index());
                lesson.setTest_id(l.getTest_id());
                lesson.setVideo_url(l.getVideo_url());
                lesson.setStatus("HAS_NEXT_LESSON");
            }
        }

        // A gap in the indexes, for example completed 3 when the grade has 1, 2, 3 and 5, falls
        // back to the first lesson rather than skipping ahead.
        if(isLessonIndexNotFound) {
            lesson.setLesson_id(allLessons.get(0).getLesson_id());
            lesson.setGrade_id(allLessons.get(0).getGrade_id());
            lesson.setGuide_post_text(allLessons.get(0).getGuide_post_text());
            lesson.setLesson_index(allLessons.get(0).getLesson_index());
            lesson.setTest_id(allLessons.get(0).getTest_id());
            lesson.setVideo_url(allLessons.get(0).getVideo_url());
            lesson.setStatus("HAS_NEXT_LESSON");
        }



        return new ResponseEntity<>(lesson, HttpStatus.OK);
    }

    /**
     * Admin-only batch job that recomputes and saves the duration of every lesson in every grade,
     * one YouTube lookup per lesson.
     */
    @GetMapping("/set-video-duration-in-lessons-in-seconds")
    public ResponseEntity<List<Lesson>> setVideoDurationInLessonsInSe(@RequestHeader("Authorization") String token) {
        if(authService.getAdmin(token) == null) {
            return new ResponseEntity<>(HttpStatus.NOT_FOUND);
        }
        List<Lesson> allLessons = lessonRepository.findAll();

        for(Lesson l: allLessons) {
            long duration = getYouTubeVideoDurationInSeconds(l.getVideo_url());
            l.setVideo_duration(duration);
            lessonRepository.save(l);
        }
        // Returns the same entities that were just saved, so they show the new durations.
        return new ResponseEntity<>(allLessons, HttpStatus.OK);
    }

    /**
     * Returns seconds, or 0 when the lookup throws IOException. The duration is read from the
     * first item of the YouTube response.
     */
    public Long getYouTubeVideoDurationInSeconds(String video_url) {
        String video_id = getVideoIdFromUrl(video_url);

        // This 0 is what callers store when the lookup fails.
        Long duration = 0l;

        try {
            YouTubeVideoDetails youTubeVideoDetails = youTubeService.getYouTubeVideoDetailsByVideoId(video_id);
            // Assumes the response has at least one item. An unknown id yields an empty items
            // list, which this line does not guard against.
            String youTubeVideDuration = youTubeVideoDetails.getItems().get(0).getContentDetails().getDuration();
            duration = YouTubeDurationUtils.convertYouTubeDurationInSeconds(youTubeVideDuration);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Pulls the video id out of a YouTube URL. When no known marker is found it returns the
     * literal string "error", which is then sent to the lookup.
     */
    public String getVideoIdFromUrl(String video_url) {

        // Trimming keeps surrounding whitespace out of the match, since the match runs until it
        // reaches one of the stop characters.
        video_url = video_url.trim();

        String video_id  = "error";
        // A lookbehind requires one of several URL markers, plain or percent-encoded, before the
        // id. The id is then every character up to the first #, &, ? or newline.
        String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";

        // create matcher and group
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(video_url);

        // retreives video id from url
        if(matcher.find()) {
            // Only the first match is used, so a URL containing several markers gives the id after
            // the earliest one.
            video_id = matcher.group();
        }
        
        return video_id;
    }
}
