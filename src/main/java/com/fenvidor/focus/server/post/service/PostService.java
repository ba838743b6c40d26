package com.fenvidor.focus.server.post.service;

import com.fenvidor.focus.server.post.dto.PostDTO;
import com.fenvidor.focus.server.post.model.PostType;
import com.fenvidor.focus.server.post.wrapper.PostWrapper;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;

public interface PostService {

    /**
     * The caller supplies the seed, so the input that drives which posts are picked comes from
     * outside the service.
     */
    List<PostDTO> get3RandomPost(long seed);
    List<PostDTO> get3RandomPostByCategories(long seed, Set<Long> categoryIds);
    List<PostDTO> get3RandomPostByCategoryId(long seed, long categoryId);

    PostDTO findByPostId(long id);

    void deletePostsByIds(Set<Long> ids);
    void deleteAllPosts();

    /**
     * update takes the same parameter list in the same order, after the id. Neighbouring String
     * parameters share a type, so swapping two still compiles.
     */
    PostDTO create(
            PostType postType,
            String post_title,
            String post_title_es,
            String post_description,
            String post_description_es,
            String post_cover_image_url,
            String post_cover_image_url_es,
            String post_video_url,
            String post_video_url_es,
            String key_words,
            Set<Long> topicIds,
            Set<Long> categoryIds,
            Set<Long> skillIds,
            Set<Long> resourceIds
    );
    PostDTO update(long id,
                   PostType postType,
                   String post_title,
                   String post_title_es,
                   String post_description,
                   String post_description_es,
                   String post_cover_image_url,
                   String post_cover_image_url_es,
                   String post_video_url,
                   String post_video_url_es,
                   String key_words,
                   Set<Long> topicIds,
                   Set<Long> categoryIds,
                   Set<Long> skillIds,
                   Set<Long> resourceIds
    );

    /**
     * pageNumber and pageSize are boxed, so null can be passed. Unlike getPosts,
     * getResourceLibrary filters by formats and postIds and returns PostWrapper pages.
     */
    Page<PostDTO> getPosts(long userId, String searchText, Set<String> postTypes, Set<Long> topicIds, Set<Long> categoryIds, Set<Long> skillIds, Set<Long> resourceIds, boolean onlyFavorites, Set<Long> includeIds, Integer pageNumber, Integer pageSize, String sortBy, String direction);
    Page<PostWrapper> getResourceLibrary(long userId, String searchText, Set<String> formats, Set<Long> topicIds, Set<Long> categoryIds, Set<Long> skillIds, Set<Long> resourceIds, boolean onlyFavorites, Set<Long> postIds, Integer pageNumber, Integer pageSize, String sortBy, String direction);

    void updateoEmbed_htmlById(long postId, String oEmbed_html);

}
