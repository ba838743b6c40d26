/*
 * Contract for looking up a student's favorite on a post, toggling that favorite, and listing the
 * post ids a student has favorited.
 */
package com.fenvidor.focus.server.favorite.service;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.favorite.dto.FavoriteDTO;

import java.util.List;

public interface FavoriteService {

    FavoriteDTO findByPostIdAndStudentId(long post_id, long student_id);

    Message addRemoveFavorite(long post_id, long student_id);

    List<Long> getPostIdsByStudentId(long student_id);

}
