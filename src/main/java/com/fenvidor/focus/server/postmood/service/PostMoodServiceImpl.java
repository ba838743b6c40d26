/*
 * Passes post–mood link operations straight to the repository. create first clears the post's
 * existing links and then inserts the given set, so the new set replaces the old one rather than
 * adding to it.
 */
package com.fenvidor.focus.server.postmood.service;

import com.fenvidor.focus.server.postmood.dto.PostMoodDTO;
import com.fenvidor.focus.server.postmood.repository.PostMoodRepository;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PostMoodServiceImpl implements PostMoodService {
    @Autowired
    private PostMoodRepository postMoodRepository;


    @Override
    @Transactional
    public List<PostMoodDTO> create(long post_id, Set<Long> mood_ids) {
        // Runs inside create's transaction. If the insert then throws a runtime exception, Spring
        // rolls back this delete as well, and the old links survive.
        delete(post_id);

        return postMoodRepository.create(post_id, mood_ids);
    }

    @Override
    public void delete(long post_id) {
        postMoodRepository.delete(post_id);
    }

    @Override
    public List<Long> getPostIdsByMoodIds(Set<Long> mood_ids) {
        return postMoodRepository.findPostIdsByMoodIds(mood_ids);
    }

    @Override
    public List<PostMoodDTO> getPostMoodListByPostIds(Set<Long> post_ids) {
        return postMoodRepository.findPostMoodListByPostIds(post_ids);
    }
}
