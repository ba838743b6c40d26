/*
 * Holds a set of PostCategoryDTO and a set of CategoryDTO side by side, exposed through plain
 * getters and setters with no link enforced between the two sets.
 */
package com.fenvidor.focus.server.post.wrapper;

import com.fenvidor.focus.server.category.dto.CategoryDTO;
import com.fenvidor.focus.server.postcategory.dto.PostCategoryDTO;

import java.util.HashSet;
import java.util.Set;

public class PostCategoryListAndCategoryListWrapper {

    /**
     * Starts as an empty HashSet, so the getter returns a usable set even before any setter has
     * run.
     */
    private Set<PostCategoryDTO> post_category_list = new HashSet<>();

    private Set<CategoryDTO> category_list = new HashSet<>();

    public Set<PostCategoryDTO> getPost_category_list() {
        return post_category_list;
    }

    public void setPost_category_list(Set<PostCategoryDTO> post_category_list) {
        this.post_category_list = post_category_list;
    }

    public Set<CategoryDTO> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(Set<CategoryDTO> category_list) {
        this.category_list = category_list;
    }
}
