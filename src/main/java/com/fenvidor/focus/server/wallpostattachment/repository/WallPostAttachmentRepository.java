/*
 * Spring Data JPA repository for WallPostAttachment rows with Long ids, adding native SQL that
 * reads or deletes attachments by the id of the wall post that owns them.
 */
package com.fenvidor.focus.server.wallpostattachment.repository;

import com.fenvidor.focus.server.wallpostattachment.entity.WallPostAttachment;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface WallPostAttachmentRepository extends JpaRepository<WallPostAttachment,Long> {

    /**
     * Matches on the wall_post_id column; when no rows match, the result is an empty list.
     */
    @Query(nativeQuery = true,value = "SELECT * FROM wall_post_attachment WHERE wall_post_id = ?1")
    List<WallPostAttachment> findByWallPost(Long wallPostId);

    @Modifying
    @Transactional
    @Query(nativeQuery = true,value = "DELETE FROM wall_post_attachment WHERE wall_post_id = ?1")
    void deleteByWallPostId(long id);

    /**
     * The list parameter is expanded into the IN clause, so every attachment for all given wall
     * posts is removed in one statement.
     */
    @Modifying
    @Transactional
    @Query(nativeQuery = true,value = "DELETE FROM wall_post_attachment WHERE wall_post_id IN(?1)")
    void deleteByWallPostIds(List<Long> wallPostIds);

}
