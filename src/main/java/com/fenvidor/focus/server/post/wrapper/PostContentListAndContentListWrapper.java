/*
 * Bundles a set of PostContentDTO with a set of ContentDTO in one mutable object, where each set
 * can be read or replaced on its own.
 */
package com.fenvidor.focus.server.post.wrapper;

import com.fenvidor.focus.server.content.dto.ContentDTO;
import com.fenvidor.focus.server.postcontent.dto.PostContentDTO;

import java.util.HashSet;
import java.util.Set;

public class PostContentListAndContentListWrapper {
    private Set<PostContentDTO> post_content_list = new HashSet<>();

    private Set<ContentDTO> content_list = new HashSet<>();

    /**
     * Returns the live set rather than a copy, so elements the caller adds show up in this
     * wrapper.
     */
    public Set<PostContentDTO> getPost_content_list() {
        return post_content_list;
    }

    public void setPost_content_list(Set<PostContentDTO> post_content_list) {
        this.post_content_list = post_content_list;
    }

    public Set<ContentDTO> getContent_list() {
        return content_list;
    }

    public void setContent_list(Set<ContentDTO> content_list) {
        this.content_list = content_list;
    }
}
