/*
 * Passes post-category link work to the repository, adding one rule on top: create removes the
 * post's existing links before inserting the given category ids. Both steps run inside the
 * transactional create call, so the post's category set is replaced rather than added to.
 */
package com.fenvidor.focus.server.postcategory.service;

import com.fenvidor.focus.server.postcategory.dto.PostCategoryDTO;
import com.fenvidor.focus.server.postcategory.repository.PostCategoryRepository;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PostCategoryServiceImpl implements PostCategoryService {
    @Autowired
    private PostCategoryRepository postCategoryRepository;
    @Override
    @Transactional
    public List<PostCategoryDTO> create(long post_id, Set<Long> category_ids) {
        // Clearing first means calling create twice with the same ids leaves one set of links for
        // the post, not duplicates.
        this.delete(post_id);
        return this.postCategoryRepository.create(post_id, category_ids);
    }

    @Override
    public void delete(long post_id) {
        this.postCategoryRepository.delete(post_id);
    }

    @Override
    public List<Long> getPostIdsByCategoryIds(Set<Long> category_ids) {
        return this.postCategoryRepository.findPostIdsByCategoryIds(category_ids);
    }

    @Override
    public List<PostCategoryDTO> getPostCategoryListByPostIds(Set<Long> post_ids) {
        return this.postCategoryRepository.findPostCategoryListByPostIds(post_ids);
    }
}
