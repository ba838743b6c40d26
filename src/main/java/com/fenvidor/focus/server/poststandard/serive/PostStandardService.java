/*
 * Declares how posts are linked to standard ids: replacing or removing a post's links, and looking
 * up links from either side.
 */
package com.fenvidor.focus.server.poststandard.serive;

import com.fenvidor.focus.server.poststandard.dto.PostStandardDTO;

import java.util.List;
import java.util.Set;

public interface PostStandardService {

    List<PostStandardDTO> create(long post_id, Set<Long> standard_ids);

    void delete(long post_id);

    List<Long> getPostIdsByStandardIds(Set<Long> standard_ids);

    List<PostStandardDTO> getPostStandardListByPostIds(Set<Long> post_ids);

}
