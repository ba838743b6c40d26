/*
 * Forwards each call to PostStandardRepository without change, except create, which first removes
 * a post's existing standard links and then inserts the given set. The result is that create
 * replaces a post's links instead of adding to them.
 */
package com.fenvidor.focus.server.poststandard.serive;

import com.fenvidor.focus.server.poststandard.dto.PostStandardDTO;
import com.fenvidor.focus.server.poststandard.repository.PostStandardRepository;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PostStandardServiceImpl implements PostStandardService {

    @Autowired
    private PostStandardRepository postStandardRepository;

    @Override
    @Transactional
    public List<PostStandardDTO> create(long post_id, Set<Long> standard_ids) {
        // delete is called directly on this object, so it runs inside create's transaction. If the
        // insert then throws an unchecked exception, the removal is rolled back with it and the
        // post keeps its old links.
        delete(post_id);
        return this.postStandardRepository.create(post_id, standard_ids);
    }

    @Override
    public void delete(long post_id) {
        this.postStandardRepository.delete(post_id);
    }

    @Override
    public List<Long> getPostIdsByStandardIds(Set<Long> standard_ids) {
        return this.postStandardRepository.findPostIdsByStandardIds(standard_ids);
    }

    @Override
    public List<PostStandardDTO> getPostStandardListByPostIds(Set<Long> post_ids) {
        return this.postStandardRepository.findPostStandardListByPostIds(post_ids);
    }

}
