/*
 * Records students' mood updates, reports how often each emotion was chosen, and rebuilds a review
 * table that maps stored updates onto mood and sub-mood pairs valid for a student's standard.
 * create checks the mood and the student, sends notifications when sad, nervous or angry
 * selections repeat, stores the update and asks the streak service for a streak. reviewUpdate and
 * reviewUpdate2 load all mood updates plus students, assessments, moods and sub-moods, build one
 * MoodUpdateReview per update, then truncate and refill the review table. applyReviewUpdate later
 * copies those review targets back onto the mood updates, so it depends on one of the review
 * passes having run first. The two report methods count updates per emotion and sub-emotion
 * between two dates and turn the counts into percentages.
 */
package com.fenvidor.focus.server.moodupdate.service;

import com.fenvidor.focus.server.assessment.dto.AssessmentDTO;
import com.fenvidor.focus.server.assessment.repository.AssessmentCoreRepository;
import com.fenvidor.focus.server.client.MoodClient;
import com.fenvidor.focus.server.client.NotificationClient;
import com.fenvidor.focus.server.client.StudentClient;
import com.fenvidor.focus.server.client.SubMoodAndStandardClient;
import com.fenvidor.focus.server.client.SubMoodClient;
import com.fenvidor.focus.server.data.model.EmotionCountAndAverage;
import com.fenvidor.focus.server.data.model.EmotionsByStandards;
import com.fenvidor.focus.server.data.model.SubEmotionCountAndAverage;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.mood.repository.MoodRepository;
import com.fenvidor.focus.server.mood.wrapper.MoodUpdateAndStreak;
import com.fenvidor.focus.server.moodupdate.dto.MoodUpdateDTO;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdateReview;
import com.fenvidor.focus.server.moodupdate.helper.MoodUpdateHelper;
import com.fenvidor.focus.server.moodupdate.repository.MoodUpdateRepository;
import com.fenvidor.focus.server.moodupdate.repository.MoodUpdateReviewRepository;
import com.fenvidor.focus.server.notification.request.MoodUpdateNotification;
import com.fenvidor.focus.server.pvstate.model.PVState;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.request.GetByStudentIdRequest;
import com.fenvidor.focus.server.student.request.GetStudentsByIdsRequest;
import com.fenvidor.focus.server.studentstreak.service.moodupdate.StreakMoodUpdateService;
import com.fenvidor.focus.server.submood.dto.SubMoodDTO;
import com.fenvidor.focus.server.submoodandstandard.dto.SubMoodAndStandardDTO;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DigitUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

/**
 * Stateless apart from its injected collaborators, so one instance serves concurrent requests; the
 * repositories hold local data, while the client fields fetch students, moods, sub-moods,
 * sub-mood-and-standard rows and notifications from elsewhere.
 */
@Service
public class MoodUpdateServiceImpl implements MoodUpdateService {

    private final MoodRepository moodRepository;
    private final MoodUpdateRepository moodUpdateRepository;
    private final MoodUpdateReviewRepository moodUpdateReviewRepository;
    private final StudentClient studentClient;
    private final StreakMoodUpdateService streakMoodUpdateService;
    private final MessageService messageService;
    private final AssessmentCoreRepository assessmentCoreRepository;
    private final SubMoodClient subMoodClient;
    private final SubMoodAndStandardClient subMoodAndStandardClient;
    private final MoodClient moodClient;
    private final NotificationClient notificationClient;

    /**
     * The assessmentRepository parameter is stored as assessmentCoreRepository; every dependency
     * is final and set only here.
     */
    public MoodUpdateServiceImpl(MoodRepository moodRepository, MoodUpdateRepository moodUpdateRepository, MoodUpdateReviewRepository moodUpdateReviewRepository, StudentClient studentClient, StreakMoodUpdateService streakMoodUpdateService, MessageService messageService, AssessmentCoreRepository assessmentRepository, SubMoodClient subMoodClient, SubMoodAndStandardClient subMoodAndStandardClient, MoodClient moodClient, NotificationClient notificationClient) {
        this.moodRepository = moodRepository;
        this.moodUpdateRepository = moodUpdateRepository;
        this.moodUpdateReviewRepository = moodUpdateReviewRepository;
        this.studentClient = studentClient;
        this.streakMoodUpdateService = streakMoodUpdateService;
        this.messageService = messageService;
        this.assessmentCoreRepository = assessmentRepository;
        this.subMoodClient = subMoodClient;
        this.subMoodAndStandardClient = subMoodAndStandardClient;
        this.moodClient = moodClient;
        this.notificationClient = notificationClient;
    }

    /**
     * Passes the student id straight to the repository; how the three rows are chosen and ordered
     * is decided there.
     */
    @Override
    public List<MoodUpdateDTO> getLastThreeMoodsByStudentId(long student_id) {
        return moodUpdateRepository.getLastThreeMoodsByStudentId(student_id);
    }

    /**
     * The id parameter is a mood update id; it is passed unchanged to findById, and the result is
     * returned as the repository gives it.
     */
    @Override
    public MoodUpdateDTO getById(long self_awareness_id) {
        return moodUpdateRepository.findById(self_awareness_id);
    }

    /**
     * Builds a page request from the caller's values. Only the exact, case-sensitive string "desc"
     * gives descending order, so "DESC" or any other value sorts ascending, and a null orderBy
     * throws NullPointerException at equals. sortBy must name a sortable property, and pageNo and
     * pageSize are used as PageRequest.of expects them.
     */
    @Override
    public Page<MoodUpdateDTO> getByStudentId(long student_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        Pageable paging = PageRequest.of(pageNo, pageSize,
                orderBy.equals("desc") ?
                        Sort.by(sortBy).descending() :
                        Sort.by(sortBy).ascending());
        return moodUpdateRepository.findPageByStudentId(student_id, paging);
    }

    @Override
    public void applyReviewUpdate(String token) {
        // Reads every stored review; with none there is nothing to apply and the method returns
        // before any client is called.
        List<MoodUpdateReview> moodUpdateReviews = moodUpdateReviewRepository.findAll();
        if (AppUtils.isNullOrEmpty(moodUpdateReviews)) {
            return;
        }
        // Keys reviews by mood update id. Collectors.toMap throws IllegalStateException if two
        // reviews share a mood update id, so the review table is expected to hold at most one row
        // per update, which the review passes ensure by truncating before saving.
        Map<Long, MoodUpdateReview> moodUpdateReviewMap = moodUpdateReviews.
                stream()
                .collect(Collectors.toMap(MoodUpdateReview::getMood_update_id, o -> o));

        // Id lookups for moods and sub-moods let each review's target ids be resolved in constant
        // time inside the loop; as with the reviews, a duplicate id in either client list makes
        // toMap throw.
        List<MoodDTO> moodDTOS = moodClient.getAllMoods();
        Map<Long, MoodDTO> moodMap = moodDTOS
                .stream()
                .collect(Collectors.toMap(MoodDTO::getMood_id, o -> o));

        List<SubMoodDTO> subMoodDTOS = subMoodClient.getAllSubMoods(token);
        Map<Long, SubMoodDTO> subMoodMap = subMoodDTOS
                .stream()
                .collect(Collectors.toMap(SubMoodDTO::getSub_mood_id, o -> o));


        // peek changes each loaded update in place before collection. Updates without a review
        // pass through unchanged but are still part of the list sent to updateAll, so every mood
        // update is written back.
        List<MoodUpdateDTO> moodUpdateDTOS = moodUpdateRepository.findAll()
                .stream()
                .peek(moodUpdateDTO -> {
                    MoodUpdateReview moodUpdateReview = moodUpdateReviewMap
                            .get(moodUpdateDTO.getMood_update_id());

                    // A review whose target mood is known replaces the mood id, both texts and the
                    // score, with the score taken from that mood's weight. For example, a target
                    // mood with weight 3 sets the update's score to 3.
                    if (moodUpdateReview != null) {
                        MoodDTO moodDTO = moodMap.get(moodUpdateReview.getNeed_to_update_mood_id());
                        if (moodDTO != null) {
                            moodUpdateDTO.setMood_id(moodDTO.getMood_id());
                            moodUpdateDTO.setText(moodDTO.getMood());
                            moodUpdateDTO.setText_es(moodDTO.getMood_es());
                            moodUpdateDTO.setScore(moodDTO.getWeight());

                            // The sub-mood and the standard are replaced together only when the
                            // target sub-mood id is also known; otherwise the update gets the new
                            // mood but keeps its old sub-mood and standard.
                            SubMoodDTO subMoodDTO = subMoodMap.get(moodUpdateReview.getNeed_to_update_sub_mood_id());
                            if (subMoodDTO != null) {
                                moodUpdateDTO.setSub_mood_id(subMoodDTO.getSub_mood_id());
                                moodUpdateDTO.setSub_mood_text(subMoodDTO.getSub_mood());
                                moodUpdateDTO.setSub_mood_text_es(subMoodDTO.getSub_mood_es());
                                moodUpdateDTO.setStandard_id(moodUpdateReview.getFrom_standard_id());
                            }
                        } else {
                            moodUpdateDTO.setStandard_id(moodUpdateReview.getFrom_standard_id());
                        }
                    }
                })
                .collect(Collectors.toList());

        // One bulk write at the end; no update is saved before every review has been applied in
        // memory.
        moodUpdateRepository.updateAll(moodUpdateDTOS);
    }

    /**
     * Runs through Spring's async support, so a caller going through the Spring proxy returns
     * before the work is done, and an exception here does not reach that caller. It maps updates
     * without a sub-mood using a fixed table keyed by mood text and standard group.
     */
    @Async
    @Override
    public void reviewUpdate2(String token) {
        List<MoodUpdateDTO> moodUpdateDTOS = moodUpdateRepository.findAll();

        // Assessments are fetched by self-awareness id using the mood update ids, so an assessment
        // links to the update whose id equals its self_awareness_id.
        List<AssessmentDTO> assessmentDTOS = assessmentCoreRepository.findBySelfAwarenessIds(moodUpdateDTOS.stream().map(MoodUpdateDTO::getMood_update_id).collect(Collectors.toList()));
        Map<Long, AssessmentDTO> assessmentDTOMap = new HashMap<>();
        // A plain HashMap put is used here, so if two assessments share a self-awareness id the
        // later one in the list wins instead of throwing.
        assessmentDTOS.forEach(assessmentDTO -> assessmentDTOMap.put(assessmentDTO.getSelf_awareness_id(), assessmentDTO));

        // distinct keeps each student id once, so the request carries one id per student no matter
        // how many updates that student has.
        List<Long> student_ids = moodUpdateDTOS.stream().map(MoodUpdateDTO::getStudent_id).distinct().collect(Collectors.toList());
        List<StudentCoreDTO> studentDTOS = studentClient.getStudentsByIds(token, GetStudentsByIdsRequest.builder().ids(student_ids).build());
        // Students are keyed by id for the loop below; a student id repeated in the client's
        // answer makes toMap throw.
        Map<Long, StudentCoreDTO> studentDTOMap = studentDTOS.stream().collect(Collectors.toMap(StudentCoreDTO::getStudent_id, Function.identity()));

        List<MoodDTO> moodDTOS = moodClient.getAllMoods(token);
        Map<Long, MoodDTO> moodDTOMap = moodDTOS.stream().collect(Collectors.toMap(MoodDTO::getMood_id, Function.identity()));

        List<SubMoodDTO> subMoodDTOS = subMoodClient.getAllSubMoods(token);
        Map<Long, SubMoodDTO> subMoodDTOMap = subMoodDTOS.stream().collect(Collectors.toMap(SubMoodDTO::getSub_mood_id, Function.identity()));

        subMoodAndStandardClient.getAll(token);

        // Progress lines go to standard output and are not routed through a logger.
        System.out.println("Total Need To Update: " + moodUpdateDTOS.size());
        List<MoodUpdateReview> moodUpdateReviews = new ArrayList<>();

        for (MoodUpdateDTO moodUpdateDTO : moodUpdateDTOS) {
            // studentDTO is null when the client did not return that student; getMoodUpdateReview
            // then throws NullPointerException and the run ends before the table is truncated.
            StudentCoreDTO studentDTO = studentDTOMap.get(moodUpdateDTO.getStudent_id());
            MoodUpdateReview moodUpdateReview = getMoodUpdateReview(moodUpdateDTO, studentDTO);

            // The assessment id is copied only when an assessment exists for this update;
            // otherwise the review keeps whatever default the entity gives it.
            AssessmentDTO assessment = assessmentDTOMap.get(moodUpdateDTO.getMood_update_id());
            if (assessment != null) {
                moodUpdateReview.setAssessment_id(assessment.getAssessment_id());
            }

            // Only updates without a sub-mood (sub_mood_id 0) get a target here. Updates with a
            // sub-mood are stored as plain snapshots whose from_standard_id is the student's
            // standard.
            if (moodUpdateDTO.getSub_mood_id() == 0) {
                // Texts are matched exactly and case-sensitively. A text not listed below, or a
                // standard outside 1 to 13, leaves the review with no target, and a null text
                // throws at equals.
                if (moodUpdateDTO.getText().equals("Happy")) {
                    // Standards fall into three groups, 1 to 3, 4 to 6 and 7 to 13, and each group
                    // maps the text to a fixed pair of mood id and sub-mood id. Example: "Happy"
                    // at standard 5 looks up mood 1 and sub-mood 4.
                    if (List.of(1L, 2L, 3L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(1L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(2L);
                        // The two looked-up objects are passed as found; setMoodUpdateReview
                        // dereferences both, so an id the clients did not return makes this call
                        // throw.
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(4L, 5L, 6L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(1L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(4L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(7L, 8L, 9L, 10L, 11L, 12L, 13L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(1L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(41L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    }
                } else if (moodUpdateDTO.getText().equals("Angry")) {
                    if (List.of(1L, 2L, 3L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(2L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(9L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(4L, 5L, 6L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(2L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(9L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(7L, 8L, 9L, 10L, 11L, 12L, 13L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(2L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(39L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    }
                } else if (moodUpdateDTO.getText().equals("Scared")) {
                    if (List.of(1L, 2L, 3L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(3L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(14L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(4L, 5L, 6L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(14L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(25L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(7L, 8L, 9L, 10L, 11L, 12L, 13L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(14L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(51L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    }
                } else if (moodUpdateDTO.getText().equals("Panic")) {
                    if (List.of(1L, 2L, 3L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(3L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(15L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(4L, 5L, 6L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(14L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(24L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(7L, 8L, 9L, 10L, 11L, 12L, 13L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(14L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(48L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    }
                } else if (moodUpdateDTO.getText().equals("Unmotivated")) {
                    if (List.of(1L, 2L, 3L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(13L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(22L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(4L, 5L, 6L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(7L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(31L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(7L, 8L, 9L, 10L, 11L, 12L, 13L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(7L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(71L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    }
                } else if (moodUpdateDTO.getText().equals("Nervous")) {
                    if (List.of(1L, 2L, 3L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(3L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(14L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(4L, 5L, 6L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(14L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(24L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(7L, 8L, 9L, 10L, 11L, 12L, 13L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(14L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(14L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    }
                } else if (moodUpdateDTO.getText().equals("Meh")) {
                    if (List.of(1L, 2L, 3L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(13L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(22L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(4L, 5L, 6L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(7L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(31L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(7L, 8L, 9L, 10L, 11L, 12L, 13L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(7L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(74L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    }
                } else if (moodUpdateDTO.getText().equals("Hopeful")) {
                    if (List.of(1L, 2L, 3L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(1L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(3L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(4L, 5L, 6L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(12L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(27L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(7L, 8L, 9L, 10L, 11L, 12L, 13L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(12L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(27L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    }
                } else if (moodUpdateDTO.getText().equals("Content")) {
                    if (List.of(1L, 2L, 3L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(1L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(1L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(4L, 5L, 6L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(1L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(4L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(7L, 8L, 9L, 10L, 11L, 12L, 13L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(1L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(40L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    }
                } else if (moodUpdateDTO.getText().equals("Shy")) {
                    if (List.of(1L, 2L, 3L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(3L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(13L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(4L, 5L, 6L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(14L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(24L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(7L, 8L, 9L, 10L, 11L, 12L, 13L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(14L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(14L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    }
                } else if (moodUpdateDTO.getText().equals("Sad")) {
                    if (List.of(1L, 2L, 3L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(11L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(17L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(4L, 5L, 6L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(11L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(17L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(7L, 8L, 9L, 10L, 11L, 12L, 13L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(11L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(18L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    }
                } else if (moodUpdateDTO.getText().equals("Excited")) {
                    if (List.of(1L, 2L, 3L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(1L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(3L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(4L, 5L, 6L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(12L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(27L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(7L, 8L, 9L, 10L, 11L, 12L, 13L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(12L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(27L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    }
                } else if (moodUpdateDTO.getText().equals("Tired")) {
                    if (List.of(1L, 2L, 3L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(13L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(21L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(4L, 5L, 6L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(7L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(32L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(7L, 8L, 9L, 10L, 11L, 12L, 13L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(7L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(21L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    }
                } else if (moodUpdateDTO.getText().equals("Fearful")) {
                    if (List.of(1L, 2L, 3L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(3L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(14L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(4L, 5L, 6L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(14L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(25L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    } else if (List.of(7L, 8L, 9L, 10L, 11L, 12L, 13L).contains(studentDTO.getStandard_id())) {
                        MoodDTO moodDTO = moodDTOMap.get(14L);
                        SubMoodDTO subMoodDTO = subMoodDTOMap.get(51L);
                        setMoodUpdateReview(moodUpdateReview, studentDTO, moodDTO, subMoodDTO);
                    }
                }
            }
            // Every update yields one review, whether or not a target was set, so the review table
            // ends with one row per mood update.
            moodUpdateReviews.add(moodUpdateReview);
        }

        // The old rows are removed only after the loop has built every review, so an exception
        // earlier in the run leaves the previous table as it was.
        moodUpdateReviewRepository.truncateTable();
        moodUpdateReviewRepository.saveAll(moodUpdateReviews);
        System.out.println("Complete - Mood Update Review");
    }

    /**
     * Copies the chosen mood and sub-mood into the review's target fields, with from_standard_id
     * set to the student's standard. Neither moodDTO nor subMoodDTO is checked for null, so either
     * missing lookup throws NullPointerException.
     */
    private void setMoodUpdateReview(MoodUpdateReview moodUpdateReview, StudentCoreDTO studentDTO, MoodDTO moodDTO, SubMoodDTO subMoodDTO) {
        moodUpdateReview.setFrom_standard_id(studentDTO.getStandard_id());
        moodUpdateReview.setNeed_to_update_mood_id(moodDTO.getMood_id());
        moodUpdateReview.setNeed_to_update_text(moodDTO.getMood());
        moodUpdateReview.setNeed_to_update_text_es(moodDTO.getMood_es());
        moodUpdateReview.setNeed_to_update_score(moodDTO.getWeight());
        moodUpdateReview.setNeed_to_update_sub_mood_id(subMoodDTO.getSub_mood_id());
        moodUpdateReview.setNeed_to_update_sub_mood_text(subMoodDTO.getSub_mood());
        moodUpdateReview.setNeed_to_update_sub_mood_text_es(subMoodDTO.getSub_mood_es());
    }


    /**
     * Also async through Spring. Unlike reviewUpdate2, targets come from the sub-mood-and-standard
     * rows instead of a fixed table, and updates that already carry a sub-mood get their
     * from_standard_id resolved as well.
     */
    @Async
    @Override
    public void reviewUpdate(String token) {
        List<MoodUpdateDTO> moodUpdateDTOS = moodUpdateRepository.findAll();

        List<AssessmentDTO> assessmentDTOS = assessmentCoreRepository.findBySelfAwarenessIds(moodUpdateDTOS.stream().map(MoodUpdateDTO::getMood_update_id).collect(Collectors.toList()));
        Map<Long, AssessmentDTO> assessmentDTOMap = new HashMap<>();
        assessmentDTOS.forEach(o -> assessmentDTOMap.put(o.getSelf_awareness_id(), o));

        List<Long> student_ids = moodUpdateDTOS.stream().map(MoodUpdateDTO::getStudent_id).distinct().collect(Collectors.toList());
        // This student request is built without the token, unlike the other client calls in this
        // method.
        List<StudentCoreDTO> studentDTOS = studentClient.getStudentsByIds(GetStudentsByIdsRequest.builder().ids(student_ids).build());

        List<MoodDTO> moodDTOS = moodClient.getAllMoods(token);
        List<SubMoodDTO> subMoodDTOS = subMoodClient.getAllSubMoods(token);
        // All rows are loaded once and searched in memory by every helper below, so each lookup is
        // a linear scan over this list.
        List<SubMoodAndStandardDTO> subMoodAndStandardDTOS = subMoodAndStandardClient.getAll(token);

        System.out.println("Total Need To Update: " + moodUpdateDTOS.size());
        List<MoodUpdateReview> moodUpdateReviews = new ArrayList<>();

        for (MoodUpdateDTO moodUpdateDTO : moodUpdateDTOS) {
            // A mood update whose student is not returned by the client aborts the whole run with
            // NOT_FOUND. Nothing has been saved by then, and the earlier reviews are still there.
            StudentCoreDTO studentDTO = studentDTOS.stream().filter(s -> s.getStudent_id() == moodUpdateDTO.getStudent_id()).findAny().orElse(null);
            if (studentDTO == null) {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, "Student is not found: " + moodUpdateDTO.getStudent_id());
            }
            MoodUpdateReview moodUpdateReview = getMoodUpdateReview(moodUpdateDTO, studentDTO);

            AssessmentDTO assessment = assessmentDTOMap.get(moodUpdateDTO.getMood_update_id());
            if (assessment != null) {
                moodUpdateReview.setAssessment_id(assessment.getAssessment_id());
            }

            // Prints the update's current values before the lookup, so the console shows each
            // update followed by any candidate and chosen sub-moods printed by the helpers.
            System.out.println("-----------------------------------------------------------------");
            System.out.println("Get Mood Update Data For: ");
            System.out.println("Mood_update_id: " + moodUpdateReview.getMood_update_id() +
                    "   Standard_id: " + moodUpdateReview.getStandard_id() +
                    "   Mood_id: " + moodUpdateReview.getMood_id() +
                    "   Mood: " + moodUpdateReview.getText() +
                    "   Score: " + moodUpdateReview.getScore() +
                    "   Sub_mood_id: " + moodUpdateReview.getSub_mood_id() +
                    "   Sub_mood: " + moodUpdateReview.getSub_mood_text());

            if (moodUpdateDTO.getSub_mood_id() == 0) {
                // "Panic" takes a fixed row by its sub_mood_and_standard_id: 106 for standards up
                // to 6, 540 otherwise. If that row is not in the list, updateMoodUpdateReview gets
                // null and leaves the review without a target.
                if (moodUpdateDTO.getText().equals("Panic")) {
                    long standard_id = studentDTO.getStandard_id();
                    if (standard_id <= 6) {
                        SubMoodAndStandardDTO subMoodAndStandardDTO = subMoodAndStandardDTOS.stream().filter(o -> o.getSub_mood_and_standard_id() == 106).findAny().orElse(null);
                        moodUpdateReview = updateMoodUpdateReview(moodUpdateReview, subMoodAndStandardDTO, moodDTOS, subMoodDTOS);
                    } else {
                        SubMoodAndStandardDTO subMoodAndStandardDTO = subMoodAndStandardDTOS.stream().filter(o -> o.getSub_mood_and_standard_id() == 540).findAny().orElse(null);
                        moodUpdateReview = updateMoodUpdateReview(moodUpdateReview, subMoodAndStandardDTO, moodDTOS, subMoodDTOS);
                    }
                } else if (moodUpdateDTO.getText().equals("Unmotivated")) {
                    // These five texts go straight to the text-based lookup; any other text goes
                    // first through the mood-id lookup, which falls back to the text lookup when
                    // it finds no candidate.
                    moodUpdateReview = getSubMoodAndStandardByStandardIdAndMoodText(moodUpdateReview, moodDTOS, subMoodDTOS, subMoodAndStandardDTOS);
                } else if (moodUpdateDTO.getText().equals("Nervous")) {
                    moodUpdateReview = getSubMoodAndStandardByStandardIdAndMoodText(moodUpdateReview, moodDTOS, subMoodDTOS, subMoodAndStandardDTOS);
                } else if (moodUpdateDTO.getText().equals("Hopeful")) {
                    moodUpdateReview = getSubMoodAndStandardByStandardIdAndMoodText(moodUpdateReview, moodDTOS, subMoodDTOS, subMoodAndStandardDTOS);
                } else if (moodUpdateDTO.getText().equals("Content")) {
                    moodUpdateReview = getSubMoodAndStandardByStandardIdAndMoodText(moodUpdateReview, moodDTOS, subMoodDTOS, subMoodAndStandardDTOS);
                } else if (moodUpdateDTO.getText().equals("Shy")) {
                    moodUpdateReview = getSubMoodAndStandardByStandardIdAndMoodText(moodUpdateReview, moodDTOS, subMoodDTOS, subMoodAndStandardDTOS);
                } else {
                    moodUpdateReview = getSubMoodAndStandardByStandardIdAndMoodId(moodUpdateReview, moodDTOS, subMoodDTOS, subMoodAndStandardDTOS);
                }
            } else {
                // An update that has a sub-mood keeps its mood and sub-mood; only the standard the
                // pair is valid for is resolved, by an exact match at the student's standard
                // first.
                SubMoodAndStandardDTO subMoodAndStandardDTO = getStandardByMoodIdAndStandardIdAndSubMoodId(moodUpdateReview.getMood_id(), studentDTO.getStandard_id(), moodUpdateReview.getSub_mood_id(), subMoodAndStandardDTOS);
                if (subMoodAndStandardDTO == null) {
                    // search lower standards first, then higher ones; standard_id keeps the one that matched
                    long standard_id;
                    // Searches downward from the student's standard to 1, then upward to 13;
                    // standard_id keeps the value at which a loop broke. Example: a student in
                    // standard 5 whose pair exists only at standard 7 misses 5 to 1, then on the
                    // upward pass misses 5 and 6 and matches at 7.
                    for (standard_id = studentDTO.getStandard_id(); standard_id > 0; standard_id--) {
                        subMoodAndStandardDTO = getStandardByMoodIdAndStandardIdAndSubMoodId(moodUpdateReview.getMood_id(), standard_id, moodUpdateReview.getSub_mood_id(), subMoodAndStandardDTOS);
                        if (subMoodAndStandardDTO != null) {
                            break;
                        }
                    }
                    if (subMoodAndStandardDTO == null) {
                        for (standard_id = studentDTO.getStandard_id(); standard_id <= 13; standard_id++) {
                            subMoodAndStandardDTO = getStandardByMoodIdAndStandardIdAndSubMoodId(moodUpdateReview.getMood_id(), standard_id, moodUpdateReview.getSub_mood_id(), subMoodAndStandardDTOS);
                            if (subMoodAndStandardDTO != null) {
                                break;
                            }
                        }
                    } else {
                        moodUpdateReview.setFrom_standard_id(standard_id);
                    }
                    // Reached after either loop; when neither loop matched, from_standard_id keeps
                    // the student's standard set by getMoodUpdateReview.
                    if (subMoodAndStandardDTO != null) {
                        moodUpdateReview.setFrom_standard_id(standard_id);
                    }
                } else {
                    moodUpdateReview.setFrom_standard_id(studentDTO.getStandard_id());
                }
            }
            moodUpdateReviews.add(moodUpdateReview);
        }
        // Same replace step as in reviewUpdate2: the table is truncated only once every review has
        // been built, then refilled in one call.
        moodUpdateReviewRepository.truncateTable();
        moodUpdateReviewRepository.saveAll(moodUpdateReviews);
        System.out.println("Complete - Mood Update Review");
    }

    /**
     * Returns any row with exactly this mood, standard and sub-mood, unless some row for the same
     * mood and standard lists this sub-mood as its top sub-mood. That inner check depends only on
     * the parameters, so it either rejects every candidate or none. Example: mood 2, standard 4,
     * sub-mood 9 is rejected if any mood-2, standard-4 row has top_sub_mood_id 9; null means no
     * match.
     */
    public SubMoodAndStandardDTO getStandardByMoodIdAndStandardIdAndSubMoodId(long mood_id, long standard_id, long sub_mood_id, List<SubMoodAndStandardDTO> subMoodAndStandardDTOS) {
        return subMoodAndStandardDTOS.stream().filter(o -> o.getMood_id() == mood_id && o.getStandard_id() == standard_id && o.getSub_mood_id() == sub_mood_id &&
                        subMoodAndStandardDTOS.stream().noneMatch(s -> s.getMood_id() == mood_id && s.getStandard_id() == standard_id && s.getTop_sub_mood_id() == sub_mood_id)).findAny()
                .orElse(null);
    }

    /**
     * Candidates are rows at the review's standard and mood whose sub-mood is not a top sub-mood
     * for that standard and mood. All candidates share one standard, so the sort by standard keeps
     * their list order.
     */
    @Override
    public MoodUpdateReview getSubMoodAndStandardByStandardIdAndMoodId(MoodUpdateReview moodUpdateReview, List<MoodDTO> moodDTOS, List<SubMoodDTO> subMoodDTOS, List<SubMoodAndStandardDTO> subMoodAndStandardDTOS) {
        List<SubMoodAndStandardDTO> subMoodAndStandardDTOSByStandardIdAndMoodId = subMoodAndStandardDTOS
                .stream()
                .filter(subMoodAndStandardDTO -> subMoodAndStandardDTO.getStandard_id() == moodUpdateReview.getStandard_id() &&
                        subMoodAndStandardDTO.getMood_id() == moodUpdateReview.getMood_id())
                .filter(subMoodAndStandardDTO -> {
                    long count = subMoodAndStandardDTOS.stream()
                            .filter(i -> i.getStandard_id() == subMoodAndStandardDTO.getStandard_id() &&
                                    i.getMood_id() == subMoodAndStandardDTO.getMood_id() &&
                                    i.getTop_sub_mood_id() == subMoodAndStandardDTO.getSub_mood_id())
                            .count();
                    return count <= 0;
                }).sorted(Comparator.comparingLong(SubMoodAndStandardDTO::getStandard_id))
                .collect(Collectors.toList());

        System.out.println("-----------------------------------------------------------------");
        System.out.println("List Sub Moods:");
        // Only prints the candidates; candidates whose mood or sub-mood is unknown are just not
        // printed, and stay eligible for the random pick.
        for (SubMoodAndStandardDTO subMoodAndStandardDTO : subMoodAndStandardDTOSByStandardIdAndMoodId) {
            MoodDTO moodDTO = moodDTOS.stream().filter(m -> m.getMood_id() == subMoodAndStandardDTO.getMood_id()).findAny()
                    .orElse(null);
            if (moodDTO != null) {
                SubMoodDTO subMoodDTO = subMoodDTOS.stream()
                        .filter(sm -> sm.getSub_mood_id() == subMoodAndStandardDTO.getSub_mood_id())
                        .findAny().orElse(null);
                if (subMoodDTO != null) {
                    System.out.println("Standard_id: " + subMoodAndStandardDTO.getStandard_id() +
                            "   Mood_id: " + moodDTO.getMood_id() +
                            "   Mood: " + moodDTO.getMood() +
                            "   Score: " + moodDTO.getWeight() +
                            "   Sub_mood_id: " + subMoodDTO.getSub_mood_id() +
                            "   Sub_mood: " + subMoodDTO.getSub_mood());
                }
            }
        }
        // Picks one candidate at random by skipping a random count below the list size, so two
        // runs can pick differently. Example: three candidates and nextInt(3) returning 2 skip two
        // and take the third. An empty list skips 0 and yields null.
        SubMoodAndStandardDTO subMoodAndStandardDTOByStandardIdAndMoodId = subMoodAndStandardDTOSByStandardIdAndMoodId.stream().skip(
                        AppUtils.isNullOrEmpty(subMoodAndStandardDTOSByStandardIdAndMoodId)
                                ? 0
                                : new Random().nextInt(subMoodAndStandardDTOSByStandardIdAndMoodId.size()))
                .findFirst().orElse(null);
        if (subMoodAndStandardDTOByStandardIdAndMoodId != null) {
            return updateMoodUpdateReview(moodUpdateReview, subMoodAndStandardDTOByStandardIdAndMoodId, moodDTOS, subMoodDTOS);
        }
        // With no candidate at the review's standard and mood, the text lookup decides instead.
        return getSubMoodAndStandardByStandardIdAndMoodText(moodUpdateReview, moodDTOS, subMoodDTOS, subMoodAndStandardDTOS);
    }

    /**
     * Three tiers, each dropping rows whose sub-mood is a top sub-mood for their standard and
     * mood, then sorting by standard and taking one row with findAny. Names are compared with
     * equals, so case and spacing must match the review text exactly.
     */
    @Override
    public MoodUpdateReview getSubMoodAndStandardByStandardIdAndMoodText(MoodUpdateReview moodUpdateReview, List<MoodDTO> moodDTOS, List<SubMoodDTO> subMoodDTOS, List<SubMoodAndStandardDTO> subMoodAndStandardDTOS) {
        // Tier one: rows at the review's standard whose sub-mood is the one named exactly like the
        // review text. Example: text "Shy" at standard 5 needs a sub-mood named "Shy" and a
        // standard-5 row for its id. The name lookup is repeated for each row but gives the same
        // sub-mood each time.
        SubMoodAndStandardDTO subMoodAndStandardDTOByStandardIdAndText = subMoodAndStandardDTOS.stream()
                .filter(subMoodAndStandardDTO -> {
                    SubMoodDTO subMoodDTO = subMoodDTOS.stream()
                            .filter(sm -> sm.getSub_mood().equals(moodUpdateReview.getText())).findAny()
                            .orElse(null);

                    return subMoodAndStandardDTO.getStandard_id() == moodUpdateReview.getStandard_id() && subMoodDTO != null &&
                            subMoodAndStandardDTO.getSub_mood_id() == subMoodDTO.getSub_mood_id();
                })
                .filter(subMoodAndStandardDTO -> {
                    long count = subMoodAndStandardDTOS.stream()
                            .filter(i -> i.getStandard_id() == subMoodAndStandardDTO.getStandard_id() &&
                                    i.getMood_id() == subMoodAndStandardDTO.getMood_id() &&
                                    i.getTop_sub_mood_id() == subMoodAndStandardDTO.getSub_mood_id())
                            .count();
                    return count <= 0;
                }).sorted(Comparator.comparingLong(SubMoodAndStandardDTO::getStandard_id))
                .findAny().orElse(null);

        // Tier two: the same sub-mood name match at any standard, used only when the review's own
        // standard had none.
        if (subMoodAndStandardDTOByStandardIdAndText == null) {
            subMoodAndStandardDTOByStandardIdAndText = subMoodAndStandardDTOS.stream()
                    .filter(subMoodAndStandardDTO -> {
                        SubMoodDTO subMoodDTO = subMoodDTOS.stream()
                                .filter(sm -> sm.getSub_mood().equals(moodUpdateReview.getText())).findAny()
                                .orElse(null);
                        return subMoodDTO != null &&
                                subMoodAndStandardDTO.getSub_mood_id() == subMoodDTO.getSub_mood_id();
                    })
                    .filter(subMoodAndStandardDTO -> {
                        long count = subMoodAndStandardDTOS.stream()
                                .filter(i -> i.getStandard_id() == subMoodAndStandardDTO.getStandard_id() &&
                                        i.getMood_id() == subMoodAndStandardDTO.getMood_id() &&
                                        i.getTop_sub_mood_id() == subMoodAndStandardDTO.getSub_mood_id())
                                .count();
                        return count <= 0;
                    }).sorted(Comparator.comparingLong(SubMoodAndStandardDTO::getStandard_id))
                    .findAny().orElse(null);
        }

        // Tier three: match the review text against mood names instead, taking any row of that
        // mood at any standard.
        if (subMoodAndStandardDTOByStandardIdAndText == null) {
            subMoodAndStandardDTOByStandardIdAndText = subMoodAndStandardDTOS.stream()
                    .filter(subMoodAndStandardDTO -> {
                        MoodDTO moodDTO = moodDTOS.stream()
                                .filter(sm -> sm.getMood().equals(moodUpdateReview.getText())).findAny()
                                .orElse(null);
                        return moodDTO != null && subMoodAndStandardDTO.getMood_id() == moodDTO.getMood_id();
                    })
                    .filter(subMoodAndStandardDTO -> {
                        long count = subMoodAndStandardDTOS.stream()
                                .filter(i -> i.getStandard_id() == subMoodAndStandardDTO.getStandard_id() &&
                                        i.getMood_id() == subMoodAndStandardDTO.getMood_id() &&
                                        i.getTop_sub_mood_id() == subMoodAndStandardDTO.getSub_mood_id())
                                .count();
                        return count <= 0;
                    }).sorted(Comparator.comparingLong(SubMoodAndStandardDTO::getStandard_id))
                    .findAny().orElse(null);
        }

        // If all three tiers found nothing, null is passed on and the review is returned without a
        // target.
        return updateMoodUpdateReview(moodUpdateReview, subMoodAndStandardDTOByStandardIdAndText, moodDTOS, subMoodDTOS);
    }

    /**
     * Resolves the row's mood and sub-mood ids against the client lists and writes them as the
     * review's target, with from_standard_id set to the row's standard. A null row, or an id
     * missing from either list, returns the review unchanged. The same object is returned, so
     * callers' reassignments keep working.
     */
    public MoodUpdateReview updateMoodUpdateReview(MoodUpdateReview moodUpdateReview, SubMoodAndStandardDTO subMoodAndStandardDTO, List<MoodDTO> moodDTOS, List<SubMoodDTO> subMoodDTOS) {
        if (subMoodAndStandardDTO != null) {
            MoodDTO moodDTO = moodDTOS.stream().filter(m -> m.getMood_id() == subMoodAndStandardDTO.getMood_id()).findAny()
                    .orElse(null);
            if (moodDTO != null) {
                SubMoodDTO subMoodDTO = subMoodDTOS.stream()
                        .filter(sm -> sm.getSub_mood_id() == subMoodAndStandardDTO.getSub_mood_id()).findAny()
                        .orElse(null);
                if (subMoodDTO != null) {
                    System.out.println("-----------------------------------------------------------------");
                    System.out.println("Print Sub Mood:");
                    System.out.println("Standard_id: " + subMoodAndStandardDTO.getStandard_id() +
                            "   Mood_id: " + moodDTO.getMood_id() +
                            "   Mood: " + moodDTO.getMood() +
                            "   Score: " + moodDTO.getWeight() +
                            "   Sub_mood_id: " + subMoodDTO.getSub_mood_id() +
                            "   Sub_mood: " + subMoodDTO.getSub_mood());

                    moodUpdateReview.setFrom_standard_id(subMoodAndStandardDTO.getStandard_id());
                    moodUpdateReview.setNeed_to_update_mood_id(moodDTO.getMood_id());
                    moodUpdateReview.setNeed_to_update_text(moodDTO.getMood());
                    moodUpdateReview.setNeed_to_update_text_es(moodDTO.getMood_es());
                    moodUpdateReview.setNeed_to_update_score(moodDTO.getWeight());
                    moodUpdateReview.setNeed_to_update_sub_mood_id(subMoodDTO.getSub_mood_id());
                    moodUpdateReview.setNeed_to_update_sub_mood_text(subMoodDTO.getSub_mood());
                    moodUpdateReview.setNeed_to_update_sub_mood_text_es(subMoodDTO.getSub_mood_es());
                }
            }
        }
        return moodUpdateReview;
    }

    /**
     * Snapshot of the update's current values, with the review id set to 0 and no target yet.
     * standard_id and from_standard_id are the student's current standard, not the one stored on
     * the mood update.
     */
    private MoodUpdateReview getMoodUpdateReview(MoodUpdateDTO moodUpdateDTO, StudentCoreDTO studentDTO) {
        MoodUpdateReview moodUpdateReview = new MoodUpdateReview();
        // Only mood_update_review_id is set explicitly to 0; the assessment and the need_to_update
        // fields are filled later, or not at all when no target is found.
        moodUpdateReview.setMood_update_review_id(0L);
        moodUpdateReview.setMood_update_id(moodUpdateDTO.getMood_update_id());
        moodUpdateReview.setMood_id(moodUpdateDTO.getMood_id());
        moodUpdateReview.setText(moodUpdateDTO.getText());
        moodUpdateReview.setScore(moodUpdateDTO.getScore());
        moodUpdateReview.setSub_mood_id(moodUpdateDTO.getSub_mood_id());
        moodUpdateReview.setSub_mood_text(moodUpdateDTO.getSub_mood_text());
        moodUpdateReview.setStudent_id(moodUpdateDTO.getStudent_id());
        moodUpdateReview.setFirst_name(studentDTO.getFirst_name());
        moodUpdateReview.setLast_name(studentDTO.getLast_name());
        // The review passes compare rows against this standard, so it must be the student's
        // current standard and not the one stored on the update.
        moodUpdateReview.setStandard_id(studentDTO.getStandard_id());
        moodUpdateReview.setFrom_standard_id(studentDTO.getStandard_id());
        return moodUpdateReview;
    }

    /**
     * Validates the mood and student, sends any notifications, stores the update, then updates the
     * streak. Notifications are sent before the update is stored, so a failure while storing it or
     * updating the streak does not withdraw notifications already sent.
     */
    @Override
    public MoodUpdateAndStreak create(MoodUpdate request) {
        // The score sent by the client is replaced by the mood's weight, so a stored score always
        // matches the mood's weight at the time of creation.
        MoodDTO moodById = moodRepository.findById(request.getMood_id());
        if (moodById == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.mood.is.not.found"));
        }
        request.setScore(moodById.getWeight());
        // The student is fetched to check it exists and to stamp its current standard on the new
        // update.
        StudentCoreDTO student = studentClient.getByStudentId(GetByStudentIdRequest.builder().student_id(request.getStudent_id()).build());
        if (student == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("student.is.not.found"));
        }
        // A sad main mood or sad sub-mood sends a notification at once, dated with the server's
        // current day as yyyy.MM.dd.
        if (containsMood("sad", request.getText()) || containsMood("sad", request.getSub_mood_text())) {
            notificationClient.moodUpdate(MoodUpdateNotification.builder()
                    .student_id(student.getStudent_id())
                    .text("is sad today (" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + ").")
                    .text_es("est\u00e1 triste hoy (" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + ").")
                    .build());
        }

        // Counts the student's earlier updates returned by findByStudentIdInLast3Days; the new one
        // is not stored yet, so two earlier matches plus this one make three. Example: earlier
        // Nervous and a nervous sub-mood give count 2 and send the notice, while one match sends
        // nothing.
        if (containsMood("nervous", request.getText()) || containsMood("nervous", request.getSub_mood_text())) {
            List<MoodUpdateDTO> list = moodUpdateRepository.findByStudentIdInLast3Days(request.getStudent_id());
            int count = 0;
            for (MoodUpdateDTO m : list) {
                if (containsMood("nervous", m.getText()) || containsMood("nervous", m.getSub_mood_text())) {
                    count++;
                }
            }
            if (count >= 2) {
                notificationClient.moodUpdate(MoodUpdateNotification.builder()
                        .student_id(student.getStudent_id())
                        .text("has selected nervous three times in a row. (" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + ").")
                        .text_es("ha seleccionado nervioso tres veces seguidas. (" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + ").")
                        .build());
            }
        }

        // Triggered by "angry" but counts earlier updates matching either "mad" or "angry", in the
        // main text or the sub-mood text.
        if (containsMood("angry", request.getText()) || containsMood("angry", request.getSub_mood_text())) {
            List<MoodUpdateDTO> list = moodUpdateRepository.findByStudentIdInLast3Days(request.getStudent_id());
            int count = 0;
            for (MoodUpdateDTO m : list) {
                if (containsMood("mad", m.getText()) || containsMood("mad", m.getSub_mood_text()) ||
                        containsMood("angry", m.getText()) || containsMood("angry", m.getSub_mood_text())) {
                    count++;
                }
            }
            if (count >= 2) {
                notificationClient.moodUpdate(MoodUpdateNotification.builder()
                        .student_id(student.getStudent_id())
                        .text("has selected angry three times in a row. (" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + ").")
                        .text_es("ha seleccionado enfadado tres veces seguidas. (" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + ").")
                        .build());
            }
        }

        // Earlier "sad" or "depressed" updates count here. With two earlier matches, one sad
        // update sends both the same-day notification above and this one.
        if (containsMood("sad", request.getText()) || containsMood("sad", request.getSub_mood_text())) {
            List<MoodUpdateDTO> list = moodUpdateRepository.findByStudentIdInLast3Days(request.getStudent_id());
            int count = 0;
            for (MoodUpdateDTO m : list) {
                if (containsMood("sad", m.getText()) || containsMood("sad", m.getSub_mood_text()) ||
                        containsMood("depressed", m.getText()) || containsMood("depressed", m.getSub_mood_text())) {
                    count++;
                }
            }
            if (count >= 2) {
                notificationClient.moodUpdate(MoodUpdateNotification.builder()
                        .student_id(student.getStudent_id())
                        .text("has selected sad three times in a row. (" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + ").")
                        .text_es("ha seleccionado a Sad tres veces seguidas. (" + new SimpleDateFormat("yyyy.MM.dd").format(new Date()) + ").")
                        .build());
            }
        }

        // The stored standard is the student's current one, and the PV state name is derived from
        // the level of focus through PVState.getByLevelOfFocus.
        MoodUpdateDTO moodUpdate = moodUpdateRepository.create(
                request.getStudent_id(),
                student.getStandard_id(),
                request.getMood_id(),
                request.getText(),
                request.getText_es(),
                request.getScore(),
                request.getLevel_of_focus(),
                request.getSub_mood_id(),
                request.getSub_mood_text(),
                request.getSub_mood_text_es(),
                PVState.getByLevelOfFocus(request.getLevel_of_focus()).name()
        );
        MoodUpdateAndStreak moodUpdateAndStreak = new MoodUpdateAndStreak();
        moodUpdateAndStreak.setMoodUpdate(moodUpdate);
        //create streak
        StreakDTO streak = streakMoodUpdateService.addStreakHappyInARow(moodUpdate.getStudent_id());
        moodUpdateAndStreak.setStreak(streak);
        return moodUpdateAndStreak;
    }

    /**
     * For each emotion from the client, counts updates in the date range with that mood id and
     * sets its share of all those updates. Example: 3 of 12 updates gives 3.0 / 12 * 100 = 25.0
     * before DigitUtils rounds it. With no updates in range the ratio is 0.0 / 0, which is NaN,
     * before rounding.
     */
    @Override
    public List<EmotionCountAndAverage> getSelfAwarenessByStudentIdsAndCreatedBetweenFromDateAndToDate(Set<Long> student_ids, Date fromDate, Date toDate) {
        List<EmotionCountAndAverage> emotionCountAndAverages = moodClient.getAllEmotionsAndSubEmotions();
        List<MoodUpdateDTO> moodUpdateDTOS = moodUpdateRepository.findByStudentIdsAndBetweenFromDateAndEndDate(student_ids, fromDate, toDate);
        for (EmotionCountAndAverage e : emotionCountAndAverages) {
            List<MoodUpdateDTO> emotion = moodUpdateDTOS.stream().filter(mu -> mu.getMood_id() == e.getEmotion_id()).collect(Collectors.toList());
            e.setCount(emotion.size());
            e.setAverage(DigitUtils.doubleHalfUpWithScaleOf2((double) emotion.size() / moodUpdateDTOS.size() * 100));

            // Each of the three sub-emotion groups is filled from the same per-emotion list, and a
            // sub-emotion row counts an update only if the update's standard is in that row's
            // standard ids.
            if (e.getSub_emotions() != null) {
                setSubEmotionCount(e.getSub_emotions().get_k_2(), emotion);
                setSubEmotionCount(e.getSub_emotions().get_3_5(), emotion);
                setSubEmotionCount(e.getSub_emotions().get_6_12(), emotion);
            }
        }
        return emotionCountAndAverages;
    }

    /**
     * Counts, per row, this emotion's updates whose standard is listed for the row and whose
     * sub-mood id equals the row's sub-emotion id. Only this level's counts go into totalCount;
     * nested lists get their own counts through the recursion.
     */
    private void setSubEmotionCount(List<SubEmotionCountAndAverage> subEmotionCountAndAverages, List<MoodUpdateDTO> emotion) {
        if (!AppUtils.isNullOrEmpty(subEmotionCountAndAverages)) {
            long totalCount = 0;
            for (SubEmotionCountAndAverage s : subEmotionCountAndAverages) {
                long count = emotion.stream().filter(mu -> s.getStandard_ids().contains(mu.getStandard_id()) && mu.getSub_mood_id() == s.getSub_emotion_id()).count();
                s.setCount(count);
                totalCount += count;
                // The guard reads getSub_emotion, while the recursion processes the row's
                // getSub_emotions list.
                if (!AppUtils.isNullOrEmpty(s.getSub_emotion())) {
                    setSubEmotionCount(s.getSub_emotions(), emotion);
                }
            }
            // A level with no matches keeps its averages unset instead of dividing by zero.
            // Example: counts 2, 3 and 5 give a total of 10 and averages 20, 30 and 50.
            if (totalCount > 0) {
                setSubEmotionAverage(subEmotionCountAndAverages, totalCount);
            }
        }
    }

    /**
     * Nested rows are averaged against the parent level's total, not their own. Example: with a
     * parent total of 10, a nested row counting 4 gets 40 even if its siblings sum to 4.
     */
    private void setSubEmotionAverage(List<SubEmotionCountAndAverage> subEmotionCountAndAverages, long totalCount) {
        for (SubEmotionCountAndAverage s : subEmotionCountAndAverages) {
            s.setAverage(DigitUtils.doubleHalfUpWithScaleOf2((double) s.getCount() / totalCount * 100));
            if (!AppUtils.isNullOrEmpty(s.getSub_emotion())) {
                setSubEmotionAverage(s.getSub_emotions(), totalCount);
            }
        }
    }

    /**
     * Despite the name this tests equality, not containment: both strings are trimmed and compared
     * ignoring case. Example: " Sad " matches "sad" while "very sad" does not. The guard runs
     * first, so text is only dereferenced after AppUtils.isNullOrEmpty has rejected it.
     */
    private boolean containsMood(String mood, String text) {
        return !AppUtils.isNullOrEmpty(text) && text.toLowerCase().trim().equalsIgnoreCase(mood.toLowerCase().trim());
    }

    /**
     * Fills the client's three standard groups from one list of updates in the range through
     * MoodUpdateHelper.setEmotions2, then returns that same client object with its values set.
     */
    @Override
    public EmotionsByStandards getSelfAwarenessByStudentIdsAndCreatedBetweenFromDateAndToDate2(Set<Long> student_ids, Date fromDate, Date toDate) {
        EmotionsByStandards emotionCountAndAverages = moodClient.getAllEmotions();
        List<MoodUpdateDTO> moodUpdateDTOS = moodUpdateRepository.findByStudentIdsAndBetweenFromDateAndEndDate(student_ids, fromDate, toDate);
        MoodUpdateHelper.setEmotions2(emotionCountAndAverages.get_k_2(), moodUpdateDTOS);
        MoodUpdateHelper.setEmotions2(emotionCountAndAverages.get_3_5(), moodUpdateDTOS);
        MoodUpdateHelper.setEmotions2(emotionCountAndAverages.get_6_12(), moodUpdateDTOS);
        return emotionCountAndAverages;
    }

    /**
     * Passes the id list straight to the repository; how missing ids and ordering are handled is
     * decided there.
     */
    @Override
    public List<MoodUpdateDTO> getByIds(List<Long> self_awareness_ids) {
        return moodUpdateRepository.findByIds(self_awareness_ids);
    }
}
