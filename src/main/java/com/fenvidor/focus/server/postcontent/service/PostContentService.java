/*
 * Contract for linking posts to content ids: replacing a post's links, removing them, and looking
 * up links in either direction.
 */
package com.fenvidor.focus.server.postcontent.service;

import com.fenvidor.focus.server.postcontent.dto.PostContentDTO;

import java.util.List;
import java.util.Set;

public interface PostContentService {

    List<PostContentDTO> create(long post_id, Set<Long> content_ids);
    void delete(long post_id);
    List<Long> getPostIdsByContentIds(Set<Long> content_ids);

    List<PostContentDTO> getPostContentListByPostIds(Set<Long> post_ids);
}
