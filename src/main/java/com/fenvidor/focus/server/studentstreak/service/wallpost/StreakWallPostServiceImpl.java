/*
 * Awards wall-post streaks to a student for posts without attachments, posts with attachments, and
 * reactions linked to the student. Each method counts the qualifying items and loads the streaks
 * of its type. It then saves, through the shared helper, the first streak in repository order
 * whose occurrence the count reaches and which the student does not already hold; null means
 * nothing was awarded. The two post methods use the same per-post attachment lookup to split posts
 * into two groups.
 */
package com.fenvidor.focus.server.studentstreak.service.wallpost;

import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.streak.model.StreakType;
import com.fenvidor.focus.server.streak.repository.StreakRepository;
import com.fenvidor.focus.server.studentstreak.helper.StreakHelper;
import com.fenvidor.focus.server.studentstreak.repository.StudentStreakRepository;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.wallpost.entity.WallPost;
import com.fenvidor.focus.server.wallpost.repository.WallPostRepository;
import com.fenvidor.focus.server.wallpostattachment.repository.WallPostAttachmentRepository;
import com.fenvidor.focus.server.wallpostreaction.entity.WallPostReaction;
import com.fenvidor.focus.server.wallpostreaction.repository.WallPostReactionRepository;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class StreakWallPostServiceImpl implements StreakWallPostService {
  private final WallPostRepository wallPostRepository;
  private final WallPostAttachmentRepository wallPostAttachmentRepository;
  private final WallPostReactionRepository wallPostReactionRepository;
  private final StreakRepository streakRepository;
  private final StudentStreakRepository studentStreakRepository;
  private final StreakHelper streakHelper;

  public StreakWallPostServiceImpl(
          WallPostRepository wallPostRepository,
          WallPostAttachmentRepository wallPostAttachmentRepository,
          WallPostReactionRepository wallPostReactionRepository,
          StreakRepository streakRepository,
          StudentStreakRepository studentStreakRepository, StreakHelper streakHelper) {
    this.wallPostRepository = wallPostRepository;
    this.wallPostAttachmentRepository = wallPostAttachmentRepository;
    this.wallPostReactionRepository = wallPostReactionRepository;
    this.streakRepository = streakRepository;
    this.studentStreakRepository = studentStreakRepository;
    this.streakHelper = streakHelper;
  }

  @Override
  public StreakDTO addStreakWallPost(long student_id) {
    // A post counts as plain text when the attachment lookup for its id returns null or empty;
    // this runs one attachment query per post of the student.
    List<WallPost> wallPosts = wallPostRepository.findByStudentId(student_id).stream()
        .filter(wallPost -> AppUtils.isNullOrEmpty(wallPostAttachmentRepository.findByWallPost(wallPost.getWall_post_id())))
        .collect(Collectors.toList());
    List<StreakDTO> streaks = streakRepository.findByStreakType(StreakType.WOW_POST.name());
    for (StreakDTO streak : streaks) {
      // With 3 plain posts and streaks of occurrence 1 and 5, the occurrence-1 streak is saved if
      // not held; after that, the occurrence-5 one stays out of reach until 5 plain posts exist.
      if (streak.getOccurrence() <= wallPosts.size() && studentStreakRepository.findByStudentIdAndStreakId(student_id,
          streak.getStreak_id()) == null) {
        return streakHelper.saveStudentStreak(student_id, streak);
      }
    }
    return null;
  }

  @Override
  public StreakDTO addStreakWallPostPicture(long student_id) {
    // This filter is the exact negation of the one above, so each post lands in exactly one of the
    // two counts.
    List<WallPost> wallPosts = wallPostRepository.findByStudentId(student_id).stream()
        .filter(wallPost -> !AppUtils.isNullOrEmpty(wallPostAttachmentRepository.findByWallPost(wallPost.getWall_post_id())))
        .collect(Collectors.toList());
    List<StreakDTO> streaks = streakRepository.findByStreakType(StreakType.WOW_POST_PICTURE.name());
    for (StreakDTO streak : streaks) {
      if (streak.getOccurrence() <= wallPosts.size() && studentStreakRepository.findByStudentIdAndStreakId(student_id,
          streak.getStreak_id()) == null) {
        return streakHelper.saveStudentStreak(student_id, streak);
      }
    }
    return null;
  }

  @Override
  public StreakDTO addStreakWallPostReaction(long student_id) {
    // Reactions are counted from the repository rows alone, without inspecting their content.
    List<WallPostReaction> wallPostReactions = wallPostReactionRepository.findByStudentId(student_id);
    List<StreakDTO> streaks = streakRepository.findByStreakType(StreakType.WOW_REACTION.name());
    for (StreakDTO streak : streaks) {
      if (streak.getOccurrence() <= wallPostReactions.size() && studentStreakRepository.findByStudentIdAndStreakId(student_id,
          streak.getStreak_id()) == null) {
        return streakHelper.saveStudentStreak(student_id, streak);
      }
    }
    return null;
  }
}
