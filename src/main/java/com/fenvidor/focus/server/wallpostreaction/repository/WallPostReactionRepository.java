/*
 * Spring Data repository that reads and bulk-deletes wall_post_reaction rows by student or wall
 * post through native SQL, returning full entities or a read-only projection. The delete queries
 * run as modifying statements and open their own transaction when the caller has none.
 */
package com.fenvidor.focus.server.wallpostreaction.repository;

import com.fenvidor.focus.server.wallpostreaction.entity.WallPostReaction;
import com.fenvidor.focus.server.wallpostreaction.view.WallPostReactionView;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface WallPostReactionRepository extends JpaRepository<WallPostReaction, Long> {

    /**
     * Returns null when no row matches; if a student has more than one reaction on the post,
     * Spring Data throws because one result is expected.
     */
    @Query(value = "SELECT * FROM wall_post_reaction WHERE student_id = ?1 AND wall_post_id = ?2", nativeQuery = true)
    WallPostReaction findByStudentIdAndWallPostId(long student_id, long wall_post_id);

    /**
     * Spring Data maps each row onto the projection by matching column names to its getters.
     */
    @Query(value = "SELECT * FROM wall_post_reaction WHERE wall_post_id = ?1", nativeQuery = true)
    Set<WallPostReactionView> findWallPostReactionViewByWallPostId(Long wall_post_id);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM wall_post_reaction WHERE student_id = ?1", nativeQuery = true)
    void deleteByStudentId(long student_id);

    /**
     * The list expands into the IN clause, and the bulk delete leaves already loaded reactions
     * untouched in the persistence context.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM wall_post_reaction WHERE student_id IN(?1)", nativeQuery = true)
    void deleteByStudentIds(List<Long> student_id);

    @Query(value = "SELECT * FROM wall_post_reaction WHERE student_id = ?1", nativeQuery = true)
    List<WallPostReaction> findByStudentId(long student_id);
}
