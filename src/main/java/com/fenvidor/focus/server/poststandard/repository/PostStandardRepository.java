/*
 * Declares data access for post–standard links: batch-inserting links for one post, deleting all
 * links of a post, and looking links up by link id, standard id or post id.
 */
package com.fenvidor.focus.server.poststandard.repository;

import com.fenvidor.focus.server.poststandard.dto.PostStandardDTO;

import java.util.List;
import java.util.Set;

public interface PostStandardRepository {
    List<PostStandardDTO> create(long post_id, Set<Long> standard_ids);

    List<PostStandardDTO> findByIds(Set<Long> ids);

    void delete(long post_id);

    List<Long> findPostIdsByStandardIds(Set<Long> standard_ids);

    List<PostStandardDTO> findPostStandardListByPostIds(Set<Long> post_ids);
}
