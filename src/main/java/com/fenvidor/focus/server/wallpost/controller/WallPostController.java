/*
 * Exposes the HTTP endpoints under api/wall for wall posts, the approval requests attached to
 * them, reactions, views, bad-word checks, attachment uploads and the "top picks" quotes. Most
 * handlers first resolve the caller from the Authorization header through AuthService, which
 * yields an admin, instructor, parent or student, or nothing. For instructors and students they
 * then load the caller's school and refuse with CONFLICT when its enable_wow flag is off. The real
 * work is then handed to WallPostService, or done directly on a repository for simple reads and
 * saves. Beyond the injected beans and the configured upload prefix, no state is kept between
 * requests.
 */
package com.fenvidor.focus.server.wallpost.controller;

import com.cloudinary.Cloudinary;
import com.cloudinary.utils.ObjectUtils;
import com.fenvidor.focus.server.admin.entity.Admin;
import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.repository.InstructorRepository;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.post.dto.PostDTO;
import com.fenvidor.focus.server.post.repository.PostRepository;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.streak.repository.StreakRepository;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.repository.StudentRepository;
import com.fenvidor.focus.server.student.request.GetByStudentIdRequest;
import com.fenvidor.focus.server.toppicks.entity.TopPicks;
import com.fenvidor.focus.server.toppicks.repository.TopPicksRepository;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.wallpost.entity.WallPost;
import com.fenvidor.focus.server.wallpost.model.WallPostType;
import com.fenvidor.focus.server.wallpost.repository.WallPostRepository;
import com.fenvidor.focus.server.wallpost.request.AddWallPostReactionRequest;
import com.fenvidor.focus.server.wallpost.request.AddWallPostViewRequest;
import com.fenvidor.focus.server.wallpost.request.CheckBadWordsInStringRequest;
import com.fenvidor.focus.server.wallpost.request.GetAllPostsRequest;
import com.fenvidor.focus.server.wallpost.request.GetWallPostsWithBadWordsRequest;
import com.fenvidor.focus.server.wallpost.request.RespondRequest;
import com.fenvidor.focus.server.wallpost.request.SyncByStudentIdRequest;
import com.fenvidor.focus.server.wallpost.request.WallPostDeleteRequest;
import com.fenvidor.focus.server.wallpost.request.WallPostsDeleteRequest;
import com.fenvidor.focus.server.wallpost.response.AddWallPostReactionResponse;
import com.fenvidor.focus.server.wallpost.response.CreateWallPostResponse;
import com.fenvidor.focus.server.wallpost.response.GetWallPostsWithBadWordsResponse;
import com.fenvidor.focus.server.wallpost.service.WallPostService;
import com.fenvidor.focus.server.wallpost.wrapper.WallPostProfileWrapper;
import com.fenvidor.focus.server.wallpost.wrapper.WallPostRequestWrapper;
import com.fenvidor.focus.server.wallpost.wrapper.WallPostWrapper;
import com.fenvidor.focus.server.wallpostattachment.entity.WallPostAttachment;
import com.fenvidor.focus.server.wallpostattachment.repository.WallPostAttachmentRepository;
import com.fenvidor.focus.server.wallpostrequest.entity.WallPostRequest;
import com.fenvidor.focus.server.wallpostrequest.repository.WallPostRequestRepository;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browsers may call these endpoints cross-origin only from the single origin listed here.
 */
@CrossOrigin(origins = {"http://localhost:8383"})
@RestController
@RequestMapping({"api/wall"})
public class WallPostController {
    // Repositories are used directly for single-entity reads and saves. WallPostService holds the
    // multi-step logic such as approval, reactions, feeds and bad-word filtering.
    private final StudentRepository studentRepository;
    private final InstructorRepository instructorRepository;
    private final SchoolRepository schoolRepository;
    private final WallPostRepository wallPostRepository;
    private final WallPostAttachmentRepository wallPostAttachmentRepository;
    private final WallPostRequestRepository wallPostRequestRepository;
    private final TopPicksRepository topPicksRepository;
    private final WallPostService wallPostService;
    private final AuthService authService;
    private final StreakRepository streakRepository;
    private final PostRepository postRepository;
    private final MessageService messageService;
    // Injected from configuration after construction and handed to every Cloudinary client built
    // in uploadImage.
    @Value("${app.cloudinary.upload-prefix}")
    private String cloudinaryUploadPrefix;

    public WallPostController(StudentRepository studentRepository, InstructorRepository instructorRepository, SchoolRepository schoolRepository, WallPostRepository wallPostRepository, WallPostAttachmentRepository wallPostAttachmentRepository, WallPostRequestRepository wallPostRequestRepository, TopPicksRepository topPicksRepository, WallPostService wallPostService, AuthService authService, StreakRepository streakRepository, PostRepository postRepository, MessageService messageService) {
        this.studentRepository = studentRepository;
        this.instructorRepository = instructorRepository;
        this.schoolRepository = schoolRepository;
        this.wallPostRepository = wallPostRepository;
        this.wallPostAttachmentRepository = wallPostAttachmentRepository;
        this.wallPostRequestRepository = wallPostRequestRepository;
        this.topPicksRepository = topPicksRepository;
        this.wallPostService = wallPostService;
        this.authService = authService;
        this.streakRepository = streakRepository;
        this.postRepository = postRepository;
        this.messageService = messageService;
    }

    // Any authenticated admin, instructor or parent may approve or reject a post request. A
    // student token passes the authentication call but fails all three lookups, so it gets 401.
    @PostMapping({"/respond/request"})
    public ResponseEntity<WallPost> respondRequest(@RequestHeader("Authorization") String token, @RequestBody RespondRequest request) {
        // The return value is ignored; the call is made only for the check it performs on the
        // token before the role lookups.
        this.authService.isAuthenticated(token);
        if (this.authService.getAdmin(token) == null && this.authService.getInstructorByToken(token) == null && this.authService.getParentByToken(token) == null) {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED);
        }
        return new ResponseEntity(this.wallPostService.approveRejectWallPost(request), HttpStatus.OK);
    }

    // Uses the same admin/instructor/parent gate as respondRequest. Only the service method that
    // applies the decision differs.
    @PostMapping({"/respond/request/by/wall/post/id"})
    public ResponseEntity<WallPost> respondRequestByWallPostId(@RequestHeader("Authorization") String token, @RequestBody RespondRequest request) {
        this.authService.isAuthenticated(token);
        if (this.authService.getAdmin(token) == null && this.authService.getInstructorByToken(token) == null && this.authService.getParentByToken(token) == null) {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED);
        }
        return new ResponseEntity(this.wallPostService.approveRejectWallPostByWallPostId(request), HttpStatus.OK);
    }

    // No Authorization header is read here. An unknown id answers 404 with no body; otherwise a
    // post with 7 likes is saved with 8 and the saved entity is returned.
    @GetMapping({"/add/like"})
    public ResponseEntity<WallPost> addLike(@RequestParam(value = "wall_post_id", defaultValue = "aEn24") Long wall_post_id) {
        WallPost wp = this.wallPostRepository.findByWallPostId(wall_post_id);
        if (wp == null) {
            return new ResponseEntity(HttpStatus.NOT_FOUND);
        }

        wp.setLikes(wp.getLikes() + 1);
        return new ResponseEntity(this.wallPostRepository.save(wp), HttpStatus.OK);
    }

    // Only a student token is accepted. The student's id and names are passed along so the service
    // can record who reacted, and the service's response object is returned unchanged.
    @PostMapping({"/add/reaction"})
    public ResponseEntity<AddWallPostReactionResponse> addReaction(@RequestHeader("Authorization") String token, @RequestBody AddWallPostReactionRequest request) {
        Student student = this.authService.isStudent(token);

        AddWallPostReactionResponse addWallPostReactionResponse = this.wallPostService.addWallPostReaction(student.getStudent_id(), student.getFirst_name(), student.getLast_name(), request.getWall_post_id(), request.getReaction());
        return new ResponseEntity(addWallPostReactionResponse, HttpStatus.OK);
    }

    // Shares the Java name addReaction with the method above, but Spring routes by path and the
    // request body type differs, so the two do not clash.
    @PostMapping({"/add/view"})
    public ResponseEntity<List<WallPost>> addReaction(@RequestHeader("Authorization") String token, @RequestBody AddWallPostViewRequest request) {
        Student student = this.authService.isStudent(token);

        // Only views of other students' posts are counted
        List<WallPost> wallPosts = this.wallPostRepository.findAllWallPostIds(request.getWall_post_ids()).stream().filter((wallPost) -> {
            return wallPost.getStudent_id() != student.getStudent_id();
        }).peek((wallPost) -> {
            // peek changes each kept post in place. collect then runs the stream, so every
            // increment is done before saveAll. Example: ids [5, 6], where post 6 belongs to the
            // caller, saves and returns only post 5 with views raised by one.
            wallPost.setViews(wallPost.getViews() + 1L);
        }).collect(Collectors.toList());
        this.wallPostRepository.saveAll(wallPosts);
        return new ResponseEntity(wallPosts, HttpStatus.OK);
    }

    // No authentication is needed. The text is run through the service's filter component, which
    // compares whole words, and the result is reported as a readable message rather than a list.
    @PostMapping({"/check/bad/words/in/string"})
    public ResponseEntity<Message> checkBadWordsInString(@RequestBody CheckBadWordsInStringRequest request) {
        Message message = new Message();
        ArrayList<String> badWords = this.wallPostService.getWallPostBadWordFilterComponent().badWordsFoundCompareWordsOnly(request.getString_with_bad_words());
        // A null or empty result counts as clean. Otherwise found words "x" and "y" produce "Bad
        // words are: x,y".
        if (!AppUtils.isNullOrEmpty(badWords)) {
            message.setMessage("Bad words are: " + StringUtils.join(badWords, ","));
        } else {
            message.setMessage("There is no any bad word in string.");
        }

        return new ResponseEntity(message, HttpStatus.OK);
    }

    // Lists pending post requests for the caller. Instructors are checked first, so a token that
    // resolved to both would see only its instructor requests. Any other caller gets an empty list
    // with 200, not an error.
    @GetMapping({"/get/requests"})
    public ResponseEntity<List<WallPostRequestWrapper>> getRequests(@RequestHeader("Authorization") String token) {
        Instructor instructor = this.authService.getInstructorByToken(token);
        Parent parent = this.authService.getParentByToken(token);

        List<WallPostRequestWrapper> list = new ArrayList();
        List<WallPostRequest> wallPostRequests = new ArrayList();
        if (instructor != null) {
            wallPostRequests.addAll(this.wallPostRequestRepository.findByInstructorId(Long.valueOf(instructor.getInstructor_id())));
        } else if (parent != null) {
            wallPostRequests.addAll(this.wallPostRequestRepository.findByParentId(parent.getParent_id()));
        }

        // Each request costs several lookups: the post, its student, an optional streak or
        // resource post, and the attachments. Response time grows with the number of requests.
        for (WallPostRequest r : wallPostRequests) {
            WallPostRequestWrapper rw = new WallPostRequestWrapper();
            rw.setWallPostRequest(r);
            // Precondition: every stored request points to an existing post whose student exists.
            // The dereferences below assume both lookups return a row.
            WallPost wp = this.wallPostRepository.findByWallPostId(r.getWall_post_id());
            Student student = this.studentRepository.findByStudentId(wp.getStudent_id());
            wp.setStudent(student);
            // The two type checks are independent. A STREAK post gets its streak, a
            // RESOURCE_LIBRARY post gets its library post, and every other type gets neither.
            if (wp.getWall_post_type().equals(WallPostType.STREAK)) {

                StreakDTO streak = streakRepository.findByStreakId(wp.getStreak_id());
                rw.setStreak(streak);
            }

            if (wp.getWall_post_type().equals(WallPostType.RESOURCE_LIBRARY)) {

                PostDTO post = postRepository.findById(wp.getPost_id());
                rw.setPost(post);
            }

            WallPostWrapper wr = new WallPostWrapper();
            // The bad-word flag is worked out from the current text on each call, so it follows
            // changes to the word list without a stored field.
            Boolean thereAnyBadWordInText = this.wallPostService.getWallPostBadWordFilterComponent().isThereAnyBadWordInText(wp.getText());
            wr.setHasBadWords(thereAnyBadWordInText);
            // When the student has no school, auto_approve_wall_posts is left at the wrapper's
            // default.
            if (student.getSchool() != null) {
                wr.setAuto_approve_wall_posts(student.getSchool().isAuto_approve_wall_posts());
            }

            wr.setWallPost(wp);
            wr.setAttachments(this.wallPostService.getWallPostAttachmentsByWallPostId(wp.getWall_post_id()));
            rw.setWallPost(wr);
            list.add(rw);
        }

        return new ResponseEntity(list, HttpStatus.OK);
    }

    // isInstructor gates access, but the instructor whose posts are listed is the one named by
    // instructor_id. Defaults are page 0, page size 10000, sorted by approved_date descending.
    @GetMapping({"/get/instructor/posts"})
    public ResponseEntity<Page<WallPostProfileWrapper>> getWallPostsByInstructorId(@RequestHeader("Authorization") String token, @RequestParam(value = "instructor_id", defaultValue = "aEn24") Long instructor_id, @RequestParam(value = "pageNo", defaultValue = "0") Integer pageNo, @RequestParam(value = "pageSize", defaultValue = "10000") Integer pageSize, @RequestParam(value = "sortBy", defaultValue = "approved_date") String sortBy, @RequestParam(value = "orderBy", defaultValue = "desc") String orderBy) {
        this.authService.isInstructor(token);
        return new ResponseEntity(this.wallPostService.getWallPostsByInstructorId(instructor_id.longValue(), pageNo, pageSize, sortBy, orderBy), HttpStatus.OK);
    }

    // Builds the main feed. An admin bypasses every school check and reaches the service with both
    // student and instructor null. Instructors and students are refused with CONFLICT when their
    // school has enable_wow turned off. A school that cannot be found is not treated as disabled.
    @PostMapping({"/get/all/posts"})
    public ResponseEntity<Page<Object>> getWallPosts(@RequestHeader("Authorization") String token, @RequestBody GetAllPostsRequest request) {
        this.authService.isAuthenticated(token);
        Student student = null;
        Instructor instructor = null;
        Admin admin = this.authService.getAdmin(token);
        if (admin == null) {
            instructor = this.authService.getInstructorByToken(token);
            School school;
            if (instructor != null) {
                school = this.schoolRepository.findBySchoolId(instructor.getSchool_id());
                if (school != null && !school.isEnable_wow()) {
                    throw new ResponseStatusException(HttpStatus.CONFLICT, this.messageService.getMessage("unable.to.show.wow.posts.at.this.point.of.time.please.try.again.later"));
                }
            } else {
                // A caller who is neither admin, instructor nor student, such as a parent, also
                // reaches the service with both arguments null, exactly like an admin.
                student = this.authService.getStudentByToken(token);
                if (student != null) {
                    school = this.schoolRepository.findBySchoolId(student.getSchool_id());
                    if (school != null && !school.isEnable_wow()) {
                        throw new ResponseStatusException(HttpStatus.CONFLICT, this.messageService.getMessage("unable.to.show.wow.posts.at.this.point.of.time.please.try.again.later"));
                    }
                }
            }
        }

        return new ResponseEntity(this.wallPostService.getWallPosts(student, instructor, request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy()), HttpStatus.OK);
    }

    // A non-student token leaves student null. The school check is then skipped and null is still
    // passed to the service.
    @PostMapping({"/get/posts/by/student"})
    public ResponseEntity<Page<Object>> getWallPostsByStudent(@RequestHeader("Authorization") String token, @RequestBody GetAllPostsRequest request) {
        this.authService.isAuthenticated(token);
        Student student = this.authService.getStudentByToken(token);
        if (student != null) {
            School school = this.schoolRepository.findBySchoolId(student.getSchool_id());
            if (school != null && !school.isEnable_wow()) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, this.messageService.getMessage("unable.to.show.wow.posts.at.this.point.of.time.please.try.again.later"));
            }
        }
        return new ResponseEntity(this.wallPostService.getWallPostsByStudent(student, request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy()), HttpStatus.OK);
    }

    // isParent supplies the parent whose children's posts the service pages through, using the
    // paging and sort values from the body.
    @PostMapping({"/get/my/child/posts"})
    public ResponseEntity<Page<Object>> getWallPostsByParent(@RequestHeader("Authorization") String token, @RequestBody GetAllPostsRequest request) {
        Parent parent = this.authService.isParent(token);
        return new ResponseEntity(this.wallPostService.getMyChildPosts(parent, request.getPageNo(), request.getPageSize(), request.getSortBy(), request.getOrderBy()), HttpStatus.OK);
    }

    // A student may create a post only under their own student id. After the school gate, the
    // service builds and stores the post and returns its own response object.
    @PostMapping({"/create/post"})
    @ResponseBody
    public ResponseEntity<CreateWallPostResponse> createPost(@RequestHeader("Authorization") String token, @RequestBody WallPostWrapper request) {
        Student s = this.authService.isStudent(token);
        // The ownership check runs before the school gate. A mismatched id therefore gets 403 even
        // when the school has posting disabled.
        if (request.getWallPost().getStudent_id() != s.getStudent_id()) {
            throw new ResponseStatusException(HttpStatus.FORBIDDEN);
        }
        if (s != null) {
            School school = this.schoolRepository.findBySchoolId(s.getSchool_id());
            if (school != null && !school.isEnable_wow()) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, this.messageService.getMessage("unable.to.save.this.wow.post.at.this.point.of.time.please.try.again.later"));
            }
        }

        CreateWallPostResponse createWallPostResponse = this.wallPostService.createWallPostStudent(request);
        return new ResponseEntity(createWallPostResponse, HttpStatus.OK);
    }

    // Instructor posts skip the approval flow. They are saved directly as already active and
    // approved, and the service is not involved.
    @PostMapping({"/create/post/instructor"})
    @ResponseBody
    public ResponseEntity<WallPost> createPostInstructor(@RequestHeader("Authorization") String token, @RequestBody WallPostWrapper request) {
        Instructor instructor = this.authService.isInstructor(token);
        if (instructor != null) {
            School school = this.schoolRepository.findBySchoolId(instructor.getSchool_id());
            if (school != null && !school.isEnable_wow()) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, this.messageService.getMessage("unable.to.save.this.wow.post.at.this.point.of.time.please.try.again.later"));
            }
        }

        // Type, active flag and approval date are overwritten whatever the client sent.
        // getWallPostByWallPostId later relies on the type being "instructor".
        request.getWallPost().setType("instructor");
        request.getWallPost().setIsActive(true);
        request.getWallPost().setApproved_date(new Date());
        // The post must be saved first because its generated id is copied onto each attachment in
        // the loop below.
        WallPost wallPost = (WallPost) this.wallPostRepository.save(request.getWallPost());

        // Precondition: the attachments list must be non-null. An empty list is allowed and simply
        // saves no attachments.
        for (WallPostAttachment w : request.getAttachments()) {
            w.setWall_post_id(wallPost.getWall_post_id());
            this.wallPostAttachmentRepository.save(w);
        }

        return new ResponseEntity(wallPost, HttpStatus.OK);
    }

    @PostMapping({"/update/post"})
    @ResponseBody
    public ResponseEntity<WallPost> updatePost(@RequestHeader("Authorization") String token, @RequestBody WallPostWrapper request) {
        // The school gate raises the same CONFLICT message as the final throw, so every caller
        // gets the same response whichever path they take.
        Instructor instructor = this.authService.getInstructorByToken(token);
        if (instructor != null) {
            School school = this.schoolRepository.findBySchoolId(instructor.getSchool_id());
            if (school != null && !school.isEnable_wow()) {
                throw new ResponseStatusException(HttpStatus.CONFLICT, this.messageService.getMessage("unable.to.update.this.wow.post.at.this.point.of.time.please.try.again.later"));
            }
        } else {
            Student student = this.authService.getStudentByToken(token);
            if (student != null) {
                School school = this.schoolRepository.findBySchoolId(student.getSchool_id());
                if (school != null && !school.isEnable_wow()) {
                    throw new ResponseStatusException(HttpStatus.CONFLICT, this.messageService.getMessage("unable.to.update.this.wow.post.at.this.point.of.time.please.try.again.later"));
                }
            }
        }

        // Updating wall posts is not supported; every request is rejected
        throw new ResponseStatusException(HttpStatus.CONFLICT, this.messageService.getMessage("unable.to.update.this.wow.post.at.this.point.of.time.please.try.again.later"));
    }

    // Admins and instructors delete through the same service call; the two branches differ only in
    // how the role was found. Anyone else gets 401 with a message.
    @PostMapping({"/delete/post"})
    @ResponseBody
    public ResponseEntity<WallPost> deletePost(@RequestBody WallPostDeleteRequest request, @RequestHeader("Authorization") String token) {
        Admin ad = this.authService.getAdmin(token);
        if (ad != null) {
            return new ResponseEntity(this.wallPostService.deleteWallPost(request.getWall_post_id()), HttpStatus.OK);
        } else {
            Instructor instructor = this.authService.getInstructorByToken(token);
            if (instructor != null) {
                return new ResponseEntity(this.wallPostService.deleteWallPost(request.getWall_post_id()), HttpStatus.OK);
            } else {
                throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, this.messageService.getMessage("admin.or.instructor.can.delete.the.post"));
            }
        }
    }

    // Bulk deletion is for admins only. The request body is echoed back with a success message
    // added.
    @PostMapping({"/delete/posts"})
    @ResponseBody
    public ResponseEntity<WallPostsDeleteRequest> deletePosts(@RequestHeader("Authorization") String token, @RequestBody WallPostsDeleteRequest request) {
        Admin ad = this.authService.getAdmin(token);
        if (ad != null) {
            // A null or empty id list is refused with 404 before the service is called, so
            // deleteWallPosts never receives an empty list.
            if (AppUtils.isNullOrEmpty(request.getWall_post_ids())) {
                throw new ResponseStatusException(HttpStatus.NOT_FOUND, this.messageService.getMessage("require.wall.post.ids"));
            }

            this.wallPostService.deleteWallPosts(request.getWall_post_ids());
            request.setMessage(this.messageService.getMessage("posts.deleted.successfully"));
            return new ResponseEntity(request, HttpStatus.OK);
        } else {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, this.messageService.getMessage("admin.can.delete.the.posts"));
        }
    }

    // Uploads one file to Cloudinary and returns an attachment holding only the resulting url.
    // Nothing is saved here; the client must send the attachment back inside a create request to
    // store it. An empty file answers 206 with no body.
    @PostMapping({"/upload/file"})
    @ResponseBody
    public ResponseEntity<WallPostAttachment> uploadImage(@RequestParam("file") MultipartFile file, HttpServletResponse response, HttpServletRequest request) throws Exception {
        if (!file.isEmpty()) {
            // A new client is built on every call, combining fixed account settings with the
            // configured upload prefix.
            Cloudinary cloudinary = new Cloudinary(ObjectUtils.asMap("cloud_name", "YOUR_CLOUD_NAME", "api_key", "YOUR_API_KEY", "api_secret", "YOUR_API_SECRET", "upload_prefix", cloudinaryUploadPrefix));
            // The raw bytes are uploaded with default options. Of the result map, only the "url"
            // entry is read.
            Map uploadResult = cloudinary.uploader().upload(file.getBytes(), ObjectUtils.emptyMap());
            // wall_post_id stays unset until the attachment is submitted with a post;
            // createPostInstructor fills it in after saving the post.
            WallPostAttachment w = new WallPostAttachment();
            w.setUrl((String) uploadResult.get("url"));
            return new ResponseEntity(w, HttpStatus.OK);
        } else {
            return new ResponseEntity(HttpStatus.PARTIAL_CONTENT);
        }
    }

    // Returns one post with its attachments and author. A missing post and a deleted post both
    // give 404, with different messages. An isDeleted value of null counts as not deleted.
    @GetMapping({"/get/post"})
    public ResponseEntity<WallPostProfileWrapper> getWallPostByWallPostId(@RequestParam(value = "wall_post_id", defaultValue = "aEn24") Long wall_post_id) {
        WallPost wp = this.wallPostRepository.findByWallPostId(wall_post_id);
        if (wp == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, this.messageService.getMessage("the.post.is.not.found"));
        } else if (wp.getIsDeleted() != null && wp.getIsDeleted()) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, this.messageService.getMessage("the.post.is.deleted"));
        } else {
            WallPostProfileWrapper wr = new WallPostProfileWrapper();
            WallPostWrapper wpr = new WallPostWrapper();
            wpr.setWallPost(wp);
            wpr.setAttachments(this.wallPostService.getWallPostAttachmentsByWallPostId(wp.getWall_post_id()));
            wr.setWallPost(wpr);
            Student student;
            // Precondition: type must be non-null. It is matched after lower-casing and trimming,
            // so " Student" matches "student". A type matching neither value returns the wrapper
            // with no author set.
            if (wp.getType().toLowerCase().trim().equals("student")) {
                student = this.studentRepository.findByStudentId(wp.getStudent_id());
                wr.setStudent(student);
            }

            if (wp.getType().toLowerCase().trim().equals("instructor")) {
                Instructor instructor = this.instructorRepository.findByInstructorId(wp.getInstructor_id());
                wr.setInstructor(instructor);
            }

            return new ResponseEntity(wr, HttpStatus.OK);
        }
    }

    // Any authenticated caller may read the current daily pick. When no pick is flagged daily, the
    // answer is 404.
    @GetMapping({"/get/daily/toppicks"})
    public ResponseEntity<TopPicks> getCurrentDailyTopPicks(@RequestHeader("Authorization") String token) {
        this.authService.isAuthenticated(token);
        TopPicks topPicks = this.topPicksRepository.findDailyTopPicks();
        if (topPicks == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, this.messageService.getMessage("the.daily.top.picks.not.found"));
        } else {
            return new ResponseEntity(topPicks, HttpStatus.OK);
        }
    }

    // Admins and instructors may delete a pick, but never the one currently flagged daily. That
    // pick answers 409, so the daily pick can only lose its flag through makeDailyQuote.
    @DeleteMapping({"/delete/toppicks/{top_picks_id}"})
    public ResponseEntity<Message> deleteQuote(@RequestHeader("Authorization") String token, @PathVariable("top_picks_id") Long top_picks_id) {
        this.authService.isAuthenticated(token);
        if (this.authService.getAdmin(token) == null && this.authService.getInstructorByToken(token) == null) {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED);
        }
        TopPicks topPicks = this.topPicksRepository.findById(top_picks_id).orElse(null);
        if (topPicks == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, this.messageService.getMessage("the.top.picks.not.found"));
        } else if (topPicks.getIsDailyTopPicks()) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, this.messageService.getMessage("the.top.picks.is.a.daily.toppicks.the.daily.toppicks.can.not.be.deleted"));
        } else {
            this.topPicksRepository.deleteById(top_picks_id);
            Message message = new Message();
            message.setMessage(this.messageService.getMessage("the.top.picks.is.deleted.successfully"));
            return new ResponseEntity(message, HttpStatus.OK);
        }
    }

    // Any authenticated caller receives every pick in the order the repository query defines.
    @GetMapping({"/get/all/toppicks"})
    public ResponseEntity<List<TopPicks>> getAllQuotes(@RequestHeader("Authorization") String token) {
        this.authService.isAuthenticated(token);
        return new ResponseEntity(this.topPicksRepository.findAllOrderById(), HttpStatus.OK);
    }

    // The body is saved as given, including any daily flag or id it carries. Spring Data's save
    // treats a body that carries an existing id as an update of that row.
    @PostMapping({"/create/toppicks"})
    @ResponseBody
    public ResponseEntity<TopPicks> createDailyQuote(@RequestHeader("Authorization") String token, @RequestBody TopPicks request) {
        this.authService.isAuthenticated(token);
        return new ResponseEntity((TopPicks) this.topPicksRepository.save(request), HttpStatus.OK);
    }

    // Precondition: top_picks_id must name an existing row, because the lookup's null result is
    // used directly. Only the two quote fields are copied from the body.
    @PostMapping({"/update/toppicks"})
    @ResponseBody
    public ResponseEntity<TopPicks> updateDailyQuote(@RequestHeader("Authorization") String token, @RequestBody TopPicks request) {
        this.authService.isAuthenticated(token);
        TopPicks topPicks = this.topPicksRepository.findById(request.getTop_picks_id()).orElse(null);
        topPicks.setQuote(request.getQuote());
        topPicks.setQuote_es(request.getQuote_es());
        // Assigning createdAt its own value leaves it unchanged; only updateAt moves to the
        // current time.
        topPicks.setCreatedAt(topPicks.getCreatedAt());
        topPicks.setUpdateAt(new Date());
        return new ResponseEntity((TopPicks) this.topPicksRepository.save(topPicks), HttpStatus.OK);
    }

    // Needs no Authorization header. First clears the daily flag on every pick, then flags one
    // chosen at random. Clearing must come first, or the loop would reset the chosen pick.
    @GetMapping({"/make/daily/toppicks"})
    @ResponseBody
    public ResponseEntity<TopPicks> makeDailyQuote() {
        List<TopPicks> topPicksList = this.topPicksRepository.findAll();

        for (TopPicks topPicks : topPicksList) {
            topPicks.setCreatedAt(topPicks.getCreatedAt());
            topPicks.setUpdateAt(new Date());
            topPicks.setIsDailyTopPicks(false);
            this.topPicksRepository.save(topPicks);
        }

        Random randomizerTopPicks = new Random();
        // nextInt(n) returns 0..n-1, so 5 picks give an index from 0 to 4. With no picks,
        // nextInt(0) throws IllegalArgumentException.
        int random_index_topPicks = randomizerTopPicks.nextInt(topPicksList.size());
        // The chosen object is one of the instances already saved with the flag false in the loop.
        // This second save stores it again with the flag true, leaving exactly one daily pick.
        TopPicks random_topPicks = topPicksList.get(random_index_topPicks);
        random_topPicks.setCreatedAt(random_topPicks.getCreatedAt());
        random_topPicks.setIsDailyTopPicks(true);
        random_topPicks.setUpdateAt(new Date());
        return new ResponseEntity((TopPicks) this.topPicksRepository.save(random_topPicks), HttpStatus.OK);
    }

    // Any authenticated caller may ask the service for posts containing bad words from the given
    // fromDate onward.
    @PostMapping({"/get-wall-posts-with-bad-words"})
    public ResponseEntity<GetWallPostsWithBadWordsResponse> getWallPostsWithBadWords(@RequestHeader("Authorization") String token, @RequestBody GetWallPostsWithBadWordsRequest request) {
        this.authService.isAuthenticated(token);
        return new ResponseEntity(this.wallPostService.getWallPostsWithBadWords(request.getFromDate()), HttpStatus.OK);
    }

    // Spring requires the Authorization header to be present for binding, but its value is not
    // used. The three ids are passed straight to the service's request sync.
    @PostMapping({"/sync-by-student-id"})
    public ResponseEntity<Void> syncByStudentId(@RequestHeader("Authorization") String token, @RequestBody SyncByStudentIdRequest request) {
        this.wallPostService.syncWallPostRequests(request.getStudent_id(), request.getInstructor_id(), request.getParent_id());
        return new ResponseEntity(HttpStatus.OK);
    }

    // The service result is always returned with 200. When it is null, the body is empty rather
    // than a 404.
    @PostMapping({"/recent-deleted-post"})
    public ResponseEntity<WallPost> getMostRecentDeletedPostByStudentId(@RequestBody GetByStudentIdRequest request) {
        WallPost wallPost = this.wallPostService.findMostRecentDeletedPostByStudentId(request.getStudent_id());
        return ResponseEntity.ok(wallPost);
    }

    // Unlike the endpoint above, a missing last post is reported as 404 with no body.
    @PostMapping({"/get-last-wall-post-by-student-id"})
    public ResponseEntity<WallPost> getLastWallPostByStudentId(@RequestBody GetByStudentIdRequest request) {
        WallPost lastPost = this.wallPostService.getLastWallPostByStudentId(request.getStudent_id());
        if (lastPost == null) {
            return new ResponseEntity(HttpStatus.NOT_FOUND);
        }
        return new ResponseEntity(lastPost, HttpStatus.OK);
    }
}
