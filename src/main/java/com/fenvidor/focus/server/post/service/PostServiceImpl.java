/*
 * Creates, updates, deletes, lists and samples posts by combining a post repository with clients
 * for categories, contents, moods, standards, favorites and Vimeo video details. Some clients
 * return the links between posts and these entities, and others return the entities themselves. A
 * listing first turns each requested filter into a set of post ids through the link clients. It
 * then runs one paged repository query, loads the links and entities for the returned page in
 * bulk, and attaches them post by post. Create and update share one path: it fills video details
 * from Vimeo, saves the post, and only then writes the four kinds of links under the saved post's
 * id. The class keeps no mutable state of its own, and every field is an injected collaborator.
 */
package com.fenvidor.focus.server.post.service;

import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.category.request.GetCategoriesByIdsRequest;
import com.fenvidor.focus.server.client.CategoryClient;
import com.fenvidor.focus.server.client.ContentClient;
import com.fenvidor.focus.server.client.FavoriteClient;
import com.fenvidor.focus.server.client.MoodClient;
import com.fenvidor.focus.server.client.PostCategoryClient;
import com.fenvidor.focus.server.client.PostContentClient;
import com.fenvidor.focus.server.client.PostMoodClient;
import com.fenvidor.focus.server.client.PostStandardClient;
import com.fenvidor.focus.server.client.StandardClient;
import com.fenvidor.focus.server.client.VimeoClient;
import com.fenvidor.focus.server.content.dto.ContentDTO;
import com.fenvidor.focus.server.content.request.GetContentsByIdsRequest;
import com.fenvidor.focus.server.favorite.request.GetPostIdsByStudentIdRequest;
import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.mood.request.GetMoodsByIdsRequest;
import com.fenvidor.focus.server.post.dto.PostDTO;
import com.fenvidor.focus.server.post.model.PostType;
import com.fenvidor.focus.server.post.repository.PageImplStreak;
import com.fenvidor.focus.server.post.repository.PageWithStreak;
import com.fenvidor.focus.server.post.repository.PostRepository;
import com.fenvidor.focus.server.post.wrapper.PostCategoryListAndCategoryListWrapper;
import com.fenvidor.focus.server.post.wrapper.PostContentListAndContentListWrapper;
import com.fenvidor.focus.server.post.wrapper.PostMoodListAndMoodListWrapper;
import com.fenvidor.focus.server.post.wrapper.PostStandardListAndStandardListWrapper;
import com.fenvidor.focus.server.post.wrapper.PostWrapper;
import com.fenvidor.focus.server.postcategory.dto.PostCategoryDTO;
import com.fenvidor.focus.server.postcategory.request.CreatePostCategoryRequest;
import com.fenvidor.focus.server.postcategory.request.GetPostCategoryListByPostIdsRequest;
import com.fenvidor.focus.server.postcontent.dto.PostContentDTO;
import com.fenvidor.focus.server.postcontent.request.CreatePostContentRequest;
import com.fenvidor.focus.server.postcontent.request.GetPostContentListByPostIdsRequest;
import com.fenvidor.focus.server.postmood.dto.PostMoodDTO;
import com.fenvidor.focus.server.postmood.request.CreatePostMoodRequest;
import com.fenvidor.focus.server.postmood.request.GetPostMoodListByPostIdsRequest;
import com.fenvidor.focus.server.poststandard.dto.PostStandardDTO;
import com.fenvidor.focus.server.poststandard.request.CreatePostStandardRequest;
import com.fenvidor.focus.server.poststandard.request.GetPostStandardListByPostIdsRequest;
import com.fenvidor.focus.server.standard.dto.StandardDTO;
import com.fenvidor.focus.server.studentstreak.service.resourcelibrary.StreakResourceLibraryService;
import com.fenvidor.focus.server.vimeo.model.VimeoVideoDetailsoEmbed;
import com.fenvidor.focus.server.vimeo.request.GetVimeoVideoDetailsByVideoUrlRequest;

import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

import static com.fenvidor.focus.server.utils.AppUtils.isNotNullOrEmpty;
import static com.fenvidor.focus.server.utils.AppUtils.isNullOrEmpty;

/**
 * Registered as a Spring service, so Spring creates one instance and passes all twelve
 * collaborators through the single constructor below.
 */
@Service
public class PostServiceImpl implements PostService {
    /**
     * Store for the post rows themselves; the remaining fields are clients for the post link
     * tables, the linked entities, favorites and Vimeo, plus the streak service.
     */
    private final PostRepository postRepository;
    /**
     * Called on every listing made with a student id above zero; its return value is attached to
     * the returned page.
     */
    private final StreakResourceLibraryService streakResourceLibraryService;
    /**
     * Used only by update, to turn a video URL into a thumbnail URL, a duration and embed HTML.
     */
    private final VimeoClient vimeoClient;
    private final MoodClient moodClient;
    private final StandardClient standardClient;
    private final PostCategoryClient postCategoryClient;
    private final PostContentClient postContentClient;
    private final PostMoodClient postMoodClient;
    private final ContentClient contentClient;
    private final PostStandardClient postStandardClient;
    private final FavoriteClient favoriteClient;
    private final CategoryClient categoryClient;

    /**
     * Constructor injection: every field is final and assigned here, so each collaborator is in
     * place before any method runs.
     */
    public PostServiceImpl(PostRepository postRepository, StreakResourceLibraryService streakResourceLibraryService, VimeoClient vimeoClient, MoodClient moodClient, StandardClient standardClient, PostCategoryClient postCategoryClient, PostContentClient postContentClient, PostMoodClient postMoodClient, ContentClient contentClient, PostStandardClient postStandardClient, FavoriteClient favoriteClient, CategoryClient categoryClient)
    {
        this.postRepository = postRepository;
        this.streakResourceLibraryService = streakResourceLibraryService;
        this.vimeoClient = vimeoClient;
        this.moodClient = moodClient;
        this.standardClient = standardClient;
        this.postCategoryClient = postCategoryClient;
        this.postContentClient = postContentClient;
        this.postMoodClient = postMoodClient;
        this.contentClient = contentClient;
        this.postStandardClient = postStandardClient;
        this.favoriteClient = favoriteClient;
        this.categoryClient = categoryClient;
    }

    /**
     * Asks the post-standard client for the ids of posts linked to a single standard. The
     * create-request type is reused as the query carrier, holding a one-element standard set and a
     * post_id of 0 because no single post is meant. The answer is copied into a new HashSet, so
     * callers get a mutable set of their own.
     */
    public Set<Long> getPostIdsByStandardId(long standard_id)
    {
        Set<Long> standard_ids = new HashSet<>();
        standard_ids.add(standard_id);

        return new HashSet<>(
                postStandardClient.getPostIdsByStandardIds(
                        CreatePostStandardRequest
                                .builder()
                                .standard_ids(standard_ids)
                                .post_id(0L)
                                .build()
                )
        );
    }

    /**
     * Same lookup as getPostIdsByStandardId, made for one category through the post-category
     * client, again with post_id 0 in the request.
     */
    public Set<Long> getPostIdsByCategoryId(long category_id)
    {
        Set<Long> category_ids = new HashSet<>();
        category_ids.add(category_id);

        return new HashSet<>(
                postCategoryClient.getPostIdsByCategoryIds(
                        CreatePostCategoryRequest
                                .builder()
                                .category_ids(category_ids)
                                .post_id(0L)
                                .build()
                )
        );
    }

    /**
     * Passes every post id linked to the standard, unfiltered, to the repository's
     * get3RandomPostByIds, which makes the random choice.
     */
    @Override
    public List<PostDTO> get3RandomPost(final long standard_id) {
        return postRepository.get3RandomPostByIds(
                getPostIdsByStandardId(standard_id)
        );
    }

    @Override
    public List<PostDTO> get3RandomPostByCategories(final long standard_id, final Set<Long> category_ids) {

        // Narrows the random pick to posts that belong both to the standard and to the posts
        // returned for the given categories. Filtering here means the repository only sees ids
        // that pass both tests. Sorting ascending into a LinkedHashSet gives it a stable order.
        // Example: standard posts {3, 5, 9} and category posts {9, 2, 3} give {3, 9}.
        final Set<Long> postIdsByStandardId = getPostIdsByStandardId(standard_id);
        //important filter before queries
        final Set<Long> postIdsByCategoryIds = postCategoryClient.getPostIdsByCategoryIds(
                        CreatePostCategoryRequest
                                .builder()
                                .category_ids(category_ids)
                                .post_id(0L)
                                .build()
                )
                .stream()
                .filter(postIdsByStandardId::contains)
                .sorted()
                .collect(Collectors.toCollection(LinkedHashSet::new));

        return postRepository.get3RandomPostByIds(postIdsByCategoryIds);
    }

    @Override
    public List<PostDTO> get3RandomPostByCategoryId(final long standard_id, final long category_id) {
        // Single-category form of the intersection above. Example: standard posts {3, 5, 9} and
        // category posts {5, 7} leave {5}. A disjoint pair passes an empty set to the repository.
        final Set<Long> postIdsByStandardId = getPostIdsByStandardId(standard_id);
        //important filter before queries
        final Set<Long> postIdsByCategoryId = getPostIdsByCategoryId(
                        category_id
                )
                .stream()
                .filter(postIdsByStandardId::contains)
                .sorted()
                .collect(Collectors.toCollection(LinkedHashSet::new));

        return postRepository.get3RandomPostByIds(postIdsByCategoryId);
    }

    @Override
    public PostDTO findByPostId(final long post_id) {
        return postRepository.findById(post_id);
    }

    /**
     * With Spring's async support active, this call runs on another thread through the proxy and
     * returns at once. Callers therefore can't observe when the delete ends or whether it threw.
     */
    @Override
    @Async
    public void deletePostsByIds(final Set<Long> post_ids) {
        postRepository.deleteByIds(post_ids);
    }

    /**
     * Asynchronous like deletePostsByIds; it only calls the repository, so none of the link
     * clients are contacted here.
     */
    @Override
    @Async
    public void deleteAllPosts() {
        postRepository.deleteAll();
    }

    /**
     * Creating is an update with post_id 0. Update treats any id not above zero as new, so Vimeo
     * enrichment and link writes run identically for both.
     */
    @Override
    public PostDTO create(final PostType post_type, final String post_title, final String post_title_es, final String post_description, final String post_description_es, final String post_cover_image_url, final String post_cover_image_url_es, final String post_video_url, final String post_video_url_es, final String key_words, final Set<Long> category_ids, final Set<Long> content_ids, final Set<Long> mood_ids, final Set<Long> standard_ids) {
        //update
        return update(0, post_type, post_title, post_title_es, post_description, post_description_es, post_cover_image_url, post_cover_image_url_es, post_video_url, post_video_url_es, key_words, category_ids, content_ids, mood_ids, standard_ids);
    }

    @Override
    public PostDTO update(long post_id, final PostType post_type, final String post_title, final String post_title_es, final String post_description, final String post_description_es, String post_cover_image_url, String post_cover_image_url_es, String post_video_url, String post_video_url_es, final String key_words, final Set<Long> category_ids, final Set<Long> content_ids, final Set<Long> mood_ids, final Set<Long> standard_ids) {
        // Filled from Vimeo for the primary video; they stay null for non-video posts, for an
        // empty URL, or when Vimeo returns nothing.
        Long post_duration = null;
        String oEmbed_html = null;
        // Only a VIDEO post with a non-empty URL is looked up. For every other post the video URL
        // is forced to null, while the cover image URL the caller sent is kept.
        if (post_type.equals(PostType.VIDEO) && isNotNullOrEmpty(post_video_url)) {
            // Trimmed before the lookup, so surrounding whitespace is neither sent to Vimeo nor
            // stored.
            post_video_url = post_video_url.trim();

            VimeoVideoDetailsoEmbed vimeoVideoDetailsoEmbed = vimeoClient.getVimeoVideoDetailsoEmbedByVideoUrl(
                    GetVimeoVideoDetailsByVideoUrlRequest
                            .builder()
                            .video_url(post_video_url)
                            .build()
            );

            // When details are found, Vimeo's thumbnail replaces the caller's cover image, and the
            // duration and embed HTML are taken. A null answer clears the cover image, so an
            // unresolved VIDEO post is saved with its URL but with no cover image.
            if (vimeoVideoDetailsoEmbed != null) {
                post_cover_image_url = vimeoVideoDetailsoEmbed.getThumbnail_url();
                post_duration = vimeoVideoDetailsoEmbed.getDuration();
                oEmbed_html = vimeoVideoDetailsoEmbed.getHtml();
            } else {
                post_cover_image_url = null;
            }
        } else {
            post_video_url = null;
        }

        // The _es fields go through the same steps independently. Example: a VIDEO post with only
        // post_video_url_es set saves post_video_url as null and keeps its given primary cover
        // URL, while its _es cover comes from Vimeo.
        Long post_duration_es = null;
        String oEmbed_html_es = null;
        if (post_type.equals(PostType.VIDEO) && isNotNullOrEmpty(post_video_url_es)) {
            post_video_url_es = post_video_url_es.trim();

            VimeoVideoDetailsoEmbed vimeoVideoDetailsoEmbed_es = vimeoClient.getVimeoVideoDetailsoEmbedByVideoUrl(
                    GetVimeoVideoDetailsByVideoUrlRequest
                            .builder()
                            .video_url(post_video_url_es)
                            .build()
            );

            if (vimeoVideoDetailsoEmbed_es != null) {
                post_cover_image_url_es = vimeoVideoDetailsoEmbed_es.getThumbnail_url();
                post_duration_es = vimeoVideoDetailsoEmbed_es.getDuration();
                oEmbed_html_es = vimeoVideoDetailsoEmbed_es.getHtml();
            } else {
                post_cover_image_url_es = null;
            }
        } else {
            post_video_url_es = null;
        }

        PostDTO postDTO = null;
        // A positive id updates that row; zero or a negative id, including the 0 passed by create,
        // inserts a new one. Either branch returns the saved PostDTO, whose id drives the link
        // writes below.
        if (post_id > 0) {
            postDTO = postRepository.update(post_id, post_type, post_title, post_title_es, post_description, post_description_es, post_cover_image_url, post_cover_image_url_es, post_video_url, post_video_url_es, post_duration, post_duration_es, oEmbed_html, oEmbed_html_es, key_words);
        } else {
            postDTO = postRepository.create(post_type, post_title, post_title_es, post_description, post_description_es, post_cover_image_url, post_cover_image_url_es, post_video_url, post_video_url_es, post_duration, post_duration_es, oEmbed_html, oEmbed_html_es, key_words);
        }

        // The link writes must come after the save, because a new post's id exists only in the
        // repository's result. The four clients are called in order (categories, contents, moods,
        // standards), each with the post id and its id set. This method does not undo earlier
        // steps if a later call throws.
        postCategoryClient.create(CreatePostCategoryRequest
                .builder()
                .post_id(postDTO.getPost_id())
                .category_ids(category_ids)
                .build());
        postContentClient.create(CreatePostContentRequest
                .builder()
                .post_id(postDTO.getPost_id())
                .content_ids(content_ids)
                .build());
        postMoodClient.create(CreatePostMoodRequest
                .builder()
                .post_id(postDTO.getPost_id())
                .mood_ids(mood_ids)
                .build());
        postStandardClient.create(CreatePostStandardRequest
                .builder()
                .post_id(postDTO.getPost_id())
                .standard_ids(standard_ids)
                .build());

        return postDTO;
    }

    @Override
    public Page<PostDTO> getPosts(final long student_id, final String post_title, final Set<String> post_types, final Set<Long> category_ids, final Set<Long> content_ids, final Set<Long> mood_ids, final Set<Long> standard_ids, final boolean showOnlyFavorites, final Set<Long> last_post_ids, final Integer pageNo, final Integer pageSize, final String sortBy, final String orderBy) {

        //important filter before queries
        Set<Long> postIdsByCategoryIds = new HashSet<>();
        // Each filter set starts empty, which is what the repository receives when that filter was
        // not requested. When category ids are given, the post ids linked to them replace the
        // empty set.
        if (!isNullOrEmpty(category_ids)) {
            postIdsByCategoryIds = new HashSet<>(
                    postCategoryClient.getPostIdsByCategoryIds(
                            CreatePostCategoryRequest
                                    .builder()
                                    .category_ids(category_ids)
                                    .post_id(0L)
                                    .build()
                    )
            );
            // A requested filter with no matching posts becomes {-1} instead of staying empty. The
            // repository then gets a non-empty set here, not the same empty set that means an
            // absent filter.
            if (isNullOrEmpty(postIdsByCategoryIds)) {
                postIdsByCategoryIds.add(-1L);
            }
        }

        //important filter before queries
        Set<Long> postIdsByContentIds = new HashSet<>();
        // Content ids are turned into post ids exactly as category ids are, through the
        // post-content client, with the same {-1} marker for no matches.
        if (!isNullOrEmpty(content_ids)) {
            postIdsByContentIds = new HashSet<>(
                    postContentClient.getPostIdsByContentIds(
                            CreatePostContentRequest
                                    .builder()
                                    .content_ids(content_ids)
                                    .post_id(0L)
                                    .build()
                    )
            );
            if (isNullOrEmpty(postIdsByContentIds)) {
                postIdsByContentIds.add(-1L);
            }
        }

        //important filter before queries
        Set<Long> postIdsByMoodIds = new HashSet<>();
        // Mood filter, built the same way through the post-mood client.
        if (!isNullOrEmpty(mood_ids)) {
            postIdsByMoodIds = new HashSet<>(
                    postMoodClient.getPostIdsByMoodIds(
                            CreatePostMoodRequest
                                    .builder()
                                    .mood_ids(mood_ids)
                                    .post_id(0L)
                                    .build()
                    )
            );
            if (isNullOrEmpty(postIdsByMoodIds)) {
                postIdsByMoodIds.add(-1L);
            }
        }

        //important filter before queries
        Set<Long> postIdsByStandardIds = new HashSet<>();
        // Standard filter, built the same way through the post-standard client.
        if (!isNullOrEmpty(standard_ids)) {
            postIdsByStandardIds = new HashSet<>(
                    postStandardClient.getPostIdsByStandardIds(
                            CreatePostStandardRequest
                                    .builder()
                                    .standard_ids(standard_ids)
                                    .post_id(0L)
                                    .build()
                    )
            );

            if (isNullOrEmpty(postIdsByStandardIds)) {
                postIdsByStandardIds.add(-1L);
            }
        }

        //important filter before queries
        Set<Long> postIdsByFavorite = new HashSet<>();
        // Favorites act as a filter only when showOnlyFavorites is true and the student id is
        // above zero. With student_id 0 the flag is ignored and the set stays empty, as for an
        // absent filter.
        if (showOnlyFavorites && student_id > 0) {
            postIdsByFavorite = new HashSet<>(
                    favoriteClient.getPostIdsByStudentId(
                            GetPostIdsByStudentIdRequest
                                    .builder()
                                    .student_id(student_id)
                                    .build()
                    )
            );

            if (isNullOrEmpty(postIdsByFavorite)) {
                postIdsByFavorite.add(-1L);
            }
        }

        Pageable pageable = null;
        // When last_post_ids is present, the page request carries no sort, so sortBy and orderBy
        // are not read. Otherwise orderBy must equal "desc" exactly for descending order. Any
        // other value, such as "DESC" or "asc", sorts ascending on the sortBy property.
        if (last_post_ids != null) {
            pageable = PageRequest.of(
                    pageNo,
                    pageSize
            );
        } else {
            pageable = PageRequest.of(
                    pageNo,
                    pageSize,
                    orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending()
            );
        }

        // One repository query applies the title, the types, all five id sets, last_post_ids and
        // the page request together. Its content and total count are reused for the page returned
        // below.
        Page<PostDTO> pageByPostTitle = postRepository.findPageByPostTitle(
                post_title,
                post_types,
                postIdsByCategoryIds,
                postIdsByContentIds,
                postIdsByMoodIds,
                postIdsByStandardIds,
                postIdsByFavorite,
                last_post_ids,
                pageable
        );

        // Enrichment runs only for a non-empty page, so an empty result makes no further client
        // calls apart from the streak call.
        if (!isNullOrEmpty(pageByPostTitle.getContent())) {

            // The page's post ids are sorted ascending into a LinkedHashSet. Each of the four bulk
            // loads below takes this one set, so links are fetched once for the whole page rather
            // than once per post.
            Set<Long> post_ids = pageByPostTitle
                    .stream()
                    .map(PostDTO::getPost_id)
                    .sorted()
                    .collect(Collectors.toCollection(LinkedHashSet::new));

            PostCategoryListAndCategoryListWrapper categories = getPostCategoryListAndCategoryListByPostIds(post_ids);
            PostContentListAndContentListWrapper contents = getPostContentListAndContentListByPostIds(post_ids);
            PostMoodListAndMoodListWrapper moods = getPostMoodListAndMoodListByPostIds(post_ids);
            PostStandardListAndStandardListWrapper standards = getPostStandardListAndStandardListByPostIds(post_ids);

            // Without the favorites filter, the student's favorite ids are fetched now, only to
            // flag posts. With the filter on, the set already built for the query is reused
            // instead of making a second call.
            if (student_id > 0 && !showOnlyFavorites) {
                postIdsByFavorite = new HashSet<>(
                        favoriteClient.getPostIdsByStudentId(
                                GetPostIdsByStudentIdRequest
                                        .builder()
                                        .student_id(student_id)
                                        .build()
                        )
                );
            }

            // Each post takes its own slice of the bulk-loaded data. The favorite flag is written
            // only for a student id above zero, so a listing with student_id 0 keeps whatever flag
            // the repository set.
            for (PostDTO post : pageByPostTitle.getContent()) {
                setCategories(post, categories);
                setContents(post, contents);
                setMoods(post, moods);
                setStandards(post, standards);
                if (student_id > 0) {
                    post.setFavorite(postIdsByFavorite.contains(post.getPost_id()));
                }
            }
        }

        // The result is rebuilt as a PageImplStreak with the same content, page request and total.
        // For a student id above zero, addStreakResourceLibrary is called on every listing, even
        // an empty one, and its result travels with the page; otherwise that slot is null.
        PageWithStreak<PostDTO> pagedResult = new PageImplStreak<>(
                pageByPostTitle.getContent(),
                pageable,
                pageByPostTitle.getTotalElements(),
                (student_id > 0 ? streakResourceLibraryService.addStreakResourceLibrary(student_id) : null)
        );

        return pagedResult;
    }

    /**
     * Uses the same filter building, paging rules and repository query as getPosts, but returns
     * PostWrapper items. No categories, contents, moods or standards are loaded; the only lookup
     * after the query is the favorites list.
     */
    @Override
    public Page<PostWrapper> getResourceLibrary(final long student_id, final String post_title, final Set<String> post_types, final Set<Long> category_ids, final Set<Long> content_ids, final Set<Long> mood_ids, final Set<Long> standard_ids, final boolean showOnlyFavorites, final Set<Long> last_post_ids, final Integer pageNo, final Integer pageSize, final String sortBy, final String orderBy) {
        //important filter before queries
        Set<Long> postIdsByCategoryIds = new HashSet<>();
        // Category filter with the same empty-means-absent and {-1}-means-no-match rules as in
        // getPosts.
        if (!isNullOrEmpty(category_ids)) {
            postIdsByCategoryIds = new HashSet<>(
                    postCategoryClient.getPostIdsByCategoryIds(
                            CreatePostCategoryRequest
                                    .builder()
                                    .category_ids(category_ids)
                                    .post_id(0L)
                                    .build()
                    )
            );
            if (isNullOrEmpty(postIdsByCategoryIds)) {
                postIdsByCategoryIds.add(-1L);
            }
        }

        //important filter before queries
        Set<Long> postIdsByContentIds = new HashSet<>();
        // Content filter, same rules.
        if (!isNullOrEmpty(content_ids)) {
            postIdsByContentIds = new HashSet<>(
                    postContentClient.getPostIdsByContentIds(
                            CreatePostContentRequest
                                    .builder()
                                    .content_ids(content_ids)
                                    .post_id(0L)
                                    .build()
                    )
            );
            if (isNullOrEmpty(postIdsByContentIds)) {
                postIdsByContentIds.add(-1L);
            }
        }

        //important filter before queries
        Set<Long> postIdsByMoodIds = new HashSet<>();
        // Mood filter, same rules.
        if (!isNullOrEmpty(mood_ids)) {
            postIdsByMoodIds = new HashSet<>(
                    postMoodClient.getPostIdsByMoodIds(
                            CreatePostMoodRequest
                                    .builder()
                                    .mood_ids(mood_ids)
                                    .post_id(0L)
                                    .build()
                    )
            );
            if (isNullOrEmpty(postIdsByMoodIds)) {
                postIdsByMoodIds.add(-1L);
            }
        }

        //important filter before queries
        Set<Long> postIdsByStandardIds = new HashSet<>();
        // Standard filter, same rules.
        if (!isNullOrEmpty(standard_ids)) {
            postIdsByStandardIds = new HashSet<>(
                    postStandardClient.getPostIdsByStandardIds(
                            CreatePostStandardRequest
                                    .builder()
                                    .standard_ids(standard_ids)
                                    .post_id(0L)
                                    .build()
                    )
            );

            if (isNullOrEmpty(postIdsByStandardIds)) {
                postIdsByStandardIds.add(-1L);
            }
        }

        //important filter before queries
        Set<Long> postIdsByFavorite = new HashSet<>();
        // The favorites filter applies only with showOnlyFavorites and a student id above zero, as
        // in getPosts.
        if (showOnlyFavorites && student_id > 0) {
            postIdsByFavorite = new HashSet<>(
                    favoriteClient.getPostIdsByStudentId(
                            GetPostIdsByStudentIdRequest
                                    .builder()
                                    .student_id(student_id)
                                    .build()
                    )
            );

            if (isNullOrEmpty(postIdsByFavorite)) {
                postIdsByFavorite.add(-1L);
            }
        }

        Pageable pageable = null;
        // Unsorted when last_post_ids is given; otherwise "desc" sorts descending and any other
        // value ascending.
        if (last_post_ids != null) {
            pageable = PageRequest.of(
                    pageNo,
                    pageSize
            );
        } else {
            pageable = PageRequest.of(
                    pageNo,
                    pageSize,
                    orderBy.equals("desc") ? Sort.by(sortBy).descending() : Sort.by(sortBy).ascending()
            );
        }

        Page<PostDTO> pageByPostTitle = postRepository.findPageByPostTitle(
                post_title,
                post_types,
                postIdsByCategoryIds,
                postIdsByContentIds,
                postIdsByMoodIds,
                postIdsByStandardIds,
                postIdsByFavorite,
                last_post_ids,
                pageable
        );

        // Favorites are fetched for flagging only when the page has posts, the student id is above
        // zero, and the list was not already loaded as a filter.
        if (!isNullOrEmpty(pageByPostTitle.getContent())) {
            if (student_id > 0 && !showOnlyFavorites) {
                postIdsByFavorite = new HashSet<>(
                        favoriteClient.getPostIdsByStudentId(
                                GetPostIdsByStudentIdRequest
                                        .builder()
                                        .student_id(student_id)
                                        .build()
                        )
                );
            }
        }

        // Copied into a final local because postIdsByFavorite may be reassigned above, and the
        // mapping lambda below may capture only effectively final variables.
        Set<Long> finalPostIdsByFavorite = postIdsByFavorite;
        // Each PostDTO is copied field by field into a PostWrapper. For a student id above zero
        // the favorite flag comes from membership in the favorites set; otherwise it is the
        // repository's own value. The streak value is attached as in getPosts.
        PageWithStreak<PostWrapper> pagedResult = new PageImplStreak<>(
                pageByPostTitle.getContent()
                        .stream()
                        .map(p ->
                                PostWrapper
                                        .builder()
                                        .post_id(p.getPost_id())
                                        .post_title(p.getPost_title())
                                        .post_title_es(p.getPost_title_es())
                                        .post_duration(p.getPost_duration())
                                        .post_description(p.getPost_description())
                                        .post_cover_image_url(p.getPost_cover_image_url())
                                        .post_cover_image_url_es(p.getPost_cover_image_url_es())
                                        .post_duration(p.getPost_duration())
                                        .post_duration_es(p.getPost_duration_es())
                                        .post_video_url(p.getPost_video_url())
                                        .post_video_url_es(p.getPost_video_url_es())
                                        .oEmbed_html(p.getoEmbed_html())
                                        .oEmbed_html_es(p.getoEmbed_html_es())
                                        .deleted(p.isDeleted())
                                        .favorite(student_id > 0 ? finalPostIdsByFavorite.contains(p.getPost_id()) : p.isFavorite())
                                        .post_type(p.getPost_type())
                                        .key_words(p.getKey_words())
                                        .build()
                        )
                        .collect(Collectors.toList()),
                pageable,
                pageByPostTitle.getTotalElements(),
                (student_id > 0 ? streakResourceLibraryService.addStreakResourceLibrary(student_id) : null)
        );

        return pagedResult;
    }

    /**
     * Writes only the stored embed HTML of one post, with none of the Vimeo lookup or link writes
     * that update performs.
     */
    @Override
    public void updateoEmbed_htmlById(long id, String oEmbed_html) {
        postRepository.updateoEmbed_htmlById(id, oEmbed_html);
    }

    /**
     * Loads every post-category link row for the page's posts, then fetches the categories those
     * rows point to in one call. The distinct category ids are sorted ascending first, so each
     * category is requested once however many posts share it. Example: links (1→4), (2→4), (2→7)
     * request categories {4, 7}.
     */
    private PostCategoryListAndCategoryListWrapper getPostCategoryListAndCategoryListByPostIds(final Set<Long> post_ids) {
        PostCategoryListAndCategoryListWrapper wrapper = new PostCategoryListAndCategoryListWrapper();

        wrapper.setPost_category_list(
                new HashSet<>(
                        postCategoryClient.getPostCategoryListByPostIds(
                                GetPostCategoryListByPostIdsRequest
                                        .builder()
                                        .post_ids(post_ids)
                                        .build()
                        )
                )
        );

        // With no link rows the category list is never set and no category call is made;
        // setCategories then skips every post.
        if (!isNullOrEmpty(wrapper.getPost_category_list())) {
            final Set<Long> ids = wrapper.getPost_category_list()
                    .stream()
                    .map(PostCategoryDTO::getCategory_id)
                    .sorted()
                    .collect(Collectors.toCollection(LinkedHashSet::new));
            if (!isNullOrEmpty(ids)) {
                wrapper.setCategory_list(
                        new HashSet<>(
                                categoryClient.getCategoriesByIds(
                                        GetCategoriesByIdsRequest
                                                .builder()
                                                .ids(ids)
                                                .build()
                                )
                        )
                );
            }
        }
        return wrapper;
    }

    /**
     * Content counterpart of the category loader: link rows first, then the distinct referenced
     * contents in one call. The content list stays unset when there are no links.
     */
    private PostContentListAndContentListWrapper getPostContentListAndContentListByPostIds(final Set<Long> post_ids) {
        PostContentListAndContentListWrapper wrapper = new PostContentListAndContentListWrapper();

        wrapper.setPost_content_list(
                new HashSet<>(
                        postContentClient.getPostContentListByPostIds(
                                GetPostContentListByPostIdsRequest
                                        .builder()
                                        .post_ids(post_ids)
                                        .build()
                        )
                )
        );

        if (!isNullOrEmpty(wrapper.getPost_content_list())) {
            final Set<Long> ids = wrapper.getPost_content_list()
                    .stream()
                    .map(PostContentDTO::getContent_id)
                    .sorted()
                    .collect(Collectors.toCollection(LinkedHashSet::new));
            if (!isNullOrEmpty(ids)) {
                wrapper.setContent_list(
                        new HashSet<>(
                                contentClient.getContentsByIds(
                                        GetContentsByIdsRequest
                                                .builder()
                                                .ids(ids)
                                                .build()
                                )
                        )
                );
            }
        }
        return wrapper;
    }

    /**
     * Mood counterpart: link rows for the page, then the distinct referenced moods through the
     * mood client in one call.
     */
    private PostMoodListAndMoodListWrapper getPostMoodListAndMoodListByPostIds(final Set<Long> post_ids) {
        PostMoodListAndMoodListWrapper wrapper = new PostMoodListAndMoodListWrapper();

        wrapper.setPost_mood_list(
                new HashSet<>(
                        postMoodClient.getPostMoodListByPostIds(
                                GetPostMoodListByPostIdsRequest
                                        .builder()
                                        .post_ids(post_ids)
                                        .build()
                        )
                )
        );

        if (!isNullOrEmpty(wrapper.getPost_mood_list())) {
            final Set<Long> ids = wrapper.getPost_mood_list()
                    .stream()
                    .map(PostMoodDTO::getMood_id)
                    .sorted()
                    .collect(Collectors.toCollection(LinkedHashSet::new));
            if (!isNullOrEmpty(ids)) {
                wrapper.setMood_list(
                        new HashSet<>(
                                moodClient.getMoodsByIds(
                                        GetMoodsByIdsRequest
                                                .builder()
                                                .ids(ids)
                                                .build()
                                )
                        )
                );
            }
        }
        return wrapper;
    }

    /**
     * Standard counterpart: link rows for the page, then the distinct referenced standards fetched
     * in one call through the standard client.
     */
    private PostStandardListAndStandardListWrapper getPostStandardListAndStandardListByPostIds(final Set<Long> post_ids) {
        PostStandardListAndStandardListWrapper wrapper = new PostStandardListAndStandardListWrapper();

        wrapper.setPost_standard_list(
                new HashSet<>(
                        postStandardClient.getPostStandardListByPostIds(
                                GetPostStandardListByPostIdsRequest
                                        .builder()
                                        .post_ids(post_ids)
                                        .build()
                        )
                )
        );

        if (!isNullOrEmpty(wrapper.getPost_standard_list())) {
            final Set<Long> ids = wrapper.getPost_standard_list()
                    .stream()
                    .map(PostStandardDTO::getStandard_id)
                    .sorted()
                    .collect(Collectors.toCollection(LinkedHashSet::new));
            if (!isNullOrEmpty(ids)) {
                wrapper.setStandard_list(
                        new HashSet<>(
                                standardClient.getStandardsByIds(
                                        GetCategoriesByIdsRequest
                                                .builder()
                                                .ids(ids)
                                                .build()
                                )
                        )
                );
            }
        }
        return wrapper;
    }

    /**
     * Gives one post the categories its link rows name, ordered by category id. It scans the
     * page-wide link rows for this post's id, then filters the page-wide category list by the ids
     * found. Example: links (2→7), (2→4), (3→4) give post 2 categories 4 then 7. A post with no
     * rows is left unchanged, and a linked id missing from the category list is dropped.
     */
    private void setCategories(final PostDTO post, final PostCategoryListAndCategoryListWrapper wrapper) {
        if (!isNullOrEmpty(wrapper.getPost_category_list())) {
            final Set<Long> categoryIdsForPost = wrapper.getPost_category_list()
                    .stream()
                    .filter(postCategoryDTO -> (postCategoryDTO.getPost_id() == post.getPost_id()))
                    .map(PostCategoryDTO::getCategory_id)
                    .sorted()
                    .collect(Collectors.toCollection(LinkedHashSet::new));

            if (!isNullOrEmpty(categoryIdsForPost)) {
                final Set<CategoryDTO> categories = wrapper.getCategory_list()
                        .stream()
                        .filter(categoryDTO -> categoryIdsForPost.contains(categoryDTO.getCategory_id()))
                        .sorted(Comparator.comparingLong(CategoryDTO::getCategory_id))
                        .collect(Collectors.toCollection(LinkedHashSet::new));

                post.setCategories(categories);
            }

        }
    }

    /**
     * Same matching as setCategories, for content links, ordered by content id; a post without
     * content links keeps its repository value.
     */
    private void setContents(final PostDTO post, final PostContentListAndContentListWrapper wrapper) {
        if (!isNullOrEmpty(wrapper.getPost_content_list())) {
            final Set<Long> contentIdsForPost = wrapper.getPost_content_list()
                    .stream()
                    .filter(postContentDTO -> (postContentDTO.getPost_id() == post.getPost_id()))
                    .map(PostContentDTO::getContent_id)
                    .sorted()
                    .collect(Collectors.toCollection(LinkedHashSet::new));

                if (!isNullOrEmpty(contentIdsForPost)) {
                final Set<ContentDTO> contents = wrapper.getContent_list()
                        .stream()
                        .filter(contentDTO -> contentIdsForPost.contains(contentDTO.getContent_id()))
                        .sorted(Comparator.comparingLong(ContentDTO::getContent_id))
                        .collect(Collectors.toCollection(LinkedHashSet::new));

                post.setContents(contents);
            }
        }
    }

    /**
     * Same matching for mood links, ordered by mood id. Each call scans all of the page's mood
     * rows, so the work grows with page size times link count.
     */
    private void setMoods(final PostDTO post, final PostMoodListAndMoodListWrapper wrapper) {
        if (!isNullOrEmpty(wrapper.getPost_mood_list())) {
            final Set<Long> moodIdsForPost = wrapper.getPost_mood_list()
                    .stream()
                    .filter(postContentDTO -> (postContentDTO.getPost_id() == post.getPost_id()))
                    .map(PostMoodDTO::getMood_id)
                    .sorted()
                    .collect(Collectors.toCollection(LinkedHashSet::new));

            if (!isNullOrEmpty(moodIdsForPost)) {
                final Set<MoodDTO> moods = wrapper.getMood_list()
                        .stream()
                        .filter(moodDTO -> moodIdsForPost.contains(moodDTO.getMood_id()))
                        .sorted(Comparator.comparingLong(MoodDTO::getMood_id))
                        .collect(Collectors.toCollection(LinkedHashSet::new));

                post.setMoods(moods);
            }
        }
    }

    /**
     * Same matching for standard links, ordered by standard id; standards absent from the fetched
     * list are left out of the post's set.
     */
    private void setStandards(final PostDTO post, final PostStandardListAndStandardListWrapper wrapper) {
        if (!isNullOrEmpty(wrapper.getPost_standard_list())) {
            final Set<Long> standardIdsForPost = wrapper.getPost_standard_list()
                    .stream()
                    .filter(postContentDTO -> (postContentDTO.getPost_id() == post.getPost_id()))
                    .map(PostStandardDTO::getStandard_id)
                    .sorted()
                    .collect(Collectors.toCollection(LinkedHashSet::new));

            if (!isNullOrEmpty(standardIdsForPost)) {
                final Set<StandardDTO> standards = wrapper.getStandard_list()
                        .stream()
                        .filter(standardDTO -> standardIdsForPost.contains(standardDTO.getStandard_id()))
                        .sorted(Comparator.comparingLong(StandardDTO::getStandard_id))
                        .collect(Collectors.toCollection(LinkedHashSet::new));

                post.setStandards(standards);
            }
        }
    }

}
