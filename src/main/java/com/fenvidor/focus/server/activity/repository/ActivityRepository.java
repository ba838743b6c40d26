/*
 * Spring Data JPA repository for the activity table, built almost entirely from native SQL, so
 * column names and MySQL functions (TIMESTAMPDIFF, SEC_TO_TIME, CONVERT_TZ) tie it to that schema
 * and dialect. It reports per-entity view counts and durations, looks up rows by student,
 * instructor, type and date, deletes a student's rows and calls a stored procedure. Aggregate
 * methods return Object[] rows whose element order follows each SELECT list. Date bounds passed as
 * String are compared with BETWEEN, so both ends are inclusive.
 */
package com.fenvidor.focus.server.activity.repository;

import com.fenvidor.focus.server.activity.entity.Activity;

import jakarta.persistence.Tuple;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface ActivityRepository extends JpaRepository<Activity, Long> {

	/**
	 * Each row is [entity_id, count] for activity type 2 with student_id 0 excluded, most rows
	 * first; entities with no such rows are absent rather than returned with zero.
	 */
	@Query(value = "SELECT entity_id AS id, COUNT(*) AS count FROM activity WHERE activity_type_id = 2 AND student_id != 0 GROUP BY entity_id ORDER BY count DESC", nativeQuery = true)
	List<Object[]> getVideoViewListOrderByCountDesc();

	@Query(value = "SELECT entity_id AS id, COUNT(*) AS count FROM activity WHERE activity_type_id = 2 AND student_id != 0 GROUP BY entity_id ORDER BY count ASC", nativeQuery = true)
	List<Object[]> getVideoViewListOrderByCountASC();

	/**
	 * Returns one row per lesson, including lessons with no matching activity, as [lesson_id,
	 * count, total_watch, time, avg_time]; COALESCE turns missing subquery results into 0.
	 * total_watch counts rows whose watch_duration reaches the lesson's video_duration, divides by
	 * the joined row count and formats it, e.g. 3 of 4 rows gives "75.00%". time and avg_time
	 * multiply watch_duration by 1000. Rows are ordered by the count column only, largest first.
	 */
	@Query(value = "SELECT le.lesson_id, COALESCE((SELECT COUNT(*) AS count FROM activity a WHERE a.activity_type_id = 2 AND a.student_id != 0 AND a.entity_id = le.lesson_id GROUP BY a.entity_id ORDER BY count DESC),0) AS count, concat(round(COALESCE((((SELECT COUNT(*) AS count FROM activity a LEFT JOIN lesson l ON a.entity_id = l.lesson_id WHERE a.entity_id = le.lesson_id AND a.activity_type_id = 2 AND a.student_id != 0 AND a.watch_duration >= l.video_duration GROUP BY a.entity_id ORDER BY count DESC) / COUNT(*)) * 100),0),2),'%') AS total_watch, COALESCE((SELECT SUM(a.watch_duration * 1000) AS count FROM activity a WHERE a.activity_type_id = 2 AND a.student_id != 0 AND a.entity_id = le.lesson_id GROUP BY a.entity_id ORDER BY count DESC),0) AS time, COALESCE((SELECT (SUM(a.watch_duration * 1000)/ COUNT(*)) AS count FROM activity a WHERE a.activity_type_id = 2 AND a.student_id != 0 AND a.entity_id = le.lesson_id GROUP BY a.entity_id ORDER BY count DESC),0) AS avg_time FROM lesson le LEFT JOIN activity act ON le.lesson_id = act.entity_id AND act.activity_type_id = 2 AND act.student_id != 0 GROUP BY le.lesson_id ORDER BY count DESC", nativeQuery = true)
	List<Object[]> getVideoViewListOrderByCountAndFullWatchedPercentageDesc();

	/**
	 * Same columns and rules as the descending variant, but rows come back with the smallest count
	 * first.
	 */
	@Query(value = "SELECT le.lesson_id, COALESCE((SELECT COUNT(*) AS count FROM activity a WHERE a.activity_type_id = 2 AND a.student_id != 0 AND a.entity_id = le.lesson_id GROUP BY a.entity_id ORDER BY count ASC),0) AS count, concat(round(COALESCE((((SELECT COUNT(*) AS count FROM activity a LEFT JOIN lesson l ON a.entity_id = l.lesson_id WHERE a.entity_id = le.lesson_id AND a.activity_type_id = 2 AND a.student_id != 0 AND a.watch_duration >= l.video_duration GROUP BY a.entity_id ORDER BY count ASC) / COUNT(*)) * 100),0),2),'%') AS total_watch, COALESCE((SELECT SUM(a.watch_duration * 1000) AS count FROM activity a WHERE a.activity_type_id = 2 AND a.student_id != 0 AND a.entity_id = le.lesson_id GROUP BY a.entity_id ORDER BY count ASC),0) AS time, COALESCE((SELECT (SUM(a.watch_duration * 1000)/ COUNT(*)) AS count FROM activity a WHERE a.activity_type_id = 2 AND a.student_id != 0 AND a.entity_id = le.lesson_id GROUP BY a.entity_id ORDER BY count ASC),0) AS avg_time FROM lesson le LEFT JOIN activity act ON le.lesson_id = act.entity_id AND act.activity_type_id = 2 AND act.student_id != 0 GROUP BY le.lesson_id ORDER BY count ASC", nativeQuery = true)
	List<Object[]> getVideoViewListOrderByCountAndFullWatchedPercentageASC();

	/**
	 * Counts each student once, however many type-2 rows they have for the entity.
	 */
	@Query(value = "SELECT COUNT(DISTINCT a.student_id) FROM activity a where activity_type_id = 2 AND student_id != 0 AND a.entity_id = ?1", nativeQuery = true)
	Long getCountOfStudentsWhoWatchedVideoByEnitityId(Long entityId);

	/**
	 * Returns only students with at least two type-2 rows for the entity.
	 */
	@Query(value = "select a.student_id as repeate_count from activity a where activity_type_id = 2 AND student_id != 0 AND a.entity_id = ?1 group by a.student_id having count(a.student_id) > 1", nativeQuery = true)
	List<Long> getRepeteVideoWatchStudentIdListByEntityId(Long entityId);

	@Query(value = "SELECT * FROM activity act WHERE act.activity_type_id = 2 AND act.student_id != 0", nativeQuery = true)
	List<Activity> getAllVideoActivities();

	/**
	 * TIMESTAMPDIFF yields null when either timestamp is null, and only a type-2 row with this id
	 * matches.
	 */
	@Query(value = "SELECT TIMESTAMPDIFF(SECOND, act.start_date_time, act.end_date_time) AS seconds FROM activity act WHERE activity_type_id = 2 AND act.activity_id = ?1", nativeQuery = true)
	Long getDifferenceBetweenStartDateTimeAndEndDateTimeInSecondsByActivityId(Long activityId);

	/**
	 * Picks the row with the highest activity_id, not the latest start_date_time.
	 */
	@Query(value = "SELECT * FROM activity act ORDER BY activity_id DESC LIMIT 0,1", nativeQuery = true)
	Activity getLstCreatedActivity();

	@Query(value = "SELECT activity_id FROM activity act ORDER BY activity_id DESC LIMIT 0,1", nativeQuery = true)
	long getLastRecordId();

	/**
	 * Always yields a single row of [view_count, total_time_in_seconds, total_time_in_string,
	 * average_time_in_string]; with no matches the count is 0, the seconds 0 and both strings
	 * 'N/A'. Example: durations of 60 s and 90 s give 150, "00:02:30" and "00:01:15".
	 */
	@Query(value = "SELECT COUNT(*) as view_count, COALESCE(SUM(TIMESTAMPDIFF(SECOND, act.start_date_time, act.end_date_time)),0) AS total_time_in_seconds, "
			+ "COALESCE(SEC_TO_TIME((SUM(TIMESTAMPDIFF(SECOND, act.start_date_time, act.end_date_time)))), 'N/A') AS total_time_in_string, "
			+ "COALESCE(SEC_TO_TIME(ROUND(( SUM(TIMESTAMPDIFF(SECOND, act.start_date_time, act.end_date_time)) / COUNT(*) ))), 'N/A') AS average_time_in_string "
			+ "FROM activity act WHERE act.activity_type_id = ?1 AND act.entity_id = ?2", nativeQuery = true)
	List<Object[]> getAllActivitiesByActivityTypeIdAndEntityId(Long activityTypeId, Long entityId);

	/**
	 * Identical columns to the unfiltered variant, further limited to rows whose start_date_time
	 * lies within the inclusive string bounds.
	 */
	@Query(value = "SELECT COUNT(*) as view_count, COALESCE(SUM(TIMESTAMPDIFF(SECOND, act.start_date_time, act.end_date_time)),0) AS total_time_in_seconds, "
			+ "COALESCE(SEC_TO_TIME((SUM(TIMESTAMPDIFF(SECOND, act.start_date_time, act.end_date_time)))), 'N/A') AS total_time_in_string, "
			+ "COALESCE(SEC_TO_TIME(ROUND(( SUM(TIMESTAMPDIFF(SECOND, act.start_date_time, act.end_date_time)) / COUNT(*) ))), 'N/A') AS average_time_in_string "
			+ "FROM activity act WHERE act.activity_type_id = ?1 AND act.entity_id = ?2 AND act.start_date_time BETWEEN ?3 AND ?4", nativeQuery = true)
	List<Object[]> getAllActivitiesByActivityTypeIdAndEntityIdAndBetweenFromDateAndToDate(Long activityTypeId,
			Long entityId, String fromDate, String toDate);

	/**
	 * Two filters apply together: the full date range, then a time-of-day window in which the row
	 * start and both bounds are shifted from ?4 to ?5 by CONVERT_TZ. Ids come back as BigInteger
	 * from the native DISTINCT.
	 */
	@Query(value = "SELECT DISTINCT(student_id) FROM activity act WHERE act.activity_type_id = 1 AND act.student_id IN(?1) AND act.start_date_time BETWEEN ?2 AND ?3 AND TIME(CONVERT_TZ(act.start_date_time, ?4, ?5)) BETWEEN TIME(CONVERT_TZ(?2, ?4, ?5)) AND TIME(CONVERT_TZ(?3, ?4, ?5))", nativeQuery = true)
	List<BigInteger> getLoggedInStudentsByStudentIdsBetweenFromDateAndToDateAndBetweenFromTimeAndToTime(
			List<Long> studentIds, String fromDate, String toDate, String sourceTimeZone, String targetTimeZone);

	@Query(value = "SELECT * FROM activity WHERE student_id = ?1 ORDER BY activity_id ASC", nativeQuery = true)
	List<Activity> findByStudentId(long studentId);

	@Modifying
	@Transactional
	@Query(value = "DELETE FROM activity WHERE student_id = ?1", nativeQuery = true)
	void deleteByStudentId(long student_id);

	/**
	 * Removes rows for every id in the list in one statement.
	 */
	@Modifying
	@Transactional
	@Query(value = "DELETE FROM activity WHERE student_id IN(?1)", nativeQuery = true)
	void deleteByStudentIds(List<Long> studentIds);

	@Query(value = "SELECT * FROM activity WHERE activity_type_id = ?1 AND student_id = ?2 ORDER BY activity_id ASC", nativeQuery = true)
	List<Activity> findByActivityTypeIdAndStudentIdOrderByActivityIdASC(long activityTypeId, long studentId);

	/**
	 * Returns the single row with the latest start_date_time for this type and instructor.
	 */
	@Query(value = "SELECT * FROM activity WHERE activity_type_id = ?1 AND instructor_id = ?2 ORDER BY start_date_time DESC LIMIT 0,1", nativeQuery = true)
	Activity findLastByActivityTypeIdAndInstructorIdOrderByStartDateTimeDESC(long activityTypeId, long instructorId);

	@Query(value = "SELECT * FROM activity WHERE activity_type_id = ?1 AND student_id = ?2 AND start_date_time BETWEEN ?3 AND ?4 ORDER BY activity_id ASC", nativeQuery = true)
	List<Activity> findByActivityTypeIdAndStudentIdAndBetweenFromDateAndToDateOrderByActivityIdASC(long activityTypeId,
			long studentId, String fromDate, String toDate);

	/**
	 * Results and their columns come entirely from the stored procedure, read through Tuple.
	 */
	@Query(value = "CALL PAGE_PERFORMANCE_ANALYTICS(?1, ?2, ?3)", nativeQuery = true)
	public List<Tuple> PAGE_PERFORMANCE_ANALYTICS(long activityTypeId, Date fromDate, Date toDate);
	
	/**
	 * Rows are returned in no guaranteed order.
	 */
	@Query(value= "SELECT * FROM activity WHERE activity_type_id = ?1",nativeQuery = true)
    List<Activity> findByActivityTypeId(long activityTypeId);
}
