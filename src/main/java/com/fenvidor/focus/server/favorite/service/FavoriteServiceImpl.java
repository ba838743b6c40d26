/*
 * Spring service that keeps the favorite state per post and student. It delegates lookups and
 * listing to FavoriteRepository and uses PostService to make sure a post exists before toggling.
 * Localized text comes from MessageService.
 */
package com.fenvidor.focus.server.favorite.service;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.favorite.dto.FavoriteDTO;
import com.fenvidor.focus.server.favorite.repository.FavoriteRepository;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.post.dto.PostDTO;
import com.fenvidor.focus.server.post.service.PostService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class FavoriteServiceImpl implements FavoriteService {

    @Autowired
    PostService postService;
    @Autowired
    private FavoriteRepository favoriteRepository;
    @Autowired
    MessageService messageService;

    @Override
    public FavoriteDTO findByPostIdAndStudentId(long post_id, long student_id) {
        return favoriteRepository.findByPostIdAndStudentId(post_id, student_id);
    }

    /**
     * Toggles the favorite: if a row for this post and student exists it is deleted, otherwise one
     * is created. A missing post ends with a 404 before any favorite is read or written.
     */
    @Override
    public Message addRemoveFavorite(long post_id, long student_id) {
        PostDTO postDto = postService.findByPostId(post_id);
        if (postDto == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.post.is.not.found"));
        }
        // Goes through this class's own lookup, so both the check and the toggle use the same
        // repository query.
        FavoriteDTO favoriteDto = findByPostIdAndStudentId(post_id, student_id);
        Message message = new Message();
        if (favoriteDto == null) {
            favoriteRepository.create(post_id, student_id);
            message.setMessage(messageService.getMessage().getAdded_to_favorite());
        } else {
            // Deletes by the found row's favorite_id, not by the post and student pair, so only
            // that one row is removed.
            favoriteRepository.deleteById(favoriteDto.getFavorite_id());
            message.setMessage(messageService.getMessage().getRemoved_from_favorite());
        }
        return message;
    }

    @Override
    public List<Long> getPostIdsByStudentId(long student_id) {
        return favoriteRepository.findPostIdsByStudentId(student_id);
    }

}
