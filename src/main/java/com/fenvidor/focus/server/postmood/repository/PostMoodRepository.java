/*
 * Contract for storing post-to-mood links and looking them up by link, post or mood ids.
 */
package com.fenvidor.focus.server.postmood.repository;

import com.fenvidor.focus.server.postmood.dto.PostMoodDTO;

import java.util.List;
import java.util.Set;

public interface PostMoodRepository {
    List<PostMoodDTO> create(long post_id, Set<Long> mood_ids);

    List<PostMoodDTO> findByIds(Set<Long> ids);

    /**
     * Removes every link belonging to the given post.
     */
    void delete(long post_id);

    List<Long> findPostIdsByMoodIds(Set<Long> mood_ids);

    List<PostMoodDTO> findPostMoodListByPostIds(Set<Long> post_ids);
}
