package com.fenvidor.focus.server.wallpost.repository;

import com.fenvidor.focus.server.wallpost.entity.WallPost;
import com.fenvidor.focus.server.wallpost.view.WallPostView;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface WallPostRepository extends JpaRepository<WallPost, Long> {
    /**
     * Spring Data returns null when no row matches.
     */
    @Query(value = "SELECT * FROM wall_post WHERE wall_post_id = ?1 ORDER BY created_at DESC", nativeQuery = true)
    WallPost findByWallPostId(long wallPostId);

    @Query(value = "SELECT * FROM wall_post WHERE student_id = ?1", nativeQuery = true)
    List<WallPost> findByStudentId(long studentId);

    @Query(value = "SELECT DISTINCT(wall_post_id) FROM wall_post WHERE student_id = ?1", nativeQuery = true)
    List<Long> findWallPostIdsByStudentId(long studentId);

    /**
     * This native bulk delete bypasses the persistence context, so entities already loaded stay
     * stale.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM wall_post WHERE student_id = ?1", nativeQuery = true)
    void deleteByStudentId(long studentId);

    /**
     * The list is expanded into IN(...), so callers should pass at least one id. An empty list
     * produces IN (), which is not valid SQL.
     */
    @Query(value = "SELECT * FROM wall_post WHERE student_id IN(?1)", nativeQuery = true)
    List<WallPost> findByStudentIds(List<Long> studentIds);

    /**
     * As with findByStudentIds, pass a non-empty list to keep the IN clause valid.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM wall_post WHERE student_id IN(?1)", nativeQuery = true)
    void deleteByStudentIds(List<Long> studentIds);

    @Query(value = "SELECT * FROM wall_post WHERE wall_post_id IN(?1) ORDER BY created_at DESC", nativeQuery = true)
    List<WallPost> findAllWallPostIds(List<Long> wallPostIds);

    /**
     * LIMIT 0,1 means offset 0, count 1. The primitive long return has no value for an empty
     * table, so at least one row must exist.
     */
    @Query(value = "SELECT wall_post_id FROM wall_post ORDER BY created_at DESC LIMIT 0,1", nativeQuery = true)
    long getLastRecordId();

    // set the view count of a wall post
    @Modifying
    @Transactional
    @Query(value = "UPDATE wall_post SET views = ?1 WHERE wall_post_id = ?2", nativeQuery = true)
    void updateView(long views, long wallPostId);
    
    /**
     * Spring Data derives a count query for the Page and applies the Pageable's paging and sort.
     */
    @Query(value = "SELECT * FROM wall_post WHERE is_active = true AND is_deleted = false", nativeQuery = true)
    Page<WallPostView> findAllActive(Pageable pageable);

     @Query(value = "SELECT * FROM wall_post WHERE student_id IN(?1) AND is_active = true AND is_deleted = false", nativeQuery = true)
     Page<WallPostView> findAllActiveByStudentIds(Set<Long> studentIds, Pageable pageable);

    /**
     * Retrieves a paginated list of active and not deleted wall posts for a given student ID.
     *
     * @param studentId The ID of the student whose posts need to be retrieved.
     * @param page The pagination information.
     * @return A Page object containing the list of wall posts.
     */
    @Query(value = "SELECT * FROM wall_post WHERE student_id = ?1 AND is_active = true AND is_deleted = false", nativeQuery = true)
    Page<WallPostView> findAllActiveByStudentId(long studentId, Pageable page);

    /**
     * The left joins keep posts with no matching student or instructor row. A post qualifies if
     * its student belongs to the instructor or the instructor wrote it.
     */
    @Query(value = "SELECT post.* FROM wall_post post LEFT JOIN student stu ON post.student_id = stu.student_id LEFT JOIN instructor instr ON post.instructor_id = instr.instructor_id WHERE is_active = true AND is_deleted = false AND (stu.instructor_id = ?1 OR post.instructor_id = ?1)", nativeQuery = true)
    Page<WallPost> findAllActiveByInstructorId(long instructorId, Pageable page);
    
    /**
     * created_at must be strictly after the argument. The result is unpaged.
     */
    @Query(value = "SELECT * FROM wall_post WHERE is_active = true AND is_deleted = false AND created_at > ?1", nativeQuery = true)
    List<WallPostView> findAllActive(Date createdAfter);

    /**
     * * This method is used to find the most recently deleted wall post of a student
     */
    @Query(value = "SELECT * FROM wall_post WHERE student_id = ?1 AND deleted_date IS NOT NULL ORDER BY deleted_date DESC LIMIT 1", nativeQuery = true)
    WallPost findMostRecentDeletedPostByStudentId(long studentId);

    /**
     * * This method is used to find the last wall post by student id
     */
    @Query(value = "SELECT * FROM wall_post WHERE student_id = ?1 ORDER BY created_at DESC LIMIT 1", nativeQuery = true)
    WallPost findLastWallPostByStudentId(long studentId);

}
