/*
 * Delegates each post-content operation to the repository; only create adds logic, running a
 * delete before the insert inside one transaction.
 */
package com.fenvidor.focus.server.postcontent.service;

import com.fenvidor.focus.server.postcontent.dto.PostContentDTO;
import com.fenvidor.focus.server.postcontent.repository.PostContentRepository;

import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PostContentServiceImpl implements PostContentService {

    @Autowired
    private PostContentRepository postContentRepository;

    @Override
    @Transactional
    public List<PostContentDTO> create(long post_id, Set<Long> content_ids) {
        // Deleting the post's existing links first makes create replace them rather than add to
        // them, and because both steps share one transaction, a runtime failure in the insert also
        // undoes the delete.
        delete(post_id);
        return postContentRepository.create(post_id, content_ids);
    }

    @Override
    public void delete(long post_id) {
        postContentRepository.delete(post_id);
    }

    @Override
    public List<Long> getPostIdsByContentIds(Set<Long> content_ids) {
        return postContentRepository.findPostIdsByContentIds(content_ids);
    }

    @Override
    public List<PostContentDTO> getPostContentListByPostIds(Set<Long> post_ids) {
        return postContentRepository.findPostContentListByPostIds(post_ids);
    }
}
