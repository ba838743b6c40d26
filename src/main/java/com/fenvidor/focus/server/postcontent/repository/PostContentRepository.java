/*
 * Declares data access for post-content links: batch insert returning the stored rows, lookups by
 * link id or post id, deletion of a post's links, and finding posts by content.
 */
package com.fenvidor.focus.server.postcontent.repository;

import com.fenvidor.focus.server.postcontent.dto.PostContentDTO;

import java.util.List;
import java.util.Set;

public interface PostContentRepository {
    List<PostContentDTO> create(long post_id, Set<Long> content_ids);
    List<PostContentDTO> findByIds(Set<Long> post_content_ids);
    void delete(long post_id);
    List<Long> findPostIdsByContentIds(Set<Long> content_ids);
    List<PostContentDTO> findPostContentListByPostIds(Set<Long> post_ids);
}
