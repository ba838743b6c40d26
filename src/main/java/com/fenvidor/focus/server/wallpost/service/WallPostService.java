/*
 * Declares the wall post operations: paged listings for a student, an instructor, a parent's
 * children or a single student, approval and rejection of posts, a bad-word report from a date,
 * creation, reactions, and single or bulk deletion. Reaction and creation results pair the post
 * with a StreakDTO. The listing methods take page, size, sort field and sort direction and return
 * Spring Data Page objects.
 */
package com.fenvidor.focus.server.wallpost.service;

import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.wallpost.component.WallPostBadWordFilterComponent;
import com.fenvidor.focus.server.wallpost.entity.WallPost;
import com.fenvidor.focus.server.wallpost.request.RespondRequest;
import com.fenvidor.focus.server.wallpost.response.AddWallPostReactionResponse;
import com.fenvidor.focus.server.wallpost.response.CreateWallPostResponse;
import com.fenvidor.focus.server.wallpost.response.GetWallPostsWithBadWordsResponse;
import com.fenvidor.focus.server.wallpost.wrapper.WallPostProfileWrapper;
import com.fenvidor.focus.server.wallpost.wrapper.WallPostWrapper;
import com.fenvidor.focus.server.wallpostattachment.entity.WallPostAttachment;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;

public interface WallPostService {

    public WallPostBadWordFilterComponent getWallPostBadWordFilterComponent();

    /**
     * Returns Page<Object>, so callers cannot rely on one element type; both a Student and an
     * Instructor are passed, and how they narrow the result is up to the implementation.
     */
    public Page<Object> getWallPosts(Student student, Instructor instructor, Integer page, Integer size, String sortBy, String
            sortDirection);

    public Page<Object> getMyChildPosts(Parent parent, Integer page, Integer size, String sortBy, String sortDirection);

    public Page<Object> getWallPostsByStudent(Student student, Integer page, Integer size, String sortBy, String
            sortDirection);

    public List<WallPostAttachment> getWallPostAttachmentsByWallPostId(Long wallPostId);

    /**
     * Unlike the other listings, this one takes the instructor as a primitive id and returns typed
     * WallPostProfileWrapper elements.
     */
    public Page<WallPostProfileWrapper> getWallPostsByInstructorId(long instructor_id, Integer page, Integer size, String sort_by, String
            sort_direction);

    /**
     * The response pairs the post with a streak.
     */
    AddWallPostReactionResponse addWallPostReaction(long student_id, String first_name, String last_name, long wall_post_id, String
            reaction);

    void syncWallPostRequests(long student_id, long instructor_id, long parent_id);

    WallPost approveRejectWallPost(RespondRequest respondRequest);

    WallPost approveRejectWallPostByWallPostId(RespondRequest respondRequest);

    WallPost getByWallPostId(long wall_post_id);

    public GetWallPostsWithBadWordsResponse getWallPostsWithBadWords(Date fromDate);

    CreateWallPostResponse createWallPostStudent(WallPostWrapper wallPostWrapper);

    WallPost deleteWallPost(long id);

    /**
     * Bulk counterpart of deleteWallPost; taking a Set means duplicate ids collapse before the
     * call.
     */
    void deleteWallPosts(Set<Long> wallPostIds);

    public WallPost findMostRecentDeletedPostByStudentId(long student_id);
    public WallPost getLastWallPostByStudentId(long studentId);

}
