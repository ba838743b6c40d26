/*
 * JDBC-level contract for favorite rows that returns FavoriteDTO rather than entities, covering
 * creation, single lookups by id or by post and student pair, listing by student, and deletion.
 */
package com.fenvidor.focus.server.favorite.repository;

import com.fenvidor.focus.server.favorite.dto.FavoriteDTO;

import java.util.List;

public interface FavoriteRepository {
    FavoriteDTO create(long post_id, long student_id);

    FavoriteDTO findById(long id);

    void deleteById(long id);

    void deleteByStudentIds(List<Long> student_ids);

    List<Long> findPostIdsByStudentId(long student_id);

    List<FavoriteDTO> findByStudentId(Long student_id);

    FavoriteDTO findByPostIdAndStudentId(long post_id, long student_id);
}
