/*
 * Declares operations on post-to-category links: replacing a post's categories, removing its
 * links, finding posts by category and finding links by post.
 */
package com.fenvidor.focus.server.postcategory.service;

import com.fenvidor.focus.server.postcategory.dto.PostCategoryDTO;

import java.util.List;
import java.util.Set;

public interface PostCategoryService {
    List<PostCategoryDTO> create(long post_id, Set<Long> category_ids);
    void delete(long post_id);
    List<Long> getPostIdsByCategoryIds(Set<Long> category_ids);
    List<PostCategoryDTO> getPostCategoryListByPostIds(Set<Long> post_ids);
}
