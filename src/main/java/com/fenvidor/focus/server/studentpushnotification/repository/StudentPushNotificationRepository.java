/*
 * Reads and changes student push notification rows with native SQL against the
 * student_push_notification table. Most reads return a student's own rows together with rows whose
 * student_id is 0. Several reads also keep only rows created on or after the created_date of the
 * student's access_code row. The deletes and the viewed update each run in a transaction through
 * @Transactional and @Modifying.
 */
package com.fenvidor.focus.server.studentpushnotification.repository;

import com.fenvidor.focus.server.studentpushnotification.entity.StudentPushNotification;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface StudentPushNotificationRepository extends JpaRepository<StudentPushNotification, Long> {

    /**
     * Returns the row with this id, or null when none matches; the primitive long parameter makes
     * this an overload of the Optional-returning findById inherited from JpaRepository.
     */
    @Query(value = "SELECT * FROM student_push_notification WHERE student_push_notification_id = ?1 ", nativeQuery = true)
    StudentPushNotification findById(long studentPushNotificationId);

    /**
     * No date limit here; rows with student_id 0 show up in every student's page.
     */
    @Query(value = "SELECT * FROM student_push_notification WHERE student_id = ?1 or student_id = 0", nativeQuery = true)
    Page<StudentPushNotification> findByStudentId(Long studentId, Pageable pageable);

    /**
     * The subquery takes created_date from one access_code row of the student; if the student has
     * none, it yields NULL and the comparison matches no rows, so the page is empty.
     */
    @Query(value = "SELECT * FROM student_push_notification WHERE created_at >= (SELECT created_date FROM access_code WHERE student_id = ?1 LIMIT 0,1) AND (student_id = ?1 or student_id = 0)", nativeQuery = true)
    Page<StudentPushNotification> findByGreaterThanEqualToStudentApproveDateAndStudentId(long studentId,
            Pageable pageable);

    @Query(value = "SELECT * FROM student_push_notification WHERE created_at >= (SELECT created_date FROM access_code WHERE student_id = ?1 LIMIT 0,1) AND (student_id = ?1 or student_id = 0) AND viewed = ?2", nativeQuery = true)
    Page<StudentPushNotification> findByGreaterThanEqualToStudentApproveDateAndStudentIdAndViewed(long studentId,
            Boolean viewed, Pageable pageable);

    /**
     * Counts the same rows that the viewed-filtered page query selects, over all pages, for
     * example to show a total of unviewed notifications.
     */
    @Query(value = "SELECT COUNT(*) FROM student_push_notification WHERE created_at >= (SELECT created_date FROM access_code WHERE student_id = ?1 LIMIT 0,1) AND (student_id = ?1 or student_id = 0) AND viewed = ?2", nativeQuery = true)
    long getCountOfGreaterThanEqualToStudentApproveDateAndStudentIdAndViewed(long studentId, Boolean viewed);

    /**
     * Sorting by id descending with LIMIT 1 returns the matching row with the highest id, or null
     * when no row qualifies.
     */
    @Query(value = "SELECT * FROM student_push_notification WHERE created_at >= (SELECT created_date FROM access_code WHERE student_id = ?1 LIMIT 0,1) AND (student_id = ?1 or student_id = 0) ORDER BY student_push_notification_id DESC LIMIT 1", nativeQuery = true)
    StudentPushNotification findTopFirstGreaterThanEqualToStudentApproveDateAndStudentId(long studentId);

    /**
     * Removes only the student's own rows; rows with student_id 0 stay.
     */
    @Transactional
    @Modifying
    @Query(value = "DELETE FROM student_push_notification WHERE student_id = ?1", nativeQuery = true)
    void deleteByStudentId(long studentId);

    /**
     * Bulk form of deleteByStudentId: each id in the list is bound into the IN clause of one
     * statement.
     */
    @Transactional
    @Modifying
    @Query(value = "DELETE FROM student_push_notification WHERE student_id IN(?1)", nativeQuery = true)
    void deleteByStudentIds(List<Long> studentIds);

    /**
     * Unlike the other reads, this skips student_id 0 rows and returns the match with the lowest
     * id.
     */
    @Query(value = "SELECT * FROM student_push_notification WHERE student_id = ?1 AND notification_type = ?2 ORDER BY student_push_notification_id LIMIT 0,1", nativeQuery = true)
    StudentPushNotification findByStudentIdAndNotificationType(Long studentId, String notificationType);

    /**
     * Sets viewed on every listed id in one statement, without loading the entities.
     */
    @Transactional
    @Modifying
    @Query(value = "UPDATE student_push_notification SET viewed = ?2 WHERE student_push_notification_id IN(?1)", nativeQuery = true)
    void updateViewedByStudentPushNotificationIds(List<Long> studentPushNotificationIds, boolean viewed);
}
