/*
 * Handles requests under api/activity that record student activities, along with the mood updates
 * and streaks those activities trigger. Both create endpoints follow one flow. A demo student gets
 * a provisional id and nothing is stored. Otherwise the student, instructor and lesson links are
 * filled in, mood updates are created through the mood-update client, the activity is saved, and
 * for type 4 the student's whole type-4 history is handed to each streak service. Every streak
 * produced along the way is gathered into one ActivityAndStreaks response. The other endpoints
 * backfill stored activity fields or pass mood-insight reports through to ActivityService.
 */
package com.fenvidor.focus.server.activity.controller;

import com.fenvidor.focus.server.activity.entity.Activity;
import com.fenvidor.focus.server.activity.model.Page;
import com.fenvidor.focus.server.activity.repository.ActivityRepository;
import com.fenvidor.focus.server.activity.request.GetMoodInsightsPostByStudentIdsRequest;
import com.fenvidor.focus.server.activity.service.ActivityService;
import com.fenvidor.focus.server.activity.wrapper.ActivityAndStreaks;
import com.fenvidor.focus.server.askforhelp.request.GetAskForHelpByStudentIdRequest;
import com.fenvidor.focus.server.assessment.entity.Assessment;
import com.fenvidor.focus.server.assessment.repository.AssessmentRepository;
import com.fenvidor.focus.server.client.AskForHelpClient;
import com.fenvidor.focus.server.client.InstructorClient;
import com.fenvidor.focus.server.client.MoodUpdateClient;
import com.fenvidor.focus.server.client.StudentClient;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.request.GetInstructorByIdRequest;
import com.fenvidor.focus.server.lesson.entity.Lesson;
import com.fenvidor.focus.server.lesson.repository.LessonRepository;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.mood.repository.MoodRepository;
import com.fenvidor.focus.server.mood.wrapper.MoodUpdateAndStreak;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;
import com.fenvidor.focus.server.moodupdate.repository.MoodUpdateRepository;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.request.GetByStudentIdRequest;
import com.fenvidor.focus.server.student.request.GetStudentRequest;
import com.fenvidor.focus.server.studentstreak.service.category.StreakCategoryService;
import com.fenvidor.focus.server.studentstreak.service.content.StreakContentService;
import com.fenvidor.focus.server.studentstreak.service.resourcelibrary.StreakResourceLibraryService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browsers may call these endpoints from the single origin named here; requests from other origins
 * are refused by the cross-origin check.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping(value = "api/activity")
public class ActivityController {

    /**
     * Repositories are read and written directly. Students, instructors, mood updates and help
     * checks are reached only through the client objects.
     */
    private final MessageService messageService;
    private final MoodRepository moodRepository;
    private final StreakCategoryService streakCategoryService;
    private final StreakContentService streakContentService;
    private final StreakResourceLibraryService streakResourceLibraryService;
    private final LessonRepository lessonRepository;
    private final ActivityRepository activityRepository;
    private final ActivityService activityService;
    private final MoodUpdateRepository moodUpdateRepository;
    private final AssessmentRepository assessmentRepository;
    private final AskForHelpClient askForHelpClient;
    private final StudentClient studentClient;
    private final MoodUpdateClient moodUpdateClient;
    private final InstructorClient instructorClient;

    /**
     * Spring fills every dependency through this single constructor, so adding a collaborator
     * means adding both a field and a parameter here.
     */
    public ActivityController(MessageService messageService, MoodRepository moodRepository,
                              StreakCategoryService streakCategoryService, StreakContentService streakContentService,
                              StreakResourceLibraryService streakResourceLibraryService,
                              ActivityRepository activityRepository, LessonRepository lessonRepository,
                              ActivityService activityService, MoodUpdateRepository moodUpdateRepository,
                              AssessmentRepository assessmentRepository, AskForHelpClient askForHelpClient,
                              StudentClient studentClient, MoodUpdateClient moodUpdateClient,
                              InstructorClient instructorClient) {
        this.messageService = messageService;
        this.moodRepository = moodRepository;
        this.streakCategoryService = streakCategoryService;
        this.streakContentService = streakContentService;
        this.streakResourceLibraryService = streakResourceLibraryService;
        this.activityRepository = activityRepository;
        this.lessonRepository = lessonRepository;
        this.activityService = activityService;
        this.moodUpdateRepository = moodUpdateRepository;
        this.assessmentRepository = assessmentRepository;
        this.askForHelpClient = askForHelpClient;
        this.studentClient = studentClient;
        this.moodUpdateClient = moodUpdateClient;
        this.instructorClient = instructorClient;
    }

    /**
     * Records one activity and returns it together with any streaks it earned. Type 2 links the
     * activity to a lesson. Type 4 creates mood updates and then evaluates every streak. Moods
     * arrive as text and are resolved through updateMood.
     */
    @PostMapping(value = "/create")
    public ResponseEntity<ActivityAndStreaks> createActivity(@RequestBody Activity request) {

        ActivityAndStreaks activityAndStreaks = new ActivityAndStreaks();

        // The student is fetched first, only to decide whether this is a demo account, before any
        // field of the request is touched.
        Student student = studentClient.getStudentById(
                GetStudentRequest.builder()
                        .student_id(request.getStudent_id())
                        .build());

        // Demo students get a next id without anything being saved
        if (student != null && student.isDemo()) {
            // The id is predicted from the highest stored id: if the last record is 41, the demo
            // activity is returned as 42. Nothing is saved, so no streaks or mood updates are
            // produced.
            long id = activityRepository.getLastRecordId() + 1;
            request.setActivity_id(id);
            activityAndStreaks.setActivity(request);
            return new ResponseEntity<>(activityAndStreaks, HttpStatus.OK);
        }

        if (request.getStudent_id() != null) {
            // The student is fetched a second time so the saved activity carries the full Student
            // object as well as its id.
            Student s = studentClient.getStudentById(GetStudentRequest.builder()
                    .student_id(request.getStudent_id())
                    .build());

            request.setStudent(s);
        }

        if (request.getInstructor_id() != null) {
            // The instructor object is attached only when an id was sent, so activities without an
            // instructor keep a null link.
            Instructor i = instructorClient.getInstructorById(GetInstructorByIdRequest.builder()
                    .id(request.getInstructor_id())
                    .build());
            request.setInstructor(i);
        }

        if (request.getActivity_type_id() == 2) {
            // For type 2 the video URL is the only key the request carries. The matching lesson's
            // id is copied into entity_id so the stored activity points at that lesson.
            Lesson lesson = lessonRepository.findByVideoUrl(request.getVideo_url());
            request.setEntity_id(lesson.getLesson_id());
        }

        if (request.getActivity_type_id() == 4) {
            // On the home page only the mood after the activity is captured. The before slot is
            // borrowed from the student's latest assessment instead of being created here.
            if (request.getPage().equals(Page.HOME)) {
                // A before id of zero or less means the client sent none. If the latest
                // assessment's self-awareness id is 5, the activity's before id becomes 5. With no
                // assessment it stays as sent.
                if (request.getMood_update_id_before() <= 0) {
                    Assessment mostRecentAssessmentByStudentId = assessmentRepository.getMostRecentAssessmentByStudentId(request.getStudent_id());
                    if (mostRecentAssessmentByStudentId != null) {
                        request.setMood_update_id_before(mostRecentAssessmentByStudentId.getSelf_awareness_id());
                    }
                }
                // The after mood is stamped with the activity's end time, so it lines up with when
                // the activity finished.
                MoodUpdateAndStreak moodUpdateAndStreak = updateMood(request.getStudent_id(), request.getMood_update_after(), request.getLevel_of_focus_after(), request.getEnd_date_time());
                if (moodUpdateAndStreak.getMoodUpdate() != null) {
                    request.setMood_update_id_after(moodUpdateAndStreak.getMoodUpdate().getMood_update_id());
                }
                if (moodUpdateAndStreak.getStreak() != null) {
                    // A streak earned by the mood update itself goes ahead of the streaks computed
                    // after saving, because the list keeps insertion order.
                    activityAndStreaks.getStreaks().add(moodUpdateAndStreak.getStreak());
                }
            } else {

                // Away from the home page both moods are recorded. The before mood uses the start
                // time and is created before the after mood, which uses the end time.
                MoodUpdateAndStreak moodUpdateAndStreak = updateMood(request.getStudent_id(), request.getMood_update_before(), request.getLevel_of_focus_before(), request.getStart_date_time());

                if (moodUpdateAndStreak.getMoodUpdate() != null) {
                    request.setMood_update_id_before(moodUpdateAndStreak.getMoodUpdate().getMood_update_id());
                }

                if (moodUpdateAndStreak.getStreak() != null) {
                    activityAndStreaks.getStreaks().add(moodUpdateAndStreak.getStreak());
                }

                // A separate holder is used so the before result is not overwritten. The before
                // and after ids each come from their own create call.
                MoodUpdateAndStreak moodUpdateAndStreak2 = updateMood(request.getStudent_id(), request.getMood_update_after(), request.getLevel_of_focus_after(), request.getEnd_date_time());
                if (moodUpdateAndStreak2.getMoodUpdate() != null) {
                    request.setMood_update_id_after(moodUpdateAndStreak2.getMoodUpdate().getMood_update_id());
                }
                if (moodUpdateAndStreak2.getStreak() != null) {
                    activityAndStreaks.getStreaks().add(moodUpdateAndStreak2.getStreak());
                }
            }
        }

        // Logs the start and end dates in the daily format. Both dates are read here before the
        // save.
        System.out.println("StartDate " + DateUtils.dailyDateFormat.format(request.getStart_date_time()) + " End Date " + DateUtils.dailyDateFormat.format(request.getEnd_date_time()));

        // The save must come before the streak checks, because those checks reload the student's
        // type-4 activities from storage and need this one among them.
        Activity activity = activityRepository.save(request);

        // Streaks are evaluated only for type-4 activities that belong to a real student id above
        // zero. Instructor-only or anonymous activities skip the checks.
        if (activity.getActivity_type_id() == 4 && activity.getStudent_id() != null && activity.getStudent_id() > 0) {
            // The history is ordered by ascending activity id, so the activity just saved comes
            // last. Each streak service receives this same list.
            List<Activity> activities = activityRepository.findByActivityTypeIdAndStudentIdOrderByActivityIdASC(4L, activity.getStudent_id());

            // Each streak service returns a StreakDTO when the history earns that streak, or null
            // otherwise. Only non-null results are added, in the fixed order of these calls.
            StreakDTO streakClymbTime = streakResourceLibraryService.addStreakClymbTime(activity.getStudent_id(), activities);
            if (streakClymbTime != null) {
                activityAndStreaks.getStreaks().add(streakClymbTime);
            }

            StreakDTO streakAllCompetencies = streakCategoryService.addStreakAllCompetencies(activity.getStudent_id(), activities);
            if (streakAllCompetencies != null) {
                activityAndStreaks.getStreaks().add(streakAllCompetencies);
            }

            StreakDTO streakSELCurriculumArticle = streakContentService.addStreakSELCurriculumArticle(activity.getStudent_id(), activities);
            if (streakSELCurriculumArticle != null) {
                activityAndStreaks.getStreaks().add(streakSELCurriculumArticle);
            }

            StreakDTO streakEnergizingExercises = streakContentService.addStreakEnergizingExercises(activity.getStudent_id(), activities);
            if (streakEnergizingExercises != null) {
                activityAndStreaks.getStreaks().add(streakEnergizingExercises);
            }

            StreakDTO streakCopingCues = streakContentService.addStreakCopingCues(activity.getStudent_id(), activities);
            if (streakCopingCues != null) {
                activityAndStreaks.getStreaks().add(streakCopingCues);
            }

            StreakDTO streakMindfulStretches = streakContentService.addStreakMindfulStretches(activity.getStudent_id(), activities);
            if (streakMindfulStretches != null) {
                activityAndStreaks.getStreaks().add(streakMindfulStretches);
            }

            StreakDTO streakMindfulnessVideos = streakContentService.addStreakMindfulnessVideos(activity.getStudent_id(), activities);
            if (streakMindfulnessVideos != null) {
                activityAndStreaks.getStreaks().add(streakMindfulnessVideos);
            }

            StreakDTO streakGrowthMindsets = streakContentService.addStreakGrowthMindsets(activity.getStudent_id(), activities);
            if (streakGrowthMindsets != null) {
                activityAndStreaks.getStreaks().add(streakGrowthMindsets);
            }
        }

        // The response carries the saved entity, not the request, so it includes the id assigned
        // during the save.
        activityAndStreaks.setActivity(activity);

        // The ask-for-help check runs only for type-4 activities on the home page. In every other
        // case the field is left as ActivityAndStreaks sets it.
        if (request.getActivity_type_id() == 4 && request.getPage().equals(Page.HOME)) {

            activityAndStreaks.setAsk_for_help(askForHelpClient.checkByStudentId(GetAskForHelpByStudentIdRequest.builder().student_id(request.getStudent_id()).build()));
        }

        return new ResponseEntity<>(activityAndStreaks, HttpStatus.OK);
    }

    /**
     * Creates one mood update from the mood's display text. The text is trimmed and matched
     * against the stored moods, and the stored mood's id and both language texts are written into
     * the update rather than the caller's raw text.
     */
    private MoodUpdateAndStreak updateMood(long student_id, String text, float level_of_focus, Date createdAt) {

        MoodDTO mood = moodRepository.findByMood(text.trim());
        if (mood == null) {
            // An unknown mood text ends the whole request with 404 and a localized message.
            // Because the activity is saved only after the mood updates, no activity row is
            // written in that case.
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.mood.is.not.found"));
        }

        MoodUpdate moodUpdate = new MoodUpdate();
        moodUpdate.setStudent_id(student_id);
        moodUpdate.setMood_id(mood.getMood_id());
        moodUpdate.setText(mood.getMood());
        moodUpdate.setText_es(mood.getMood_es());
        moodUpdate.setLevel_of_focus(level_of_focus);

        // The client creates the mood update and reports any streak it earned. Both parts are read
        // back by the callers.
        MoodUpdateAndStreak moodUpdateAndStreak = moodUpdateClient.create(moodUpdate);
        // The timestamp is set on the returned object after the create call. The callers only read
        // its id, so the stored creation time is whatever the client assigned.
        moodUpdateAndStreak.getMoodUpdate().setCreatedAt(createdAt);
        return moodUpdateAndStreak;
    }

    /**
     * Fills watch_duration for video activities where it is still zero. Each value is the gap
     * between the activity's start and end times in seconds, as the repository computes it.
     */
    @GetMapping(value = "/set-video-duration-in-activity-in-seconds")
    public ResponseEntity<List<Activity>> setVideoDurationInActivityInSe() {

        List<Activity> activities = activityRepository.getAllVideoActivities();

        for (Activity activity : activities) {
            // Activities that already have a duration are left alone, so running the endpoint
            // again only touches rows that are still zero.
            if (activity.getWatch_duration() == 0) {
                long diffInActivity = activityRepository.getDifferenceBetweenStartDateTimeAndEndDateTimeInSecondsByActivityId(activity.getActivity_id());
                activity.setWatch_duration(diffInActivity);
                // Each updated activity is saved on its own. Rows are written one at a time, and a
                // failure partway leaves the earlier ones saved.
                activityRepository.save(activity);
            }
        }
        // The response lists every video activity, including the ones that were not changed.
        return new ResponseEntity<>(activities, HttpStatus.OK);
    }

    @PostMapping(value = {"/get-mood-insights-post-by-student-ids"})
    public @ResponseBody
    ResponseEntity<LinkedHashMap<String, Object>> getMoodInsightsPostByStudentIds(@RequestBody GetMoodInsightsPostByStudentIdsRequest request) {
        // Hands the student ids, date range and language straight to ActivityService. The
        // LinkedHashMap keeps the key order the service built.
        return new ResponseEntity<>(activityService.getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate(request.getStudent_ids(), request.getFromDate(), request.getToDate(), request.getLanguage()), HttpStatus.OK);
    }

    @PostMapping(value = {"/get-mood-insights-post-by-student-ids-2"})
    public @ResponseBody
    ResponseEntity<LinkedHashMap<String, EmotionsByStandards>> getMoodInsightsPostByStudentIds2(@RequestBody GetMoodInsightsPostByStudentIdsRequest request) {
        // The second form returns EmotionsByStandards per key instead of loose objects. The inputs
        // are the same as the first form.
        return new ResponseEntity<>(activityService.getMoodInsightsPostByStudentIdsAndBetweenFromDateAndToDate2(request.getStudent_ids(), request.getFromDate(), request.getToDate(), request.getLanguage()), HttpStatus.OK);
    }

    /**
     * The same flow as createActivity, but the mood details arrive already resolved. The mood and
     * sub-mood ids and their texts in both languages are passed through updateMood2 without any
     * lookup, so an unknown mood cannot produce a 404 here.
     */
    @PostMapping(value = "/create-new")
    public ResponseEntity<ActivityAndStreaks> createNew(@RequestBody Activity request) {

        ActivityAndStreaks activityAndStreaks = new ActivityAndStreaks();

        // The demo check uses the core student record. The full Student is still fetched below for
        // the link that gets saved.
        StudentCoreDTO student = studentClient.getByStudentId(
                GetByStudentIdRequest.builder()
                        .student_id(request.getStudent_id())
                        .build());

        // Demo students get a next id without anything being saved
        if (student != null && student.isDemo()) {
            // Demo accounts get the highest stored id plus one and nothing is persisted, exactly
            // as in createActivity.
            long id = activityRepository.getLastRecordId() + 1;
            request.setActivity_id(id);
            activityAndStreaks.setActivity(request);
            return new ResponseEntity<>(activityAndStreaks, HttpStatus.OK);
        }

        if (request.getStudent_id() != null) {
            Student s = studentClient.getStudentById(GetStudentRequest.builder()
                    .student_id(request.getStudent_id())
                    .build());

            request.setStudent(s);
        }

        if (request.getInstructor_id() != null) {
            Instructor i = instructorClient.getInstructorById(GetInstructorByIdRequest.builder()
                    .id(request.getInstructor_id())
                    .build());
            request.setInstructor(i);
        }

        if (request.getActivity_type_id() == 2) {
            Lesson lesson = lessonRepository.findByVideoUrl(request.getVideo_url());
            request.setEntity_id(lesson.getLesson_id());
        }

        if (request.getActivity_type_id() == 4) {
            if (request.getPage().equals(Page.HOME)) {
                if (request.getMood_update_id_before() <= 0) {
                    Assessment mostRecentAssessmentByStudentId = assessmentRepository.getMostRecentAssessmentByStudentId(request.getStudent_id());
                    if (mostRecentAssessmentByStudentId != null) {
                        request.setMood_update_id_before(mostRecentAssessmentByStudentId.getSelf_awareness_id());
                    }
                }
                // On the home page only the after mood is created, with its sub-mood fields and
                // the end time. The before id may already have been filled from the latest
                // assessment.
                MoodUpdateAndStreak moodUpdateAndStreak = updateMood2(request.getStudent_id(), request.getMood_id_after(), request.getText_after(), request.getText_after_es(), request.getSub_mood_id_after(), request.getSub_mood_text_after(), request.getSub_mood_text_after_es(), request.getLevel_of_focus_after(), request.getEnd_date_time());
                if (moodUpdateAndStreak.getMoodUpdate() != null) {
                    request.setMood_update_id_after(moodUpdateAndStreak.getMoodUpdate().getMood_update_id());
                }
                if (moodUpdateAndStreak.getStreak() != null) {
                    activityAndStreaks.getStreaks().add(moodUpdateAndStreak.getStreak());
                }
            } else {

                // Away from the home page the before mood, stamped with the start time, is created
                // before the after mood. This keeps the two ids in step with the request's before
                // and after fields.
                MoodUpdateAndStreak moodUpdateAndStreak = updateMood2(request.getStudent_id(), request.getMood_id_before(), request.getText_before(), request.getText_before_es(), request.getSub_mood_id_before(), request.getSub_mood_text_before(), request.getSub_mood_text_before_es(), request.getLevel_of_focus_before(), request.getStart_date_time());

                if (moodUpdateAndStreak.getMoodUpdate() != null) {
                    request.setMood_update_id_before(moodUpdateAndStreak.getMoodUpdate().getMood_update_id());
                }

                if (moodUpdateAndStreak.getStreak() != null) {
                    activityAndStreaks.getStreaks().add(moodUpdateAndStreak.getStreak());
                }

                MoodUpdateAndStreak moodUpdateAndStreak2 = updateMood2(request.getStudent_id(), request.getMood_id_after(), request.getText_after(), request.getText_after_es(), request.getSub_mood_id_after(), request.getSub_mood_text_after(), request.getSub_mood_text_after_es(), request.getLevel_of_focus_after(), request.getEnd_date_time());
                if (moodUpdateAndStreak2.getMoodUpdate() != null) {
                    request.setMood_update_id_after(moodUpdateAndStreak2.getMoodUpdate().getMood_update_id());
                }
                if (moodUpdateAndStreak2.getStreak() != null) {
                    activityAndStreaks.getStreaks().add(moodUpdateAndStreak2.getStreak());
                }
            }
        }

        System.out.println("StartDate " + DateUtils.dailyDateFormat.format(request.getStart_date_time()) + " End Date " + DateUtils.dailyDateFormat.format(request.getEnd_date_time()));

        // Saving first lets the streak services see this activity in the reloaded history.
        Activity activity = activityRepository.save(request);

        // The same eight streak checks as createActivity, in the same order, for type-4 activities
        // of students with an id above zero.
        if (activity.getActivity_type_id() == 4 && activity.getStudent_id() != null && activity.getStudent_id() > 0) {
            List<Activity> activities = activityRepository.findByActivityTypeIdAndStudentIdOrderByActivityIdASC(4L, activity.getStudent_id());

            StreakDTO streakClymbTime = streakResourceLibraryService.addStreakClymbTime(activity.getStudent_id(), activities);
            if (streakClymbTime != null) {
                activityAndStreaks.getStreaks().add(streakClymbTime);
            }

            StreakDTO streakAllCompetencies = streakCategoryService.addStreakAllCompetencies(activity.getStudent_id(), activities);
            if (streakAllCompetencies != null) {
                activityAndStreaks.getStreaks().add(streakAllCompetencies);
            }

            StreakDTO streakSELCurriculumArticle = streakContentService.addStreakSELCurriculumArticle(activity.getStudent_id(), activities);
            if (streakSELCurriculumArticle != null) {
                activityAndStreaks.getStreaks().add(streakSELCurriculumArticle);
            }

            StreakDTO streakEnergizingExercises = streakContentService.addStreakEnergizingExercises(activity.getStudent_id(), activities);
            if (streakEnergizingExercises != null) {
                activityAndStreaks.getStreaks().add(streakEnergizingExercises);
            }

            StreakDTO streakCopingCues = streakContentService.addStreakCopingCues(activity.getStudent_id(), activities);
            if (streakCopingCues != null) {
                activityAndStreaks.getStreaks().add(streakCopingCues);
            }

            StreakDTO streakMindfulStretches = streakContentService.addStreakMindfulStretches(activity.getStudent_id(), activities);
            if (streakMindfulStretches != null) {
                activityAndStreaks.getStreaks().add(streakMindfulStretches);
            }

            StreakDTO streakMindfulnessVideos = streakContentService.addStreakMindfulnessVideos(activity.getStudent_id(), activities);
            if (streakMindfulnessVideos != null) {
                activityAndStreaks.getStreaks().add(streakMindfulnessVideos);
            }

            StreakDTO streakGrowthMindsets = streakContentService.addStreakGrowthMindsets(activity.getStudent_id(), activities);
            if (streakGrowthMindsets != null) {
                activityAndStreaks.getStreaks().add(streakGrowthMindsets);
            }
        }

        activityAndStreaks.setActivity(activity);

        // Help status is attached only for type-4 home-page activities.
        if (request.getActivity_type_id() == 4 && request.getPage().equals(Page.HOME)) {

            activityAndStreaks.setAsk_for_help(askForHelpClient.checkByStudentId(GetAskForHelpByStudentIdRequest.builder().student_id(request.getStudent_id()).build()));
        }

        return new ResponseEntity<>(activityAndStreaks, HttpStatus.OK);
    }

    /**
     * Builds a mood update purely from the values the caller supplies, sub-mood included, and
     * creates it through the client. Nothing is checked against the mood table.
     */
    private MoodUpdateAndStreak updateMood2(
            long student_id,
            long mood_id,
            String mood,
            String mood_es,
            long sub_mood_id,
            String sub_mood,
            String sub_mood_es,
            float level_of_focus,
            Date createdAt) {

        MoodUpdate moodUpdate = new MoodUpdate();
        moodUpdate.setStudent_id(student_id);
        moodUpdate.setMood_id(mood_id);
        moodUpdate.setText(mood);
        moodUpdate.setText_es(mood_es);

        moodUpdate.setSub_mood_id(sub_mood_id);
        moodUpdate.setSub_mood_text(sub_mood);
        moodUpdate.setSub_mood_text_es(sub_mood_es);
        moodUpdate.setLevel_of_focus(level_of_focus);

        MoodUpdateAndStreak moodUpdateAndStreak = moodUpdateClient.create(moodUpdate);
        // As in updateMood, the creation time is set only on the returned object after the client
        // has created it.
        moodUpdateAndStreak.getMoodUpdate().setCreatedAt(createdAt);
        return moodUpdateAndStreak;
    }

    /**
     * Rebuilds the before and after mood-update ids of every type-4 activity. It does this by
     * matching mood updates that share the activity's student and creation time.
     */
    @PostMapping(value = "/sync-all-mood-update-ids")
    public ResponseEntity<List<Activity>> syncAllMoodUpdateIds() {

        List<Activity> activities = activityRepository.findByActivityTypeId(4L);
        for (Activity activity : activities) {
            try {
                // This guard skips activities with no linked student, whose mood updates cannot be
                // matched.
                if (activity.getActivity_type_id() == 4 && activity.getStudent() != null) {
                    List<MoodUpdateDTO> moodUpdates = moodUpdateRepository.findByStudentIdAndCreatedAt(activity.getStudent().getStudent_id(), activity.getCreatedAt());
                    if (!AppUtils.isNullOrEmpty(moodUpdates)) {
                        // With one match, that update becomes the after mood and before is cleared
                        // to 0. With two or more, index 0 is after and index 1 is before: a list
                        // holding ids 17 then 12 gives after 17, before 12. Any further matches
                        // are ignored.
                        if (moodUpdates.size() == 1) {
                            activity.setMood_update_id_before(0L);
                            activity.setMood_update_id_after(moodUpdates.get(0).getMood_update_id());
                        } else {
                            activity.setMood_update_id_before(moodUpdates.get(1).getMood_update_id());
                            activity.setMood_update_id_after(moodUpdates.get(0).getMood_update_id());
                        }
                    } else {
                        // With no match both ids are reset to 0, so values an activity had before
                        // are lost.
                        activity.setMood_update_id_before(0L);
                        activity.setMood_update_id_after(0L);
                    }
                }
            } catch (Exception e) {
                // A failure on one activity is printed and the loop moves on. That activity keeps
                // whatever fields were set before the error.
                e.printStackTrace();
            }
        }

        // All activities are written in one batch after the loop, including those skipped or
        // changed by nothing.
        activityRepository.saveAll(activities);

        return new ResponseEntity<>(activities, HttpStatus.OK);
    }
}
