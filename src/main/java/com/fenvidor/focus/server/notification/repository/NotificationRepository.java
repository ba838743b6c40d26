package com.fenvidor.focus.server.notification.repository;

import com.fenvidor.focus.server.notification.entity.Notification;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface NotificationRepository extends JpaRepository<Notification, Long> {
	@Query(value = "SELECT * FROM notification WHERE notification_id = ?1 ", nativeQuery = true)
	Notification findById(long notificationId);

	@Query(value = "SELECT * FROM notification WHERE instructor_id = ?1 ORDER BY created_at DESC", nativeQuery = true)
	List<Notification> findByInstructorId(Long instructorId);

	@Query(value = "SELECT COUNT(*) FROM notification WHERE instructor_id = ?1 AND viewed_instructor = ?2 ORDER BY created_at DESC", nativeQuery = true)
	long getCountByInstructorId(Long instructorId, Boolean viewed);

	@Query(value = "SELECT COUNT(*) FROM notification WHERE parent_id = ?1 AND viewed_parent = ?2 ORDER BY created_at DESC", nativeQuery = true)
	long getCountByParentId(Long parentId, Boolean viewed);

	@Modifying
	@Transactional
	@Query(value = "DELETE FROM notification WHERE student_id = ?1", nativeQuery = true)
	void deleteByStudentId(long studentId);

	@Modifying
	@Transactional
	@Query(value = "DELETE FROM notification WHERE student_id IN(?1)", nativeQuery = true)
	void deleteByStudentIds(List<Long> studentIds);

	@Query(value = "SELECT * FROM notification", nativeQuery = true)
	Page<Notification> findAllNotifications(Pageable pageable);
	@Query(value = "SELECT * FROM notification WHERE instructor_id = ?1", nativeQuery = true)
	Page<Notification> findByNotificationsByInstructorId(Long instructorId, Pageable pageable);
	@Modifying
	@Transactional
	@Query(value = "UPDATE notification SET viewed_instructor = ?2 WHERE notification_id IN(?1)", nativeQuery = true)
	void updateViewedInstructorInBatch(List<Long> notificationIds, boolean viewed);
}
