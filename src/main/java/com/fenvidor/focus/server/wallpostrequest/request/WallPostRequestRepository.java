/*
 * Spring Data JPA repository that reads and changes wall post request rows with native SQL,
 * matching them by instructor, parent, wall post or request id; the delete and update methods
 * carry @Modifying and @Transactional so they run inside a transaction.
 */
package com.fenvidor.focus.server.wallpostrequest.request;

import com.fenvidor.focus.server.wallpostrequest.entity.WallPostRequest;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface WallPostRequestRepository extends JpaRepository<WallPostRequest, Long> {
    /**
     * Rows come back with the highest request id first.
     */
    @Query(value = "SELECT * FROM wall_post_request WHERE instructor_id = ?1 ORDER BY wall_post_request_id DESC", nativeQuery = true)
    List<WallPostRequest> findByInstructorId(Long instructorId);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM wall_post_request WHERE wall_post_id = ?1", nativeQuery = true)
    void deleteByWallPostId(long wallPostId);

    /**
     * Removes every request whose wall post id is in the given list, in one statement.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM wall_post_request WHERE wall_post_id IN(?1)", nativeQuery = true)
    void deleteByWallPostIds(List<Long> wallPostIds);

    @Query(value = "SELECT * FROM wall_post_request WHERE parent_id = ?1 ORDER BY wall_post_request_id DESC", nativeQuery = true)
    List<WallPostRequest> findByParentId(long parentId);

    @Query(value = "SELECT * FROM wall_post_request WHERE wall_post_id IN(?1)", nativeQuery = true)
    List<WallPostRequest> findByWallPostIds(List<Long> wallPostIds);

    /**
     * Returns null when no row has this id.
     */
    @Query(value = "SELECT * FROM wall_post_request WHERE wall_post_request_id = ?1", nativeQuery = true)
    WallPostRequest findByWallPostRequestId(Long wallPostRequestId);

    /**
     * Binds arguments by position: instructor, then parent, then the wall post id list; all
     * matching rows get both new values at once.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE wall_post_request SET instructor_id = ?1, parent_id = ?2 WHERE wall_post_id IN(?3)", nativeQuery = true)
    void updateInstructorIdAndParentIdByWallPostIds(long instructorId, long parentId, List<Long> ids);
}
