/*
 * Declares the operations on posts that callers use. These are: picking random posts tied to a
 * standard id, optionally narrowed by categories; looking up a post by id; deleting selected or
 * all posts; creating and updating posts from paired text fields and linked id sets; paged,
 * filtered listing; and storing embed HTML for one post. Only the contract appears here, so every
 * behaviour depends on the implementing class.
 */
package com.fenvidor.focus.server.post.service;

import com.fenvidor.focus.server.post.dto.PostDTO;
import com.fenvidor.focus.server.post.model.PostType;
import com.fenvidor.focus.server.post.wrapper.PostWrapper;

import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;

public interface PostService {

    /**
     * The three random variants share the standard id; the second narrows by a set of categories,
     * the third by one category id.
     */
    List<PostDTO> get3RandomPost(long standard_id);
    List<PostDTO> get3RandomPostByCategories(long standard_id, Set<Long> categoryIds);
    List<PostDTO> get3RandomPostByCategoryId(long standard_id, long categoryId);

    PostDTO findByPostId(long id);

    /**
     * Removes the posts whose ids are in the set, while deleteAllPosts takes no filter at all.
     */
    void deletePostsByIds(Set<Long> ids);
    void deleteAllPosts();

    /**
     * Each text value has an _es counterpart, and the four id sets link the post to categories,
     * contents, moods and standards.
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
            Set<Long> category_ids,
            Set<Long> content_ids,
            Set<Long> mood_ids,
            Set<Long> standard_ids
    );
    /**
     * Takes exactly the arguments of create, preceded by the id of the post to change.
     */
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
                   Set<Long> category_ids,
                   Set<Long> content_ids,
                   Set<Long> mood_ids,
                   Set<Long> standard_ids
    );

    /**
     * pageNumber and pageSize are boxed, so null can be passed. getResourceLibrary takes the
     * same filters as getPosts but returns PostWrapper pages.
     */
    Page<PostDTO> getPosts(long student_id, String post_title, Set<String> postTypes, Set<Long> category_ids, Set<Long> content_ids, Set<Long> mood_ids, Set<Long> standard_ids, boolean onlyFavorites, Set<Long> last_post_ids, Integer pageNumber, Integer pageSize, String sortBy, String direction);
    Page<PostWrapper> getResourceLibrary(long student_id, String post_title, Set<String> post_types, Set<Long> category_ids, Set<Long> content_ids, Set<Long> mood_ids, Set<Long> standard_ids, boolean onlyFavorites, Set<Long> last_post_ids, Integer pageNumber, Integer pageSize, String sortBy, String direction);

    /**
     * Sets only the embed HTML of one post, since neither create nor update takes an embed field.
     */
    void updateoEmbed_htmlById(long postId, String oEmbed_html);

}
