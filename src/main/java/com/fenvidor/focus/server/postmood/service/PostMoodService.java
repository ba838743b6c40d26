/*
 * Declares the operations that link a post to mood ids: replacing a post's links, removing them,
 * and querying in both directions.
 */
package com.fenvidor.focus.server.postmood.service;

import com.fenvidor.focus.server.postmood.dto.PostMoodDTO;

import java.util.List;
import java.util.Set;

public interface PostMoodService {

    List<PostMoodDTO> create(long post_id, Set<Long> mood_ids);

    void delete(long post_id);

    List<Long> getPostIdsByMoodIds(Set<Long> mood_ids);

    List<PostMoodDTO> getPostMoodListByPostIds(Set<Long> post_ids);
}
