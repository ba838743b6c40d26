/*
 * Sets out the persistence operations on post-to-category links: insert, read by key, post or
 * category, and delete by post.
 */
package com.fenvidor.focus.server.postcategory.repository;

import com.fenvidor.focus.server.postcategory.dto.PostCategoryDTO;

import java.util.List;
import java.util.Set;

public interface PostCategoryRepository {
    List<PostCategoryDTO> create(long post_id, final Set<Long> category_ids);

    List<PostCategoryDTO> findByIds(Set<Long> ids);

    /**
     * Removes every link row for the post, whatever its category.
     */
    void delete(long post_id);

    List<Long> findPostIdsByCategoryIds(Set<Long> category_ids);

    List<PostCategoryDTO> findPostCategoryListByPostIds(Set<Long> post_ids);
}
