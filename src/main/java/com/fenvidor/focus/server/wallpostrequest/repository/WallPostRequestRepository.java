/*
 * Spring Data repository over wall_post_request using native SQL. It lists requests for an
 * instructor or parent with the highest ids first, loads one request by id or several by wall post
 * ids, and deletes or reassigns requests in bulk by wall post. Modifying statements join the
 * caller's transaction or open their own.
 */
package com.fenvidor.focus.server.wallpostrequest.repository;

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
     * Sorting by id descending puts the highest ids first; an instructor with no requests gets an
     * empty list.
     */
    @Query(value = "SELECT * FROM wall_post_request WHERE instructor_id = ?1 ORDER BY wall_post_request_id DESC", nativeQuery = true)
    List<WallPostRequest> findByInstructorId(Long instructor_id);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM wall_post_request WHERE wall_post_id = ?1", nativeQuery = true)
    void deleteByWallPostId(long wall_post_id);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM wall_post_request WHERE wall_post_id IN(?1)", nativeQuery = true)
    void deleteByWallPostIds(List<Long> wall_post_ids);

    @Query(value = "SELECT * FROM wall_post_request WHERE parent_id = ?1 ORDER BY wall_post_request_id DESC", nativeQuery = true)
    List<WallPostRequest> findByParentId(long parent_id);

    @Query(value = "SELECT * FROM wall_post_request WHERE wall_post_id IN(?1)", nativeQuery = true)
    List<WallPostRequest> findByWallPostIds(List<Long> wall_post_ids);

    /**
     * Returns null when no row has that id, unlike the inherited findById, which returns an
     * Optional.
     */
    @Query(value = "SELECT * FROM wall_post_request WHERE wall_post_request_id = ?1", nativeQuery = true)
    WallPostRequest findByWallPostRequestId(Long wall_post_request_id);

    /**
     * One statement sets the same instructor and parent on every request for the listed posts;
     * entities already loaded in the persistence context keep their old values.
     */
    @Modifying
    @Transactional
    @Query(value = "UPDATE wall_post_request SET instructor_id = ?1, parent_id = ?2 WHERE wall_post_id IN(?3)", nativeQuery = true)
    void updateInstructorIdAndParentIdByWallPostIds(long instructor_id, long parent_id, List<Long> wall_post_ids);
}
