/*
 * Exposes the resource-library post endpoints under api/post: creating and editing bilingual
 * posts, paged post searches, bulk deletion, toggling favourites, and a background refresh of
 * video embed HTML. Each handler first passes the Authorization header to AuthService. It then
 * turns comma-separated id strings from the request into sorted, de-duplicated sets and hands
 * everything to PostService, FavoriteService or the streak service. PostRepository is used
 * directly only for an existence check and for listing video posts, and user-facing texts come
 * from MessageService keys. The controller keeps no state beyond its injected collaborators.
 */
package com.fenvidor.focus.server.post.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.client.VimeoClient;
import com.fenvidor.focus.server.favorite.service.FavoriteService;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.post.dto.PostDTO;
import com.fenvidor.focus.server.post.model.PostType;
import com.fenvidor.focus.server.post.repository.PostRepository;
import com.fenvidor.focus.server.post.request.AddRemoveFromFavoriteRequest;
import com.fenvidor.focus.server.post.request.DeletePostsRequest;
import com.fenvidor.focus.server.post.request.GetPostsPageRequest;
import com.fenvidor.focus.server.post.request.GetPostsRequest;
import com.fenvidor.focus.server.post.response.AddRemoveFromFavoriteResponse;
import com.fenvidor.focus.server.post.service.PostService;
import com.fenvidor.focus.server.post.wrapper.PostWrapper;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.studentstreak.service.resourcelibrary.StreakResourceLibraryService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.vimeo.model.VimeoVideoDetailsoEmbed;
import com.fenvidor.focus.server.vimeo.request.GetVimeoVideoDetailsByVideoUrlRequest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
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
 * Cross-origin requests are allowed from one fixed origin only. Every route below is relative to
 * api/post.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/post")
public class PostController {

    /**
     * Collaborators are set once in the constructor and never reassigned, so all requests handled
     * by this controller share them.
     */
    private final PostRepository postRepository;
    private final AuthService authService;
    private final PostService postService;
    private final FavoriteService favoriteService;
    private final VimeoClient vimeoClient;
    private final StreakResourceLibraryService streakResourceLibraryService;
    private final MessageService messageService;

    public PostController(PostRepository postRepository, AuthService authService, PostService postService, FavoriteService favoriteService, VimeoClient vimeoClient, StreakResourceLibraryService streakResourceLibraryService, MessageService messageService) {
        this.postRepository = postRepository;
        this.authService = authService;
        this.postService = postService;
        this.favoriteService = favoriteService;
        this.vimeoClient = vimeoClient;
        this.streakResourceLibraryService = streakResourceLibraryService;
        this.messageService = messageService;
    }


    /**
     * Takes English and _es variants of the title and description. Cover image, video url and
     * key_words may be omitted and then arrive as null. Categories, contents, moods and standards
     * are required comma-separated id lists.
     */
    @PostMapping("/create/post")
    @ResponseBody
    public ResponseEntity<PostDTO> createPost(@RequestHeader("Authorization") String token,
                                              @RequestParam(value = "post_title") String post_title,
                                              @RequestParam(value = "post_title_es") String post_title_es,
                                              @RequestParam(value = "post_description") String post_description,
                                              @RequestParam(value = "post_description_es") String post_description_es,
                                              @RequestParam(value = "post_cover_image_url", required = false) String post_cover_image_url,
                                              @RequestParam(value = "post_cover_image_url_es", required = false) String post_cover_image_url_es,
                                              @RequestParam(value = "post_video_url", required = false) String post_video_url,
                                              @RequestParam(value = "post_video_url_es", required = false) String post_video_url_es,
                                              @RequestParam(value = "post_type") PostType post_type,
                                              @RequestParam(value = "key_words", required = false) String key_words,
                                              @RequestParam(value = "categories") String categories,
                                              @RequestParam(value = "contents") String contents,
                                              @RequestParam(value = "moods") String moods,
                                              @RequestParam(value = "standards") String standards) {
        // The return value is not used. The call runs before any request parameter is parsed.
        authService.isAuthenticated(token);
        // Splits on commas with any surrounding whitespace, parses each piece as a Long, sorts,
        // and collects into a LinkedHashSet, so ascending order is kept and duplicates drop out.
        // For example, "3, 1 ,3" becomes [1, 3]. An empty string yields a single empty piece, for
        // which Long.valueOf throws NumberFormatException.
        Set<Long> category_ids = Arrays.stream(categories.split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        Set<Long> content_ids = Arrays.stream(contents.split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        Set<Long> mood_ids = Arrays.stream(moods.split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        Set<Long> standard_ids = Arrays.stream(standards.split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        // The sets reach PostService as built here, and whatever PostDTO it returns is sent back
        // with status 200.
        PostDTO postDTO = postService.create(post_type, post_title, post_title_es, post_description, post_description_es, post_cover_image_url, post_cover_image_url_es, post_video_url, post_video_url_es, key_words, category_ids, content_ids, mood_ids, standard_ids);
        return new ResponseEntity<PostDTO>(postDTO, HttpStatus.OK);
    }

    /**
     * Takes the same parameters as createPost plus post_id. The post must exist before any id list
     * is parsed.
     */
    @PostMapping("/edit/post")
    @ResponseBody
    public ResponseEntity<PostDTO> editPost(@RequestHeader("Authorization") String token,
                                            @RequestParam(value = "post_id") long post_id,
                                            @RequestParam(value = "post_title") String post_title,
                                            @RequestParam(value = "post_title_es") String post_title_es,
                                            @RequestParam(value = "post_description") String post_description,
                                            @RequestParam(value = "post_description_es") String post_description_es,
                                            @RequestParam(value = "post_cover_image_url", required = false) String post_cover_image_url,
                                            @RequestParam(value = "post_cover_image_url_es", required = false) String post_cover_image_url_es,
                                            @RequestParam(value = "post_video_url", required = false) String post_video_url,
                                            @RequestParam(value = "post_video_url_es", required = false) String post_video_url_es,
                                            @RequestParam(value = "post_type") PostType post_type,
                                            @RequestParam(value = "key_words", required = false) String key_words,
                                            @RequestParam(value = "categories") String categories,
                                            @RequestParam(value = "contents") String contents,
                                            @RequestParam(value = "moods") String moods,
                                            @RequestParam(value = "standards") String standards) {
        authService.isAuthenticated(token);
        // Serves only as an existence check. None of its fields are copied into the update, which
        // is built entirely from the request parameters.
        PostDTO requestPostDTO = postRepository.findById(post_id);
        if (requestPostDTO == null) {
            // A missing post is answered with 404 and a localised message.
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.post.is.not.found"));
        }
        Set<Long> category_ids = Arrays.stream(categories.split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        Set<Long> content_ids = Arrays.stream(contents.split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        Set<Long> mood_ids = Arrays.stream(moods.split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        Set<Long> standard_ids = Arrays.stream(standards.split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        PostDTO postDTO = postService.update(post_id, post_type, post_title, post_title_es, post_description, post_description_es, post_cover_image_url, post_cover_image_url_es, post_video_url, post_video_url_es, key_words, category_ids, content_ids, mood_ids, standard_ids);
        return new ResponseEntity<PostDTO>(postDTO, HttpStatus.OK);
    }

    /**
     * Every filter in the body is optional. A missing or empty list string leaves its set empty
     * rather than failing.
     */
    @PostMapping("/get/posts")
    public ResponseEntity<Page<PostDTO>> getPosts(@RequestHeader("Authorization") String token, @RequestBody GetPostsRequest request) {
        authService.isAuthenticated(token);
        // May be null when the token does not belong to a student. The student id then goes to the
        // service as 0.
        Student student = authService.getStudentByToken(token);
        Set<String> post_types = new HashSet<>();
        if (!AppUtils.isNullOrEmpty(request.getPost_types())) {
            // Post types stay raw strings in a plain HashSet, so unlike the id sets they are
            // neither parsed to numbers nor ordered.
            post_types = Arrays.stream(request.getPost_types().split("\\s*,\\s*")).collect(Collectors.toSet());
        }
        Set<Long> category_ids = new HashSet<>();
        if (!AppUtils.isNullOrEmpty(request.getCategories())) {
            category_ids = Arrays.stream(request.getCategories().split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        }
        Set<Long> content_ids = new HashSet<>();
        if (!AppUtils.isNullOrEmpty(request.getContents())) {
            content_ids = Arrays.stream(request.getContents().split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        }
        Set<Long> mood_ids = new HashSet<>();
        if (!AppUtils.isNullOrEmpty(request.getMoods())) {
            mood_ids = Arrays.stream(request.getMoods().split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        }
        Set<Long> standard_ids = new HashSet<>();
        // The student's own standard is only a default. If the request names standards, the set is
        // replaced below, not added to. For a student with standard 4 and standards "2,5", the
        // service receives [2, 5].
        if (student != null && student.getStandard_id() > 0) {
            standard_ids.add(student.getStandard_id());
        }
        if (!AppUtils.isNullOrEmpty(request.getStandards())) {
            standard_ids = Arrays.stream(request.getStandards().split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        }
        // Three outcomes reach the service: null when lastPostIds is absent, an empty set when it
        // is present but reported empty, and the parsed ids otherwise.
        Set<Long> last_post_ids = new HashSet<>();
        if (request.getLastPostIds() == null) {
            last_post_ids = null;
        }
        if (!AppUtils.isNullOrEmpty(request.getLastPostIds())) {
            last_post_ids = Arrays.stream(request.getLastPostIds().split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        }
        // Paging and sort fields from the body are passed through unchanged.
        return new ResponseEntity<Page<PostDTO>>(postService.getPosts(student != null ? student.getStudent_id() : 0L,
                request.getPost_title(),
                post_types,
                category_ids,
                content_ids,
                mood_ids,
                standard_ids,
                request.isShowOnlyFavorites(),
                last_post_ids,
                request.getPageNo(),
                request.getPageSize(),
                request.getSortBy(),
                request.getOrderBy()), HttpStatus.OK);
    }


    /**
     * Applies the same filter parsing as getPosts, but the student id and default standard come
     * from the body, and the page holds PostWrapper items.
     */
    @PostMapping("/get-posts")
    public ResponseEntity<Page<PostWrapper>> getResourceLibrary(@RequestHeader("Authorization") String token,
                                                                @RequestBody GetPostsPageRequest request) {
        authService.isAuthenticated(token);
        Student student = authService.getStudentByToken(token);
        // A student token may only ask for its own id. A non-positive requested id, or a token
        // with no student, passes this check. For example, student 7 asking for student 9 gets
        // 403, while a request for id 0 goes through.
        if (student != null && request.getStudent_id() > 0 && student.getStudent_id() != request.getStudent_id()) {
            throw new ResponseStatusException(HttpStatus.FORBIDDEN);
        }

        Set<String> post_types = new HashSet<>();
        if (!AppUtils.isNullOrEmpty(request.getPost_types())) {
            post_types = Arrays.stream(request.getPost_types().split("\\s*,\\s*")).collect(Collectors.toSet());
        }
        Set<Long> category_ids = new HashSet<>();
        if (!AppUtils.isNullOrEmpty(request.getCategories())) {
            category_ids = Arrays.stream(request.getCategories().split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        }
        Set<Long> content_ids = new HashSet<>();
        if (!AppUtils.isNullOrEmpty(request.getContents())) {
            content_ids = Arrays.stream(request.getContents().split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        }
        Set<Long> mood_ids = new HashSet<>();
        if (!AppUtils.isNullOrEmpty(request.getMoods())) {
            mood_ids = Arrays.stream(request.getMoods().split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        }
        Set<Long> standard_ids = new HashSet<>();
        // The default standard is used only when both a positive student id and a positive
        // standard id are in the body. As in getPosts, an explicit standards list replaces it.
        if (request.getStudent_id() > 0 && request.getStandard_id() > 0) {
            standard_ids.add(request.getStandard_id());
        }
        if (!AppUtils.isNullOrEmpty(request.getStandards())) {
            standard_ids = Arrays.stream(request.getStandards().split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        }
        // Same null, empty and parsed handling of lastPostIds as in getPosts.
        Set<Long> last_post_ids = new HashSet<>();
        if (request.getLastPostIds() == null) {
            last_post_ids = null;
        }
        if (!AppUtils.isNullOrEmpty(request.getLastPostIds())) {
            last_post_ids = Arrays.stream(request.getLastPostIds().split("\\s*,\\s*")).map(Long::valueOf).sorted().collect(Collectors.toCollection(LinkedHashSet::new));
        }

        // The student id is passed exactly as sent in the body, including 0, not taken from the
        // token's student.
        Page<PostWrapper> postWrappers = postService.getResourceLibrary(request.getStudent_id(),
                request.getPost_title(),
                post_types,
                category_ids,
                content_ids,
                mood_ids,
                standard_ids,
                request.isShowOnlyFavorites(),
                last_post_ids,
                request.getPageNo(),
                request.getPageSize(),
                request.getSortBy(),
                request.getOrderBy());
        return new ResponseEntity<Page<PostWrapper>>(postWrappers, HttpStatus.OK);
    }

    @PostMapping("/delete/posts")
    @ResponseBody
    public ResponseEntity<Message> deletePosts(@RequestHeader("Authorization") String token,
                                               @RequestBody DeletePostsRequest request) {
        // Deletion endpoints go through isAdmin instead of isAuthenticated.
        authService.isAdmin(token);
        // A missing or empty id list is answered with 409 and the retry message before anything is
        // deleted.
        if (AppUtils.isNullOrEmpty(request.getPost_ids())) {
            throw new ResponseStatusException(HttpStatus.CONFLICT, messageService.getMessage("unable.to.delete.the.resource.from.the.library.please.try.again.after.some.time"));
        }
        postService.deletePostsByIds(request.getPost_ids());
        Message message = new Message();
        // Chooses the singular message for exactly one id and the plural one otherwise. The count
        // is of ids sent, not of rows actually removed.
        if (request.getPost_ids().size() == 1) {
            message.setMessage(messageService.getMessage("the.resource.has.been.removed.successfully.from.the.library"));
        } else {
            message.setMessage(messageService.getMessage("the.resource.s.have.been.removed.successfully.from.the.library"));
        }
        return new ResponseEntity<Message>(message, HttpStatus.OK);
    }

    @PostMapping("/delete/all/posts")
    @ResponseBody
    public ResponseEntity<Message> deleteAllPosts(@RequestHeader("Authorization") String token) {
        authService.isAdmin(token);
        // Removes every post in one call with no filter. The admin check is the only step before
        // it.
        postService.deleteAllPosts();
        Message message = new Message();
        message.setMessage(messageService.getMessage("all.the.resources.have.been.removed.successfully.from.the.library"));
        return new ResponseEntity<Message>(message, HttpStatus.OK);
    }


    @PostMapping("/add-remove-from-favorite")
    @ResponseBody
    public ResponseEntity<AddRemoveFromFavoriteResponse> addRemoveFromFavorite(@RequestHeader("Authorization") String token, @RequestBody AddRemoveFromFavoriteRequest request) {
        // isStudent supplies the Student whose id is used for both the favourite toggle and the
        // streak update.
        Student student = authService.isStudent(token);
        // The same request adds or removes depending on the current state held by FavoriteService.
        // Only its message text is copied into the response.
        Message message = favoriteService.addRemoveFavorite(request.getPost_id(), student.getStudent_id());
        AddRemoveFromFavoriteResponse addRemoveFromFavoriteResponse = new AddRemoveFromFavoriteResponse();
        addRemoveFromFavoriteResponse.setMessage(message.getMessage());
        // The streak update runs on every call, whether the post was added or removed, and its
        // result is returned together with the message.
        StreakDTO streak = streakResourceLibraryService.addStreakSaveVideos(student.getStudent_id());
        addRemoveFromFavoriteResponse.setStreak(streak);
        return new ResponseEntity<AddRemoveFromFavoriteResponse>(addRemoveFromFavoriteResponse, HttpStatus.OK);
    }

    /**
     * Starts the embed refresh on a new thread and answers at once. The response only says work is
     * in progress, so exceptions thrown during the refresh never reach this caller.
     */
    @GetMapping("/sync-all-resource-library-posts")
    public ResponseEntity<Message> syncAllResourceLibraryPosts(@RequestHeader("Authorization") String token) {
        authService.isAuthenticated(token);
        // withAuthorization receives the caller's token together with the refresh method. The
        // thread is started directly, not through an executor, so each call starts another
        // refresh.
        new Thread(com.fenvidor.focus.server.config.FeignAuthorizationInterceptor.withAuthorization(token, this::syncAllResourceLibraryVideoPosts)).start();
        return new ResponseEntity<Message>(new Message(this.messageService.getMessage("work.in.progress.please.wait.for.five.min")), HttpStatus.OK);
    }

    /**
     * Walks every VIDEO post in ascending post id order, asks VimeoClient for oEmbed details of
     * its trimmed video url, and stores the returned HTML against that post id, one post at a
     * time.
     */
    private List<PostDTO> syncAllResourceLibraryVideoPosts() {
        List<PostDTO> posts = postRepository.getAllPostByPostTypeOrderByPostId(PostType.VIDEO, "ASC");
        for (PostDTO postDTO : posts
        ) {
            String url = postDTO.getPost_video_url().trim();
            // Writes one progress line per post to standard output, with its id, type and url.
            System.out.println("Post id - " + postDTO.getPost_id() + " Type - " + postDTO.getPost_type().toString() + " Vimeo Video Url - " + url);
            VimeoVideoDetailsoEmbed vimeoVideoDetailsoEmbed = vimeoClient.getVimeoVideoDetailsoEmbedByVideoUrl(GetVimeoVideoDetailsByVideoUrlRequest.builder().video_url(url).build());
            // Posts for which the client returns null keep their current embed HTML, and the loop
            // moves on to the next post.
            if (vimeoVideoDetailsoEmbed != null) {
                postService.updateoEmbed_htmlById(postDTO.getPost_id(), vimeoVideoDetailsoEmbed.getHtml());
            }
        }
        // Returns every post visited, including those left unchanged.
        return posts;
    }
}
