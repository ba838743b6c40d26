/*
 * Implements the wall-post service: paged feeds, reactions, student post creation, moderation and
 * soft deletion. The three map-based feed methods turn each repository view into nested
 * LinkedHashMaps. Each map carries reaction counts, the viewer's own reaction, attachments from
 * getWallPostAttachmentsByWallPostId, a bad-word flag, and the author, linked resource post or
 * streak. Writes go through the repositories, while RestComponent carries remote student lookups,
 * block checks, notifications and count increments, and StreakWallPostService updates streaks
 * after posts and reactions. A post held for moderation gets a WallPostRequest, which
 * approveRejectWallPost or approveRejectWallPostByWallPostId later deletes while activating or
 * soft-deleting the post.
 */
package com.fenvidor.focus.server.wallpost.service;

import com.fenvidor.focus.server.avatar.entity.Avatar;
import com.fenvidor.focus.server.avatar.repository.AvatarRepository;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.repository.InstructorRepository;
import com.fenvidor.focus.server.instructor.view.InstructorView;
import com.fenvidor.focus.server.language.Language;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.notification.request.ReviewWOWPostNotification;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.post.dto.PostDTO;
import com.fenvidor.focus.server.post.repository.PostRepository;
import com.fenvidor.focus.server.rest.RestComponent;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.streak.repository.StreakRepository;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.student.view.StudentView;
import com.fenvidor.focus.server.studentpushnotification.request.WOWPostUnacceptableContentNotification;
import com.fenvidor.focus.server.studentpushnotification.request.WOWPostUnacceptableContentNotifications;
import com.fenvidor.focus.server.studentpushnotification.request.WOWReactionNotification;
import com.fenvidor.focus.server.studentstreak.service.wallpost.StreakWallPostService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;
import com.fenvidor.focus.server.wallpost.component.WallPostBadWordFilterComponent;
import com.fenvidor.focus.server.wallpost.entity.WallPost;
import com.fenvidor.focus.server.wallpost.model.Reaction;
import com.fenvidor.focus.server.wallpost.model.WallPostType;
import com.fenvidor.focus.server.wallpost.repository.WallPostRepository;
import com.fenvidor.focus.server.wallpost.request.RespondRequest;
import com.fenvidor.focus.server.wallpost.response.AddWallPostReactionResponse;
import com.fenvidor.focus.server.wallpost.response.CreateWallPostResponse;
import com.fenvidor.focus.server.wallpost.response.GetWallPostsWithBadWordsResponse;
import com.fenvidor.focus.server.wallpost.view.WallPostView;
import com.fenvidor.focus.server.wallpost.wrapper.WallPostProfileWrapper;
import com.fenvidor.focus.server.wallpost.wrapper.WallPostWrapper;
import com.fenvidor.focus.server.wallpostattachment.entity.WallPostAttachment;
import com.fenvidor.focus.server.wallpostattachment.repository.WallPostAttachmentRepository;
import com.fenvidor.focus.server.wallpostimage.dto.WallPostImageDTO;
import com.fenvidor.focus.server.wallpostimage.repository.WallPostImageRepository;
import com.fenvidor.focus.server.wallpostreaction.entity.WallPostReaction;
import com.fenvidor.focus.server.wallpostreaction.repository.WallPostReactionRepository;
import com.fenvidor.focus.server.wallpostreaction.response.IsBlockedResponse;
import com.fenvidor.focus.server.wallpostreaction.view.WallPostReactionView;
import com.fenvidor.focus.server.wallpostrequest.entity.WallPostRequest;
import com.fenvidor.focus.server.wallpostrequest.repository.WallPostRequestRepository;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.http.HttpStatus;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

/**
 * Spring registers this class as a service bean. Every collaborator arrives through the
 * constructor and is kept in a final field, so all calls on one instance share the same
 * repositories, remote client and filter, and the class keeps no other state between calls.
 */
@Service
public class WallPostServiceImpl implements WallPostService {

    /**
     * Client for remote calls: fetching a student's core data, checking whether a student is
     * blocked from posting, sending reaction, review and unacceptable-content notifications, and
     * incrementing a per-student count.
     */
    private final RestComponent restComponent;
    /**
     * Supplies message text for the errors thrown here, both as a message object with default and
     * Spanish fields and by key.
     */
    private final MessageService messageService;
    /**
     * Returns a StreakDTO after a post, a picture post or a reaction; createWallPostStudent treats
     * a null result as no streak to report.
     */
    private final StreakWallPostService streakWallPostService;
    private final WallPostRepository wallPostRepository;
    /**
     * Holds moderation requests, each linked to a wall_post_id and carrying instructor and parent
     * ids; approval or rejection deletes the request.
     */
    private final WallPostRequestRepository wallPostRequestRepository;
    private final StudentRepository studentRepository;
    private final InstructorRepository instructorRepository;
    private final WallPostAttachmentRepository wallPostAttachmentRepository;
    private final WallPostImageRepository wallPostImageRepository;
    private final WallPostReactionRepository wallPostReactionRepository;
    private final PostRepository postRepository;
    private final StreakRepository streakRepository;
    private final SchoolRepository schoolRepository;
    private final AvatarRepository avatarRepository;
    /**
     * Decides whether a text contains a bad word. It is used when reading feeds, creating,
     * approving, listing and deleting posts, so changing its word list changes all of these at
     * once.
     */
    private final WallPostBadWordFilterComponent badWordFilterComponent;

    public WallPostServiceImpl(RestComponent restComponent, MessageService messageService, StreakWallPostService streakWallPostService, WallPostRepository wallPostRepository, WallPostRequestRepository wallPostRequestRepository, StudentRepository studentRepository, InstructorRepository instructorRepository, WallPostAttachmentRepository wallPostAttachmentRepository, WallPostImageRepository wallPostImageRepository, WallPostReactionRepository wallPostReactionRepository, PostRepository postRepository, StreakRepository streakRepository, SchoolRepository schoolRepository, AvatarRepository avatarRepository, WallPostBadWordFilterComponent badWordFilterComponent) {
        this.restComponent = restComponent;
        this.messageService = messageService;
        this.streakWallPostService = streakWallPostService;
        this.wallPostRepository = wallPostRepository;
        this.wallPostRequestRepository = wallPostRequestRepository;
        this.studentRepository = studentRepository;
        this.instructorRepository = instructorRepository;
        this.wallPostAttachmentRepository = wallPostAttachmentRepository;
        this.wallPostImageRepository = wallPostImageRepository;
        this.wallPostReactionRepository = wallPostReactionRepository;
        this.postRepository = postRepository;
        this.streakRepository = streakRepository;
        this.schoolRepository = schoolRepository;
        this.avatarRepository = avatarRepository;
        this.badWordFilterComponent = badWordFilterComponent;
    }

    /**
     * Exposes the same filter instance this service uses, so callers outside it judge text by the
     * identical word list.
     */
    @Override
    public WallPostBadWordFilterComponent getWallPostBadWordFilterComponent() {
        return badWordFilterComponent;
    }

    /**
     * Builds a page of wall posts for a viewer who is either a student or, with student null,
     * someone who is not counted as a viewer. Each WallPostView becomes a LinkedHashMap with a
     * "wallPost" entry plus, depending on author type and wall_post_type, "student", "instructor",
     * "post" or "streak". PageImpl reuses the repository page's pageable and total count, so page
     * metadata matches the query even though the content type changes.
     */
    @Override
    public Page<Object> getWallPosts(Student student, Instructor instructor, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        Pageable paging = null;
        // The comparison is exact and case-sensitive: "desc" sorts descending, while "DESC", "asc"
        // or any other string sorts ascending. orderBy must be non-null, and sortBy is handed to
        // Sort.by unchanged.
        if (orderBy.equals("desc")) {
            paging = PageRequest.of(pageNo, pageSize, Sort.by(sortBy).descending());
        }
        else {
            paging = PageRequest.of(pageNo, pageSize, Sort.by(sortBy).ascending());
        }
        // findAllActive decides which posts are listed; pageNo is zero-based, as PageRequest
        // requires.
        Page<WallPostView> pagedResult = wallPostRepository.findAllActive(paging);
        // The mapping runs once per post on the page and makes its own lookups for each post:
        // reactions, attachments, school, author, and linked post or streak. The work therefore
        // grows with pageSize.
        Page<Object> pageWithFilteredData = new PageImpl<>(pagedResult.stream().map((wallPostView)->{
            LinkedHashMap<String, Object> wrapper = new LinkedHashMap<>();

            LinkedHashMap<String, Object> wrapperWallPost = new LinkedHashMap<>();

            LinkedHashMap<String, Object> wallPost = new LinkedHashMap<>();
            wallPost.put("wall_post_id", wallPostView.getWall_post_id());
            wallPost.put("student_id", wallPostView.getStudent_id());
            wallPost.put("instructor_id", wallPostView.getInstructor_id());
            wallPost.put("post_id", wallPostView.getPost_id());
            wallPost.put("streak_id", wallPostView.getStreak_id());
            wallPost.put("text", wallPostView.getText());
            wallPost.put("type", wallPostView.getType());
            // Localized text falls back to the default. title_es replaces title only when
            // Language.isSpanish() is true and title_es is neither null nor empty. For example,
            // title "Great job" with title_es "" stays "Great job" even for a Spanish request.
            // Description below follows the same rule.
            String title = wallPostView.getTitle();
            if(Language.isSpanish()) {
                if(!AppUtils.isNullOrEmpty(wallPostView.getTitle_es())) {
                    title = wallPostView.getTitle_es();
                }
            }
            wallPost.put("title", title);
            String description = wallPostView.getDescription();
            if(Language.isSpanish()) {
                if(!AppUtils.isNullOrEmpty(wallPostView.getDescription_es())) {
                    description = wallPostView.getDescription_es();
                }
            }
            wallPost.put("description", description);
            wallPost.put("image", wallPostView.getImage());
            // Both wow_message variants are returned as stored, with no language selection, unlike
            // title and description.
            wallPost.put("wow_message", wallPostView.getWow_message());
            wallPost.put("wow_message_es", wallPostView.getWow_message_es());
            wallPost.put("wall_post_type", wallPostView.getWall_post_type());
            wallPost.put("isActive", wallPostView.getIsActive());
            wallPost.put("likes", wallPostView.getLikes());
            // Viewing another student's post counts as a view. The stored count plus one is
            // written back and returned, so a post stored with 4 views shows 5 to that viewer and
            // keeps 5 in the database. The author's own views, and viewers with no student, leave
            // the count unchanged. Each fetch of the page counts again for the same viewer.
            if(student!=null) {
                if (student.getStudent_id() != wallPostView.getStudent_id()) {
                    long views = wallPostView.getViews() + 1;
                    wallPostRepository.updateView(views, wallPostView.getWall_post_id());
                    wallPost.put("views", views);
                }
                else {
                    wallPost.put("views", wallPostView.getViews());
                }
            }
            else  {
                wallPost.put("views", wallPostView.getViews());
            }
            if(wallPostView.getWall_post_type().equals(WallPostType.BADGE.name())) {
            }
            wallPost.put("isDeleted", wallPostView.getIsDeleted());
            wallPost.put("approved_date", wallPostView.getApproved_date());
            wallPost.put("deleted_date", wallPostView.getDeleted_date());
            // Reactions are loaded once and used twice. groupingBy with counting turns them into a
            // reaction-to-count map: reactions A, A and B yield {A=2, B=1}, and no reactions yield
            // an empty map.
            Set<WallPostReactionView> wallPostReactionViews = wallPostReactionRepository.findWallPostReactionViewByWallPostId(wallPostView.getWall_post_id());
            wallPost.put("wallPostReactions", wallPostReactionViews.stream().collect(Collectors.groupingBy(WallPostReactionView::getReaction, Collectors.counting())));
            // This is the viewer's own reaction, or null when the viewer is not a student or has
            // not reacted to this post.
            wallPost.put("reaction", wallPostReactionViews.stream().filter(wallPostReactionView -> student != null && wallPostReactionView.getStudent_id() == student.getStudent_id()).findFirst().map(WallPostReactionView::getReaction).orElse(null));
            wallPost.put("createdAt", wallPostView.getCreated_at());
            wrapperWallPost.put("wallPost", wallPost);

            // Attachments arrive with their url already resolved to the request language by
            // getWallPostAttachmentsByWallPostId.
            List<WallPostAttachment> wallPostAttachments = getWallPostAttachmentsByWallPostId(wallPostView.getWall_post_id());
            wrapperWallPost.put("attachments", wallPostAttachments);
            // hasBadWords is computed at read time from the current filter and is not stored. It
            // can therefore change for an existing post when the word list changes.
            wrapperWallPost.put("hasBadWords", badWordFilterComponent.isThereAnyBadWordInText(wallPostView.getText()));

            // auto_approve_wall_posts reflects the viewing student's school, not the post
            // author's, and stays false when there is no student or the school is not found. It
            // reads only the school flag, whereas createWallPostStudent also requires the
            // instructor's own flag.
            boolean auto_approve_wall_posts = false;
            if(student!=null) {
                School school = schoolRepository.findBySchoolId(student.getSchool_id());
                if(school!=null) {
                    auto_approve_wall_posts = school.isAuto_approve_wall_posts();
                }
            }
            wrapperWallPost.put("auto_approve_wall_posts", auto_approve_wall_posts);

            wrapper.put("wallPost", wrapperWallPost);

            System.out.println("Type was "+wallPostView.getType());
            // Author type is matched after lowercasing and trimming, so "Student " and "STUDENT"
            // both match; getType must not be null. A type matching neither "student" nor
            // "instructor" leaves both keys out of the map.
            if(wallPostView.getType().toLowerCase().trim().equals("student")) {
                LinkedHashMap<String, Object> wrapperStudent = new LinkedHashMap<>();
                // Each student post must have a matching student view, because the result is read
                // directly.
                StudentView studentView = studentRepository.findStudentViewByStudentId(wallPostView.getStudent_id());
                wrapperStudent.put("student_id", studentView.getStudent_id());
                wrapperStudent.put("account_id", studentView.getAccount_id());
                wrapperStudent.put("instructor_id", studentView.getInstructor_id());
                wrapperStudent.put("parent_id", studentView.getParent_id());
                wrapperStudent.put("first_name", studentView.getFirst_name());
                wrapperStudent.put("last_name", studentView.getLast_name());
                wrapperStudent.put("avatar_id", studentView.getAvatar_id());

                // A missing avatar still yields an "avatar_url" key set to null, but no
                // "avatar_name" key, so clients must handle an absent name.
                Avatar avatar = avatarRepository.findByAvatarId(studentView.getAvatar_id());
                if(avatar!=null) {
                    wrapperStudent.put("avatar_name", avatar.getAvatar_name());
                    wrapperStudent.put("avatar_url", avatar.getPreview_url());
                }
                else {
                    wrapperStudent.put("avatar_url", null);
                }
                wrapper.put("student", wrapperStudent);
            }
            // When the instructor view is missing, no "instructor" key is added and the post is
            // still returned.
            if(wallPostView.getType().toLowerCase().trim().equals("instructor")) {
                InstructorView instructorView = instructorRepository.findInstructorViewByInstructorId(wallPostView.getInstructor_id());
                if(instructorView!=null) {
                    LinkedHashMap<String, Object> wrapperInstructor = new LinkedHashMap<>();
                    wrapperInstructor.put("instructor_id", instructorView.getInstructor_id());
                    wrapperInstructor.put("account_id", instructorView.getAccount_id());
                    wrapperInstructor.put("registration_code", instructorView.getRegistration_code());
                    wrapperInstructor.put("first_name", instructorView.getFirst_name());
                    wrapperInstructor.put("last_name", instructorView.getLast_name());
                    wrapper.put("instructor", wrapperInstructor);
                }
            }
            // wall_post_type is compared with the enum constant's name exactly, case included. The
            // linked post is copied with its default and _es fields side by side, without the
            // fallback applied to the wall post's own title. A missing post leaves out the "post"
            // key.
            if(wallPostView.getWall_post_type().equals(WallPostType.RESOURCE_LIBRARY.name())) {
                PostDTO postView = postRepository.findById(wallPostView.getPost_id());
                if(postView!=null) {
                    LinkedHashMap<String, Object> wrapperPost = new LinkedHashMap<>();
                    wrapperPost.put("post_id", postView.getPost_id());
                    wrapperPost.put("post_title", postView.getPost_title());
                    wrapperPost.put("post_title_es", postView.getPost_title_es());
                    wrapperPost.put("post_description", postView.getPost_description());
                    wrapperPost.put("post_description_es", postView.getPost_description_es());
                    wrapperPost.put("post_cover_image_url", postView.getPost_cover_image_url());
                    wrapperPost.put("post_cover_image_url_es", postView.getPost_cover_image_url_es());
                    wrapperPost.put("post_duration", postView.getPost_duration());
                    wrapperPost.put("post_duration_es", postView.getPost_duration_es());
                    wrapperPost.put("post_video_url", postView.getPost_video_url());
                    wrapperPost.put("post_video_url_es", postView.getPost_video_url_es());
                    wrapperPost.put("oEmbed_html", postView.getoEmbed_html());
                    wrapperPost.put("oEmbed_html_es", postView.getoEmbed_html_es());
                    wrapperPost.put("post_type", postView.getPost_type());
                    wrapperPost.put("createdAt", postView.getCreatedAt());
                    wrapperPost.put("updatedAt", postView.getUpdatedAt());

                    wrapper.put("post", wrapperPost);
                }
            }
            // A streak post must reference an existing streak, because the StreakDTO is read
            // directly.
            if(wallPostView.getWall_post_type().equals(WallPostType.STREAK.name())) {
                StreakDTO streakView = streakRepository.findByStreakId(wallPostView.getStreak_id());
                LinkedHashMap<String, Object> wrapperStreak = new LinkedHashMap<>();
                wrapperStreak.put("streak_id", streakView.getStreak_id());
                wrapperStreak.put("image", streakView.getImage());
                wrapperStreak.put("image_es", streakView.getImage_es());
                wrapperStreak.put("title", streakView.getTitle());
                wrapperStreak.put("title_es", streakView.getTitle_es());
                wrapperStreak.put("description", streakView.getDescription());
                wrapperStreak.put("description_es", streakView.getDescription_es());
                wrapperStreak.put("occurrence", streakView.getOccurrence());
                wrapperStreak.put("streak_type", streakView.getStreak_type());
                wrapperStreak.put("createdAt", streakView.getCreatedAt());
                wrapper.put("streak", wrapperStreak);
            }

            return wrapper;
        }).collect(Collectors.toList()), pagedResult.getPageable(), pagedResult.getTotalElements());
        return pageWithFilteredData;
    }

    /**
     * Builds the same per-post map as getWallPosts, but over the posts findAllActiveByStudentIds
     * returns for the parent's students.
     */
    @Override
    public Page<Object> getMyChildPosts(Parent parent, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        Student student = null;
        Pageable paging = null;
        if (orderBy.equals("desc")) {
            paging = PageRequest.of(pageNo, pageSize, Sort.by(sortBy).descending());
        }
        else {
            paging = PageRequest.of(pageNo, pageSize, Sort.by(sortBy).ascending());
        }
        // Student ids are gathered into a Set, so a student listed twice is queried once;
        // parent.getStudents() must be non-null.
        Page<WallPostView> pagedResult = wallPostRepository.findAllActiveByStudentIds(parent.getStudents().stream().map(Student::getStudent_id).collect(Collectors.toSet()), paging);
        Page<Object> pageWithFilteredData = new PageImpl<>(pagedResult.stream().map((wallPostView)->{
            LinkedHashMap<String, Object> wrapper = new LinkedHashMap<>();

            LinkedHashMap<String, Object> wrapperWallPost = new LinkedHashMap<>();

            LinkedHashMap<String, Object> wallPost = new LinkedHashMap<>();
            wallPost.put("wall_post_id", wallPostView.getWall_post_id());
            wallPost.put("student_id", wallPostView.getStudent_id());
            wallPost.put("instructor_id", wallPostView.getInstructor_id());
            wallPost.put("post_id", wallPostView.getPost_id());
            wallPost.put("streak_id", wallPostView.getStreak_id());
            wallPost.put("text", wallPostView.getText());
            wallPost.put("type", wallPostView.getType());
            String title = wallPostView.getTitle();
            if(Language.isSpanish()) {
                if(!AppUtils.isNullOrEmpty(wallPostView.getTitle_es())) {
                    title = wallPostView.getTitle_es();
                }
            }
            wallPost.put("title", title);
            String description = wallPostView.getDescription();
            if(Language.isSpanish()) {
                if(!AppUtils.isNullOrEmpty(wallPostView.getDescription_es())) {
                    description = wallPostView.getDescription_es();
                }
            }
            wallPost.put("description", description);
            wallPost.put("image", wallPostView.getImage());
            wallPost.put("wow_message", wallPostView.getWow_message());
            wallPost.put("wow_message_es", wallPostView.getWow_message_es());
            wallPost.put("wall_post_type", wallPostView.getWall_post_type());
            wallPost.put("isActive", wallPostView.getIsActive());
            wallPost.put("likes", wallPostView.getLikes());
            if(student!=null) {
                if (student.getStudent_id() != wallPostView.getStudent_id()) {
                    long views = wallPostView.getViews() + 1;
                    wallPostRepository.updateView(views, wallPostView.getWall_post_id());
                    wallPost.put("views", views);
                }
                else {
                    wallPost.put("views", wallPostView.getViews());
                }
            }
            else  {
                wallPost.put("views", wallPostView.getViews());
            }
            if(wallPostView.getWall_post_type().equals(WallPostType.BADGE.name())) {
            }
            wallPost.put("isDeleted", wallPostView.getIsDeleted());
            wallPost.put("approved_date", wallPostView.getApproved_date());
            wallPost.put("deleted_date", wallPostView.getDeleted_date());
            Set<WallPostReactionView> wallPostReactionViews = wallPostReactionRepository.findWallPostReactionViewByWallPostId(wallPostView.getWall_post_id());
            wallPost.put("wallPostReactions", wallPostReactionViews.stream().collect(Collectors.groupingBy(WallPostReactionView::getReaction, Collectors.counting())));
            wallPost.put("reaction", wallPostReactionViews.stream().filter(wallPostReactionView -> student != null && wallPostReactionView.getStudent_id() == student.getStudent_id()).findFirst().map(WallPostReactionView::getReaction).orElse(null));
            wallPost.put("createdAt", wallPostView.getCreated_at());
            wrapperWallPost.put("wallPost", wallPost);

            List<WallPostAttachment> wallPostAttachments = getWallPostAttachmentsByWallPostId(wallPostView.getWall_post_id());
            wrapperWallPost.put("attachments", wallPostAttachments);
            wrapperWallPost.put("hasBadWords", badWordFilterComponent.isThereAnyBadWordInText(wallPostView.getText()));

            boolean auto_approve_wall_posts = false;
            if(student!=null) {
                School school = schoolRepository.findBySchoolId(student.getSchool_id());
                if(school!=null) {
                    auto_approve_wall_posts = school.isAuto_approve_wall_posts();
                }
            }
            wrapperWallPost.put("auto_approve_wall_posts", auto_approve_wall_posts);

            wrapper.put("wallPost", wrapperWallPost);

            System.out.println("Type was "+wallPostView.getType());
            // Author enrichment follows the same rules as getWallPosts: a student view must exist,
            // while a missing instructor view or avatar only drops keys.
            if(wallPostView.getType().toLowerCase().trim().equals("student")) {
                LinkedHashMap<String, Object> wrapperStudent = new LinkedHashMap<>();
                StudentView studentView = studentRepository.findStudentViewByStudentId(wallPostView.getStudent_id());
                wrapperStudent.put("student_id", studentView.getStudent_id());
                wrapperStudent.put("account_id", studentView.getAccount_id());
                wrapperStudent.put("instructor_id", studentView.getInstructor_id());
                wrapperStudent.put("parent_id", studentView.getParent_id());
                wrapperStudent.put("first_name", studentView.getFirst_name());
                wrapperStudent.put("last_name", studentView.getLast_name());
                wrapperStudent.put("avatar_id", studentView.getAvatar_id());

                Avatar avatar = avatarRepository.findByAvatarId(studentView.getAvatar_id());
                if(avatar!=null) {
                    wrapperStudent.put("avatar_name", avatar.getAvatar_name());
                    wrapperStudent.put("avatar_url", avatar.getPreview_url());
                }
                else {
                    wrapperStudent.put("avatar_url", null);
                }
                wrapper.put("student", wrapperStudent);
            }
            if(wallPostView.getType().toLowerCase().trim().equals("instructor")) {
                InstructorView instructorView = instructorRepository.findInstructorViewByInstructorId(wallPostView.getInstructor_id());
                if(instructorView!=null) {
                    LinkedHashMap<String, Object> wrapperInstructor = new LinkedHashMap<>();
                    wrapperInstructor.put("instructor_id", instructorView.getInstructor_id());
                    wrapperInstructor.put("account_id", instructorView.getAccount_id());
                    wrapperInstructor.put("registration_code", instructorView.getRegistration_code());
                    wrapperInstructor.put("first_name", instructorView.getFirst_name());
                    wrapperInstructor.put("last_name", instructorView.getLast_name());
                    wrapper.put("instructor", wrapperInstructor);
                }
            }
            if(wallPostView.getWall_post_type().equals(WallPostType.RESOURCE_LIBRARY.name())) {
                PostDTO postView = postRepository.findById(wallPostView.getPost_id());
                if(postView!=null) {
                    LinkedHashMap<String, Object> wrapperPost = new LinkedHashMap<>();
                    wrapperPost.put("post_id", postView.getPost_id());
                    wrapperPost.put("post_title", postView.getPost_title());
                    wrapperPost.put("post_title_es", postView.getPost_title_es());
                    wrapperPost.put("post_description", postView.getPost_description());
                    wrapperPost.put("post_description_es", postView.getPost_description_es());
                    wrapperPost.put("post_cover_image_url", postView.getPost_cover_image_url());
                    wrapperPost.put("post_cover_image_url_es", postView.getPost_cover_image_url_es());
                    wrapperPost.put("post_duration", postView.getPost_duration());
                    wrapperPost.put("post_duration_es", postView.getPost_duration_es());
                    wrapperPost.put("post_video_url", postView.getPost_video_url());
                    wrapperPost.put("post_video_url_es", postView.getPost_video_url_es());
                    wrapperPost.put("oEmbed_html", postView.getoEmbed_html());
                    wrapperPost.put("oEmbed_html_es", postView.getoEmbed_html_es());
                    wrapperPost.put("post_type", postView.getPost_type());
                    wrapperPost.put("createdAt", postView.getCreatedAt());
                    wrapperPost.put("updatedAt", postView.getUpdatedAt());

                    wrapper.put("post", wrapperPost);
                }
            }
            if(wallPostView.getWall_post_type().equals(WallPostType.STREAK.name())) {
                StreakDTO streakView = streakRepository.findByStreakId(wallPostView.getStreak_id());
                LinkedHashMap<String, Object> wrapperStreak = new LinkedHashMap<>();
                wrapperStreak.put("streak_id", streakView.getStreak_id());
                wrapperStreak.put("image", streakView.getImage());
                wrapperStreak.put("image_es", streakView.getImage_es());
                wrapperStreak.put("title", streakView.getTitle());
                wrapperStreak.put("title_es", streakView.getTitle_es());
                wrapperStreak.put("description", streakView.getDescription());
                wrapperStreak.put("description_es", streakView.getDescription_es());
                wrapperStreak.put("occurrence", streakView.getOccurrence());
                wrapperStreak.put("streak_type", streakView.getStreak_type());
                wrapperStreak.put("createdAt", streakView.getCreatedAt());
                wrapper.put("streak", wrapperStreak);
            }

            return wrapper;
        }).collect(Collectors.toList()), pagedResult.getPageable(), pagedResult.getTotalElements());
        return pageWithFilteredData;
    }

    /**
     * Feed for one student, who is also the viewer. student must be non-null, because its id,
     * school and reactions are read for every item.
     */
    @Override
    public Page<Object> getWallPostsByStudent(Student student, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        Pageable paging = null;
        if (orderBy.equals("desc")) {
            paging = PageRequest.of(pageNo, pageSize, Sort.by(sortBy).descending());
        }
        else {
            paging = PageRequest.of(pageNo, pageSize, Sort.by(sortBy).ascending());
        }
        Page<WallPostView> pagedResult = wallPostRepository.findAllActiveByStudentId(student.getStudent_id(), paging);
        Page<Object> pageWithFilteredData = new PageImpl<>(pagedResult.stream().map((wallPostView)->{
            LinkedHashMap<String, Object> wrapper = new LinkedHashMap<>();

            LinkedHashMap<String, Object> wrapperWallPost = new LinkedHashMap<>();

            LinkedHashMap<String, Object> wallPost = new LinkedHashMap<>();
            wallPost.put("wall_post_id", wallPostView.getWall_post_id());
            wallPost.put("student_id", wallPostView.getStudent_id());
            wallPost.put("instructor_id", wallPostView.getInstructor_id());
            wallPost.put("post_id", wallPostView.getPost_id());
            wallPost.put("streak_id", wallPostView.getStreak_id());
            wallPost.put("text", wallPostView.getText());
            wallPost.put("type", wallPostView.getType());
            String title = wallPostView.getTitle();
            if(Language.isSpanish()) {
                if(!AppUtils.isNullOrEmpty(wallPostView.getTitle_es())) {
                    title = wallPostView.getTitle_es();
                }
            }
            wallPost.put("title", title);
            String description = wallPostView.getDescription();
            if(Language.isSpanish()) {
                if(!AppUtils.isNullOrEmpty(wallPostView.getDescription_es())) {
                    description = wallPostView.getDescription_es();
                }
            }
            wallPost.put("description", description);
            wallPost.put("image", wallPostView.getImage());
            wallPost.put("wow_message", wallPostView.getWow_message());
            wallPost.put("wow_message_es", wallPostView.getWow_message_es());
            wallPost.put("wall_post_type", wallPostView.getWall_post_type());
            wallPost.put("isActive", wallPostView.getIsActive());
            wallPost.put("likes", wallPostView.getLikes());
            // Here a view is counted whenever the viewing student is not the post's student. A
            // post stored with 9 views shows and stores 10 in that case.
            if(student.getStudent_id() != wallPostView.getStudent_id())
            {
                long views = wallPostView.getViews() + 1;
                wallPostRepository.updateView(views, wallPostView.getWall_post_id());
                wallPost.put("views", views);
            }
            else
            {
                wallPost.put("views", wallPostView.getViews());
            }
            if(wallPostView.getWall_post_type().equals(WallPostType.BADGE.name())) {
            }
            wallPost.put("isDeleted", wallPostView.getIsDeleted());
            wallPost.put("approved_date", wallPostView.getApproved_date());
            wallPost.put("deleted_date", wallPostView.getDeleted_date());
            Set<WallPostReactionView> wallPostReactionViews = wallPostReactionRepository.findWallPostReactionViewByWallPostId(wallPostView.getWall_post_id());
            wallPost.put("wallPostReactions", wallPostReactionViews.stream().collect(Collectors.groupingBy(WallPostReactionView::getReaction, Collectors.counting())));
            wallPost.put("reaction", wallPostReactionViews.stream().filter(wallPostReactionView -> wallPostReactionView.getStudent_id()==student.getStudent_id()).findFirst().map(WallPostReactionView::getReaction).orElse(null));
            wallPost.put("createdAt", wallPostView.getCreated_at());
            wrapperWallPost.put("wallPost", wallPost);

            List<WallPostAttachment> wallPostAttachments = getWallPostAttachmentsByWallPostId(wallPostView.getWall_post_id());
            wrapperWallPost.put("attachments", wallPostAttachments);
            wrapperWallPost.put("hasBadWords", badWordFilterComponent.isThereAnyBadWordInText(wallPostView.getText()));

            boolean auto_approve_wall_posts = false;
            // The same school is looked up again for every post on the page, so all items carry
            // the same flag.
            School school = schoolRepository.findBySchoolId(student.getSchool_id());
            if(school!=null) {
                auto_approve_wall_posts = school.isAuto_approve_wall_posts();
            }
            wrapperWallPost.put("auto_approve_wall_posts", auto_approve_wall_posts);

            wrapper.put("wallPost", wrapperWallPost);

            System.out.println("Type was "+wallPostView.getType());
            if(wallPostView.getType().toLowerCase().trim().equals("student")) {
                LinkedHashMap<String, Object> wrapperStudent = new LinkedHashMap<>();
                StudentView studentView = studentRepository.findStudentViewByStudentId(wallPostView.getStudent_id());
                wrapperStudent.put("student_id", studentView.getStudent_id());
                wrapperStudent.put("account_id", studentView.getAccount_id());
                wrapperStudent.put("instructor_id", studentView.getInstructor_id());
                wrapperStudent.put("parent_id", studentView.getParent_id());
                wrapperStudent.put("first_name", studentView.getFirst_name());
                wrapperStudent.put("last_name", studentView.getLast_name());
                wrapperStudent.put("avatar_id", studentView.getAvatar_id());

                Avatar avatar = avatarRepository.findByAvatarId(studentView.getAvatar_id());
                if(avatar!=null) {
                    wrapperStudent.put("avatar_name", avatar.getAvatar_name());
                    wrapperStudent.put("avatar_url", avatar.getPreview_url());
                }
                else {
                    wrapperStudent.put("avatar_url", null);
                }
                wrapper.put("student", wrapperStudent);
            }
            if(wallPostView.getType().toLowerCase().trim().equals("instructor")) {
                InstructorView instructorView = instructorRepository.findInstructorViewByInstructorId(wallPostView.getInstructor_id());
                if(instructorView!=null) {
                    LinkedHashMap<String, Object> wrapperInstructor = new LinkedHashMap<>();
                    wrapperInstructor.put("instructor_id", instructorView.getInstructor_id());
                    wrapperInstructor.put("account_id", instructorView.getAccount_id());
                    wrapperInstructor.put("registration_code", instructorView.getRegistration_code());
                    wrapperInstructor.put("first_name", instructorView.getFirst_name());
                    wrapperInstructor.put("last_name", instructorView.getLast_name());
                    wrapper.put("instructor", wrapperInstructor);
                }
            }
            if(wallPostView.getWall_post_type().equals(WallPostType.RESOURCE_LIBRARY.name())) {
                PostDTO postView = postRepository.findById(wallPostView.getPost_id());
                if(postView!=null) {
                    LinkedHashMap<String, Object> wrapperPost = new LinkedHashMap<>();
                    wrapperPost.put("post_id", postView.getPost_id());
                    wrapperPost.put("post_title", postView.getPost_title());
                    wrapperPost.put("post_title_es", postView.getPost_title_es());
                    wrapperPost.put("post_description", postView.getPost_description());
                    wrapperPost.put("post_description_es", postView.getPost_description_es());
                    wrapperPost.put("post_cover_image_url", postView.getPost_cover_image_url());
                    wrapperPost.put("post_cover_image_url_es", postView.getPost_cover_image_url_es());
                    wrapperPost.put("post_duration", postView.getPost_duration());
                    wrapperPost.put("post_duration_es", postView.getPost_duration_es());
                    wrapperPost.put("post_video_url", postView.getPost_video_url());
                    wrapperPost.put("post_video_url_es", postView.getPost_video_url_es());
                    wrapperPost.put("oEmbed_html", postView.getoEmbed_html());
                    wrapperPost.put("oEmbed_html_es", postView.getoEmbed_html_es());
                    wrapperPost.put("post_type", postView.getPost_type());
                    wrapperPost.put("createdAt", postView.getCreatedAt());
                    wrapperPost.put("updatedAt", postView.getUpdatedAt());

                    wrapper.put("post", wrapperPost);
                }
            }
            if(wallPostView.getWall_post_type().equals(WallPostType.STREAK.name())) {
                StreakDTO streakView = streakRepository.findByStreakId(wallPostView.getStreak_id());
                LinkedHashMap<String, Object> wrapperStreak = new LinkedHashMap<>();
                wrapperStreak.put("streak_id", streakView.getStreak_id());
                wrapperStreak.put("image", streakView.getImage());
                wrapperStreak.put("image_es", streakView.getImage_es());
                wrapperStreak.put("title", streakView.getTitle());
                wrapperStreak.put("title_es", streakView.getTitle_es());
                wrapperStreak.put("description", streakView.getDescription());
                wrapperStreak.put("description_es", streakView.getDescription_es());
                wrapperStreak.put("occurrence", streakView.getOccurrence());
                wrapperStreak.put("streak_type", streakView.getStreak_type());
                wrapperStreak.put("createdAt", streakView.getCreatedAt());
                wrapper.put("streak", wrapperStreak);
            }

            return wrapper;
        }).collect(Collectors.toList()), pagedResult.getPageable(), pagedResult.getTotalElements());
        return pageWithFilteredData;
    }

    /**
     * Loads a post's attachments and fills each one's url from its image record. A
     * wall_post_image_id of 0 marks an attachment with no image, whose url is left as loaded; a
     * missing image record also leaves the url unchanged. When Spanish is active, url_es wins only
     * when it is non-empty. The attachment objects are changed in place and returned in the order
     * the repository gives.
     */
    @Override
    public List<WallPostAttachment> getWallPostAttachmentsByWallPostId(Long wall_post_id) {
        List<WallPostAttachment> wallPostAttachments = wallPostAttachmentRepository.findByWallPost(wall_post_id);
        for(WallPostAttachment attachment : wallPostAttachments)
        {
            if(attachment.getWall_post_image_id()!=0)
            {
                WallPostImageDTO wallPostImage = wallPostImageRepository.findById(attachment.getWall_post_image_id());
                if(wallPostImage!=null)
                {
                    String attachmentUrl = wallPostImage.getUrl();
                    if(Language.isSpanish()) {
                        if(!AppUtils.isNullOrEmpty(wallPostImage.getUrl_es())) {
                            attachmentUrl = wallPostImage.getUrl_es();
                        }
                    }
                    attachment.setUrl(attachmentUrl);
                }
            }
        }
        return wallPostAttachments;
    }

    /**
     * Returns typed wrappers instead of maps. Each wrapper holds a post that
     * findAllActiveByInstructorId returns, its localized attachments, and the full Student or
     * Instructor entity matching its type. Unlike the map feeds, it neither counts views nor adds
     * reactions, bad-word flags or linked content.
     */
    @Override
    public Page<WallPostProfileWrapper> getWallPostsByInstructorId(long instructor_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy) {
        Pageable paging = null;
        if (orderBy.equals("desc")) {
            paging = PageRequest.of(pageNo, pageSize, Sort.by(sortBy).descending());
        }
        else {
            paging = PageRequest.of(pageNo, pageSize, Sort.by(sortBy).ascending());
        }
        Page<WallPost> pagedResult = wallPostRepository.findAllActiveByInstructorId(instructor_id, paging);
        Page<WallPostProfileWrapper> pageWithFilteredData = new PageImpl<>(pagedResult.stream().map((w)->{
            WallPostProfileWrapper wr = new WallPostProfileWrapper();

            WallPostWrapper wpr = new WallPostWrapper();
            wpr.setWallPost(w);
            wpr.setAttachments(getWallPostAttachmentsByWallPostId(w.getWall_post_id()));

            wr.setWallPost(wpr);

            // Type matching trims and ignores case, as in the map feeds; other types leave both
            // student and instructor unset on the wrapper.
            if(w.getType().toLowerCase().trim().equals("student")) {
                wr.setStudent(studentRepository.findByStudentId(w.getStudent_id()));
            }
            if(w.getType().toLowerCase().trim().equals("instructor")) {
                wr.setInstructor(instructorRepository.findByInstructorId(w.getInstructor_id()));
            }
            return wr;
        }).collect(Collectors.toList()), pagedResult.getPageable(), pagedResult.getTotalElements());
        return pageWithFilteredData;
    }

    /**
     * Sets, changes or removes one student's reaction on a post, working on the single row
     * findByStudentIdAndWallPostId returns. With an existing row, an empty or null reaction
     * deletes it and any other value replaces it. With no row, a value creates one and an empty
     * reaction does nothing. reaction must equal a Reaction constant name exactly, or
     * Reaction.valueOf throws IllegalArgumentException.
     */
    @Override
    public AddWallPostReactionResponse addWallPostReaction(long student_id, String first_name, String last_name, long wall_post_id, String reaction) {
        WallPostReaction wallPostReaction = wallPostReactionRepository.findByStudentIdAndWallPostId(student_id, wall_post_id);
        if(wallPostReaction!=null) {
            if(AppUtils.isNullOrEmpty(reaction)) {
                wallPostReactionRepository.delete(wallPostReaction);
            }
            else {
                wallPostReaction.setReaction(Reaction.valueOf(reaction));
                wallPostReactionRepository.save(wallPostReaction);
            }
        }
        else {
            if(!AppUtils.isNullOrEmpty(reaction)) {
                wallPostReaction = new WallPostReaction();
                // The student and post are loaded as entities so that the new reaction row
                // references them rather than bare ids.
                Student student = studentRepository.findByStudentId(student_id);
                wallPostReaction.setStudent(student);
                WallPost wallPost = wallPostRepository.findByWallPostId(wall_post_id);
                wallPostReaction.setWallPost(wallPost);
                wallPostReaction.setReaction(Reaction.valueOf(reaction));
                wallPostReactionRepository.save(wallPostReaction);
            }
        }
        // The post is reloaded after the reaction change and must exist, since it is used
        // directly. setReaction receives the reacting student's id before the post is returned.
        WallPost wallPost = wallPostRepository.findByWallPostId(wall_post_id);
        wallPost.setReaction(student_id);

        // Only the author is notified, never the reacting student, and only of a reaction given, not
        // of one taken back. first_name and last_name must be non-null.
        if(student_id != wallPost.getStudent_id() && !AppUtils.isNullOrEmpty(reaction)) {
            // The author's account, demo flag and language come through restComponent, not the
            // local student repository.
            StudentCoreDTO studentCoreDTO = restComponent.getStudentByStudentId(wallPost.getStudent_id());
            WOWReactionNotification wowReactionNotification = WOWReactionNotification.builder()
                    .student_id(studentCoreDTO.getStudent_id())
                    .account_id(studentCoreDTO.getAccount_id())
                    .demo(studentCoreDTO.isDemo())
                    .reaction(reaction)
                    .text(wallPost.getText())
                    .format_text(first_name.trim() + " " + last_name.trim())
                    .language(studentCoreDTO.getLanguage())
                    .build();
            restComponent.wowReaction(wowReactionNotification);
        }

        AddWallPostReactionResponse addWallPostReactionResponse = new AddWallPostReactionResponse();
        addWallPostReactionResponse.setWall_post(wallPost);
        // The reaction streak is updated on every call, including when a reaction is removed or
        // nothing changes.
        StreakDTO streak = streakWallPostService.addStreakWallPostReaction(student_id);
        addWallPostReactionResponse.setStreak(streak);

        return addWallPostReactionResponse;
    }

    /**
     * When called through Spring's proxy from another bean, this runs asynchronously: the caller
     * returns at once, and an exception here does not reach it. It copies the new instructor and
     * parent ids onto the requests of all the student's posts, and skips the update when the
     * student has no posts.
     */
    @Override
    @Async
    public void syncWallPostRequests(long student_id, long instructor_id, long parent_id) {
        List<Long> wall_post_ids = wallPostRepository.findWallPostIdsByStudentId(student_id);
        if(!AppUtils.isNullOrEmpty(wall_post_ids)) {
            wallPostRequestRepository.updateInstructorIdAndParentIdByWallPostIds(instructor_id, parent_id, wall_post_ids);
        }
    }

    /**
     * Resolves a moderation request by its id. Either answer deletes the request. Approval marks
     * the post active with approved_date set to now; rejection soft-deletes it with deleted_date
     * set to now and leaves isActive as it was. A missing request or post yields 409 CONFLICT with
     * nothing changed. The saved post is returned.
     */
    @Override
    public WallPost approveRejectWallPost(RespondRequest respondRequest) {
        WallPostRequest w = wallPostRequestRepository.findByWallPostRequestId(respondRequest.getWall_post_request_id());
        if(w==null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT);
        }
        // The request stores only the wall_post_id, so the post is loaded separately, and a
        // request whose post is gone is refused in the same way as a missing request.
        WallPost p = wallPostRepository.findByWallPostId(w.getWall_post_id());
        if(p==null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT);
        }
        if(respondRequest.getResponse()) {
            wallPostRequestRepository.delete(w);
            p.setIsActive(true);
            p.setApproved_date(new Date());
            return wallPostRepository.save(p);
        }
        else {
            wallPostRequestRepository.delete(w);
            p.setIsDeleted(true);
            p.setDeleted_date(new Date());
            return wallPostRepository.save(p);
        }
    }

    /**
     * Same lookup and outcomes as approveRejectWallPost, also keyed by wall_post_request_id. It
     * first refuses with 409 CONFLICT and "Post contains bad word." when the text has a bad word.
     * That refusal applies to rejection too, and it leaves the request in place.
     */
    @Override
    public WallPost approveRejectWallPostByWallPostId(RespondRequest respondRequest) {
        WallPostRequest w = wallPostRequestRepository.findByWallPostRequestId(respondRequest.getWall_post_request_id());
        if(w==null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT);
        }
        WallPost p = wallPostRepository.findByWallPostId(w.getWall_post_id());
        if(p==null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT);
        }
        if(badWordFilterComponent.isThereAnyBadWordInText(p.getText())) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, "Post contains bad word.");
        }
        if(respondRequest.getResponse()) {
            wallPostRequestRepository.delete(w);
            p.setIsActive(true);
            p.setApproved_date(new Date());
            return wallPostRepository.save(p);
        }
        else {
            wallPostRequestRepository.delete(w);
            p.setIsDeleted(true);
            p.setDeleted_date(new Date());
            return wallPostRepository.save(p);
        }
    }

    @Override
    public WallPost getByWallPostId(long wall_post_id) {
        return wallPostRepository.findByWallPostId(wall_post_id);
    }

    /**
     * Scans in memory every post findAllActive returns for fromDate and keeps those whose text
     * contains a bad word; null or empty texts are skipped before the filter runs. The count is
     * the size of the returned list, so both stay in step: for 10 posts of which 2 match, the
     * count is 2.
     */
    @Override
    public GetWallPostsWithBadWordsResponse getWallPostsWithBadWords(Date fromDate) {
        List<WallPostView> wallPostViewsActiveAndBadWords = new ArrayList<>();
        List<WallPostView> allActivePosts = wallPostRepository.findAllActive(fromDate);
        for(WallPostView wallPostView : allActivePosts) {
            if(!AppUtils.isNullOrEmpty(wallPostView.getText())) {
                if(badWordFilterComponent.isThereAnyBadWordInText(wallPostView.getText())) {
                    wallPostViewsActiveAndBadWords.add(wallPostView);
                }
            }
        }

        return GetWallPostsWithBadWordsResponse.builder()
                .count_of_active_wall_post_with_bad_words(wallPostViewsActiveAndBadWords.size())
                .active_wall_post_with_bad_words(wallPostViewsActiveAndBadWords)
                .build();
    }

    /**
     * Creates a student's post, and the order of steps matters. The block check runs first, then
     * the student must exist, then approval mode is decided and bad words are handled. Next the
     * post and attachments are stored and a moderation request is created when needed. Finally
     * streaks are updated and, unless the post is auto-approved, a review notification is sent.
     * Demo students take the same path, but nothing is saved to the wall post, attachment or
     * request tables.
     */
    @Override
    public CreateWallPostResponse createWallPostStudent(WallPostWrapper wallPostWrapper) {
        // The block check uses the id from the incoming post, before the student is loaded, and a
        // blocked student is refused with 409 CONFLICT.
        IsBlockedResponse isBlocked = restComponent.isBlocked(wallPostWrapper.getWallPost().getStudent_id());
        if(isBlocked.isBlocked()) {
            // The blocked message is a template whose "<date>" placeholder is replaced by
            // blocked_until. Language picks both the template and the date format, so a Spanish
            // request gets the _es text with a dailyDateFormat_es date.
            String message = Language.isSpanish()?messageService.getMessage().getBlocked_from_using_the_wow_es():messageService.getMessage().getBlocked_from_using_the_wow();
            String formattedDate = Language.isSpanish()?DateUtils.dailyDateFormat_es.format(isBlocked.getWallPostRestrictionDTO().getBlocked_until()):DateUtils.dailyDateFormat.format(isBlocked.getWallPostRestrictionDTO().getBlocked_until());
            message = message.replace("<date>", formattedDate);
            throw new ResponseStatusException(HttpStatus.CONFLICT, message);
        }
        Student student = studentRepository.findByStudentId(wallPostWrapper.getWallPost().getStudent_id());
        if(student==null) {
            throw new ResponseStatusException(HttpStatus.CONFLICT);
        }

        // Auto-approval needs both the school flag and an instructor whose own flag is set. A
        // school with the flag but no instructor gives false, and a school without the flag gives
        // false whatever the instructor's setting.
        boolean auto_approve_wall_posts = false;
        if(student.getSchool()!=null) {
            if(student.getSchool().isAuto_approve_wall_posts()) {
                auto_approve_wall_posts = student.getInstructor() != null && student.getInstructor().isAuto_approve_wall_posts();
            }
        }
        // A bad word always forces moderation, even when the school and instructor allow
        // auto-approval. The student is notified and counted before anything is saved.
        if(badWordFilterComponent.isThereAnyBadWordInText(wallPostWrapper.getWallPost().getText())) {
            auto_approve_wall_posts = false;
            WOWPostUnacceptableContentNotification wowPostUnacceptableContentNotification = WOWPostUnacceptableContentNotification.builder()
                    .student_id(student.getStudent_id())
                    .account_id(student.getAccount_id())
                    .demo(student.isDemo())
                    .build();
            restComponent.wowPostUnacceptableContent(wowPostUnacceptableContentNotification);
            restComponent.incrementCount(student.getStudent_id());
        }

        // Server-side fields override whatever the client sent: type is always "student" and
        // isDeleted false, while isActive and approved_date follow the approval decision.
        wallPostWrapper.getWallPost().setType("student");
        if(!auto_approve_wall_posts) {
            wallPostWrapper.getWallPost().setIsActive(false);
        }
        else {
            wallPostWrapper.getWallPost().setIsActive(true);
            wallPostWrapper.getWallPost().setApproved_date(new Date());
        }
        wallPostWrapper.getWallPost().setIsDeleted(false);

        WallPost wallPost;
        if(student.isDemo()) {
            // Demo students are not persisted; the id is simulated from the last record
            long id = wallPostRepository.getLastRecordId() + 1;
            wallPostWrapper.getWallPost().setWall_post_id(id);
            wallPostWrapper.getWallPost().setCreatedAt(new Date());
            wallPost = wallPostWrapper.getWallPost();
        }
        else {
            // For real students, the saved entity, carrying the id the repository assigned, is
            // used from here on.
            wallPost = wallPostRepository.save(wallPostWrapper.getWallPost());
        }

        //Save attachments
        for(WallPostAttachment w : wallPostWrapper.getAttachments()) {
            // Attachments are linked only after the post has its id. Demo attachments get the
            // simulated id but are not saved.
            w.setWall_post_id(wallPost.getWall_post_id());
            if(!student.isDemo()) {
                wallPostAttachmentRepository.save(w);
            }
        }

        if(!auto_approve_wall_posts) {
            //Create wall post request
            WallPostRequest wallPostRequest = new WallPostRequest();
            // 0 stands for no instructor or no parent when the student lacks one.
            wallPostRequest.setInstructor_id(student.getInstructor() != null ? student.getInstructor().getInstructor_id() : 0);
            wallPostRequest.setParent_id(student.getParent() != null ? student.getParent().getParent_id() : 0);
            wallPostRequest.setWall_post_id(wallPost.getWall_post_id());
            if(!student.isDemo()) {
                wallPostRequestRepository.save(wallPostRequest);
            }
        }

        CreateWallPostResponse createWallPostResponse = new CreateWallPostResponse();
        createWallPostResponse.setWall_post(wallPost);
        // Both streak updates run for every post that reaches this point. When the picture streak
        // is non-null it replaces the post streak in the response, so at most one streak is
        // returned.
        StreakDTO streakWallPost = streakWallPostService.addStreakWallPost(student.getStudent_id());
        if(streakWallPost!=null) {
            createWallPostResponse.setStreak(streakWallPost);
        }
        StreakDTO streakWallPostPicture = streakWallPostService.addStreakWallPostPicture(student.getStudent_id());
        if(streakWallPostPicture!=null) {
            createWallPostResponse.setStreak(streakWallPostPicture);
        }

        // Auto-approved posts skip the review notification; every other post, including one
        // flagged for bad words, triggers it.
        if(auto_approve_wall_posts) {
            return createWallPostResponse;
        }

        //Ask for this wall post to be reviewed
        ReviewWOWPostNotification reviewWOWPostNotification = ReviewWOWPostNotification.builder()
                .student_id(student.getStudent_id())
                .text(wallPost.getText())
                .build();
        // Only the student id and text are sent for review; the instructor and parent ids live on
        // the request created above.
        restComponent.reviewWOWPost(reviewWOWPostNotification);

        return createWallPostResponse;
    }

    /**
     * Soft-deletes a post: the row stays, with isDeleted true and deleted_date set to now. An
     * unknown id throws 404 NOT_FOUND with the "the.post.is.not.found" message. The
     * unacceptable-content notification goes only to a student author (type compared ignoring
     * case, positive student_id) whose non-empty text has a bad word.
     */
    @Override
    public WallPost deleteWallPost(long wall_post_id) {
        WallPost wp = wallPostRepository.findByWallPostId(wall_post_id);
        if (wp == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.post.is.not.found"));
        }
        wp.setIsDeleted(true);
        wp.setDeleted_date(new Date());
        WallPost wallPost = wallPostRepository.save(wp);

        if(wallPost.getType().equalsIgnoreCase("student")) {
            if(wallPost.getStudent_id()>0) {
                if(!AppUtils.isNullOrEmpty(wallPost.getText())) {
                    if(badWordFilterComponent.isThereAnyBadWordInText(wallPost.getText())) {
                        StudentCoreDTO studentCoreDTO = restComponent.getStudentByStudentId(wallPost.getStudent_id());
                        WOWPostUnacceptableContentNotification wowPostUnacceptableContentNotification = WOWPostUnacceptableContentNotification.builder()
                                .student_id(studentCoreDTO.getStudent_id())
                                .account_id(studentCoreDTO.getAccount_id())
                                .demo(studentCoreDTO.isDemo())
                                .language(studentCoreDTO.getLanguage())
                                .build();
                        restComponent.wowPostUnacceptableContent(wowPostUnacceptableContentNotification);
                    }
                }
            }
        }

        // The student's count is incremented for every deleted student post with a positive id,
        // whether or not it had bad words; instructor posts never increment it.
        if(wallPost.getType().equalsIgnoreCase("student")) {
            if(wallPost.getStudent_id()>0) {
                restComponent.incrementCount(wallPost.getStudent_id());
            }
        }
        return wallPost;
    }

    /**
     * Soft-deletes each post in the set's iteration order with the same rules as deleteWallPost,
     * but sends one batch notification at the end. An unknown id throws 404 NOT_FOUND at that
     * point, after earlier posts in the loop were already saved and counted, and the batch
     * notification is then not sent.
     */
    @Override
    public void deleteWallPosts(Set<Long> wall_post_ids) {
        // Collecting authors in a Set lists a student with several offending posts once. For posts
        // 1 and 2 by student 7, both with bad words, plus one instructor post, studentIds is {7},
        // while incrementCount runs twice for student 7.
        Set<Long> studentIds = new HashSet<>();
        for(long wall_post_id : wall_post_ids) {
            WallPost wp = wallPostRepository.findByWallPostId(wall_post_id);
            if (wp == null) {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.post.is.not.found"));
            }
            wp.setIsDeleted(true);
            wp.setDeleted_date(new Date());
            WallPost wallPost = wallPostRepository.save(wp);
            if(wallPost.getType().equalsIgnoreCase("student")) {
                if(wallPost.getStudent_id()>0) {
                    if(!AppUtils.isNullOrEmpty(wallPost.getText())) {
                        if(badWordFilterComponent.isThereAnyBadWordInText(wallPost.getText())) {
                            studentIds.add(wallPost.getStudent_id());
                        }
                    }
                }
            }
            if(wallPost.getType().equalsIgnoreCase("student")) {
                if(wallPost.getStudent_id()>0) {
                    restComponent.incrementCount(wallPost.getStudent_id());
                }
            }
        }
        // The batch notification is sent even when studentIds is empty.
        WOWPostUnacceptableContentNotifications wowPostUnacceptableContentNotifications = WOWPostUnacceptableContentNotifications.builder()
                .student_ids(studentIds)
                .build();
        restComponent.wowPostUnacceptableContents(wowPostUnacceptableContentNotifications);
    }

    /**
     * Delegates to the repository, whose query decides which deleted post counts as most recent.
     */
    @Override
    public WallPost findMostRecentDeletedPostByStudentId(long student_id) {
        return wallPostRepository.findMostRecentDeletedPostByStudentId(student_id);
    }

    /**
     * Delegates to the repository, whose query decides which post counts as the last one.
     */
    @Override
    public WallPost getLastWallPostByStudentId(long student_id) {
        return wallPostRepository.findLastWallPostByStudentId(student_id);
    }

}
