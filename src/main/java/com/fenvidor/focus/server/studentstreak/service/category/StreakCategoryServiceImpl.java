/*
 * Decides whether a student has earned the all-competencies streak. Activities are narrowed to
 * video posts, and their categories are gathered through the post-category client. The streak is
 * awarded via StreakHelper only when those categories equal the full category set from the
 * category client and the student does not already hold the streak. Every failed check returns
 * null, so null means nothing was awarded rather than an error.
 */
package com.fenvidor.focus.server.studentstreak.service.category;

import com.fenvidor.focus.server.activity.entity.Activity;
import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.client.CategoryClient;
import com.fenvidor.focus.server.client.PostCategoryClient;
import com.fenvidor.focus.server.post.dto.PostDTO;
import com.fenvidor.focus.server.post.model.PostType;
import com.fenvidor.focus.server.post.repository.PostRepository;
import com.fenvidor.focus.server.postcategory.dto.PostCategoryDTO;
import com.fenvidor.focus.server.postcategory.request.GetPostCategoryListByPostIdsRequest;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.streak.model.StreakType;
import com.fenvidor.focus.server.streak.repository.StreakRepository;
import com.fenvidor.focus.server.studentstreak.helper.StreakHelper;
import com.fenvidor.focus.server.studentstreak.repository.StudentStreakRepository;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class StreakCategoryServiceImpl implements StreakCategoryService {

    private final PostRepository postRepository;

    private final StreakRepository streakRepository;

    private final StudentStreakRepository studentStreakRepository;

    private final StreakHelper streakHelper;

    private final CategoryClient categoryClient;

    private final PostCategoryClient postCategoryClient;

    public StreakCategoryServiceImpl(PostRepository postRepository, StreakRepository streakRepository, StudentStreakRepository studentStreakRepository, StreakHelper streakHelper, CategoryClient categoryClient, PostCategoryClient postCategoryClient) {
        this.postRepository = postRepository;
        this.streakRepository = streakRepository;
        this.studentStreakRepository = studentStreakRepository;
        this.streakHelper = streakHelper;
        this.categoryClient = categoryClient;
        this.postCategoryClient = postCategoryClient;
    }

    @Override
    public StreakDTO addStreakAllCompetencies(Long studentId, List<Activity> activities) {
        if (studentId == null) {
            return null;
        }
        if (AppUtils.isNullOrEmpty(activities)) {
            return null;
        }
        // Activity entity ids are used as post ids. Non-positive ids are dropped, and the set
        // removes repeats.
        var entityIds = activities.stream().map(Activity::getEntity_id)
                .filter(entityId -> entityId > 0)
                .collect(Collectors.toSet());
        if (AppUtils.isNullOrEmpty(entityIds)) {
            return null;
        }
        // Only posts of type VIDEO count toward the streak.
        var postDTOS = postRepository.findByIdsAndPostType(entityIds, PostType.VIDEO.name());
        if (AppUtils.isNullOrEmpty(postDTOS)) {
            return null;
        }
        var postIds = postDTOS.stream().map(PostDTO::getPost_id).collect(Collectors.toSet());
        if (AppUtils.isNullOrEmpty(postIds)) {
            return null;
        }
        // Copying into a HashSet drops entries that are equal by their equals method before the
        // category ids are read.
        var postCategoryList = new HashSet<>(postCategoryClient.getPostCategoryListByPostIds(
                GetPostCategoryListByPostIdsRequest.builder().post_ids(postIds).build()
        ));
        if (AppUtils.isNullOrEmpty(postCategoryList)) {
            return null;
        }
        var categoryIds = postCategoryList.stream().map(PostCategoryDTO::getCategory_id).collect(Collectors.toSet());
        if (AppUtils.isNullOrEmpty(categoryIds)) {
            return null;
        }
        var allCategoryIds = categoryClient.getAllCategories().stream().map(CategoryDTO::getCategory_id).collect(Collectors.toSet());
        if (AppUtils.isNullOrEmpty(allCategoryIds)) {
            return null;
        }
        // Set equality demands an exact match. With all categories {1,2,3}, watched {1,2} returns
        // null and {1,2,3} proceeds. A watched id missing from the full list also fails.
        if (!allCategoryIds.equals(categoryIds)) {
            return null;
        }
        // When several streaks carry this type, the first one returned is used.
        var streak = streakRepository.findByStreakType(StreakType.ALL_COMPETENCIES.name()).stream().findFirst().orElse(null);
        if (streak == null) {
            return null;
        }
        // An existing row means the streak was already awarded, so nothing is saved or notified
        // again.
        var studentStreak = studentStreakRepository.findByStudentIdAndStreakId(studentId, streak.getStreak_id());
        if (studentStreak != null) {
            return null;
        }
        // The caller receives the reloaded streak with received set and full image URLs.
        return streakHelper.saveStudentStreak(studentId, streak);
    }

}
