/*
 * Awards a student the next unearned streak of a given type once enough posts in their activity
 * list link to content tagged with that type. Each public method fixes a StreakType and delegates
 * to one shared routine. That routine resolves activities to post ids, post ids to post contents
 * through PostContentClient, and content ids to contents through ContentClient. It then checks
 * StreakRepository and StudentStreakRepository before saving through StreakHelper. Any step that
 * yields nothing ends the call with null.
 */
package com.fenvidor.focus.server.studentstreak.service.content;

import com.fenvidor.focus.server.activity.entity.Activity;
import com.fenvidor.focus.server.client.ContentClient;
import com.fenvidor.focus.server.client.PostContentClient;
import com.fenvidor.focus.server.content.dto.ContentDTO;
import com.fenvidor.focus.server.content.request.GetContentsByIdsRequest;
import com.fenvidor.focus.server.postcontent.dto.PostContentDTO;
import com.fenvidor.focus.server.postcontent.request.GetPostContentListByPostIdsRequest;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.streak.model.StreakType;
import com.fenvidor.focus.server.streak.repository.StreakRepository;
import com.fenvidor.focus.server.studentstreak.helper.StreakHelper;
import com.fenvidor.focus.server.studentstreak.repository.StudentStreakRepository;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class StreakContentServiceImpl implements StreakContentService {

    private final StreakRepository streakRepository;
    private final StudentStreakRepository studentStreakRepository;
    private final StreakHelper streakHelper;
    private final ContentClient contentClient;
    private final PostContentClient postContentClient;

    public StreakContentServiceImpl(StreakRepository streakRepository, StudentStreakRepository studentStreakRepository, StreakHelper streakHelper, ContentClient contentClient, PostContentClient postContentClient) {
        this.streakRepository = streakRepository;
        this.studentStreakRepository = studentStreakRepository;
        this.streakHelper = streakHelper;
        this.contentClient = contentClient;
        this.postContentClient = postContentClient;
    }

    /**
     * The six public methods differ only in the StreakType they pass on to the shared routine.
     */
    @Override
    public StreakDTO addStreakSELCurriculumArticle(Long student_id, List<Activity> activities) {
        return addStreakByStreakType(student_id, activities, StreakType.SEL_CURRICULUM_ARTICLE);
    }

    @Override
    public StreakDTO addStreakEnergizingExercises(Long student_id, List<Activity> activities) {
        return addStreakByStreakType(student_id, activities, StreakType.ENERGIZING_EXERCISES);
    }

    @Override
    public StreakDTO addStreakCopingCues(Long student_id, List<Activity> activities) {
        return addStreakByStreakType(student_id, activities, StreakType.COPING_CUES);
    }

    @Override
    public StreakDTO addStreakMindfulStretches(Long student_id, List<Activity> activities) {
        return addStreakByStreakType(student_id, activities, StreakType.MINDFUL_STRETCHES);
    }

    @Override
    public StreakDTO addStreakMindfulnessVideos(Long student_id, List<Activity> activities) {
        return addStreakByStreakType(student_id, activities, StreakType.MINDFULNESS_VIDEOS);
    }

    @Override
    public StreakDTO addStreakGrowthMindsets(Long student_id, List<Activity> activities) {
        return addStreakByStreakType(student_id, activities, StreakType.GROWTH_MINDSETS);
    }

    /**
     * Returns the saved student streak, or null when any lookup comes back empty or no streak
     * qualifies; at most one streak is awarded per call.
     */
    private StreakDTO addStreakByStreakType(long studentId, List<Activity> activities, StreakType streakType) {
        if (AppUtils.isNullOrEmpty(activities)) return null;

        // Entity ids of zero or below are dropped, and collecting into a set makes repeated
        // activities on one post count once.
        Set<Long> postIds = activities.stream().map(Activity::getEntity_id).filter(id -> id > 0L).collect(Collectors.toSet());
        if(AppUtils.isNullOrEmpty(postIds)) return null;

        Set<PostContentDTO> postContents = new HashSet<>(postContentClient.getPostContentListByPostIds(GetPostContentListByPostIdsRequest.builder()
                .post_ids(postIds)
                .build()));
        if(AppUtils.isNullOrEmpty(postContents)) return null;

        // Several posts may share one content, so content ids are deduplicated before the second
        // lookup.
        Set<Long> contentIds = postContents.stream().map(PostContentDTO::getContent_id).collect(Collectors.toSet());
        Set<ContentDTO> contents = new HashSet<>(contentClient.getContentsByIds(GetContentsByIdsRequest.builder()
                .ids(contentIds)
                .build()));
        if(AppUtils.isNullOrEmpty(contents)) return null;

        // Keeps the post contents whose content carries this streak type, then reduces them to
        // distinct post ids; the size of this set is what each streak's occurrence threshold is
        // compared against.
        Set<Long> repeatedPostIds = postContents.stream()
                .filter(postContent -> contents.stream()
                        .anyMatch(content -> content.getContent_id() == postContent.getContent_id() && streakType.equals(content.getStreak_type()))
                )
                .map(PostContentDTO::getPost_id)
                .collect(Collectors.toSet());
        if(AppUtils.isNullOrEmpty(repeatedPostIds)) return null;

        // Streaks are looked up by the enum constant's name, not by its ordinal.
        List<StreakDTO> streaks = streakRepository.findByStreakType(streakType.name());
        // Takes the first streak, in repository order, whose occurrence is met and that the
        // student does not hold yet; the per-streak ownership lookup stops once a match is found.
        // Example: with 3 qualifying posts and streaks of occurrence 1, 3 and 5 in that order, a
        // student who already holds the first is given the second, while occurrence 5 is skipped
        // because 5 > 3.
        return streaks.stream()
                .filter(streak -> streak.getOccurrence() <= repeatedPostIds.size())
                .filter(streak -> studentStreakRepository.findByStudentIdAndStreakId(studentId, streak.getStreak_id()) == null)
                .findFirst()
                .map(streak -> streakHelper.saveStudentStreak(studentId, streak))
                .orElse(null);
    }


}
