/*
 * Declares native SQL queries over the socio_emotional_test_result table, each filtered by one
 * student_id or a list of them. They read a student's results in time order, within a created_at
 * range, or just the latest one. They also delete results per student and look up the highest
 * result id.
 */
package com.fenvidor.focus.server.socioemotionaltestresult.repository;

import com.fenvidor.focus.server.socioemotionaltestresult.entity.SocioEmotionalTestResult;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface SocioEmotionalTestResultRepository extends JpaRepository<SocioEmotionalTestResult, Long> {

    /**
     * Oldest first by created_at; a student with no results gives an empty list.
     */
    @Query(value = "SELECT * FROM socio_emotional_test_result WHERE student_id = ?1 ORDER BY created_at", nativeQuery = true)
    List<SocioEmotionalTestResult> findByStudentId(Long studentId);

    /**
     * The dates are passed as strings and compared by the database; BETWEEN includes both ends, so
     * a result stamped exactly at fromDate or endDate is returned.
     */
    @Query(value = "SELECT * FROM socio_emotional_test_result WHERE student_id = ?1 AND created_at BETWEEN ?2 AND ?3 ORDER BY created_at", nativeQuery = true)
    List<SocioEmotionalTestResult> findByStudentIdAndBetweenFromDateAndEndDate(Long studentId, String fromDate, String endDate);

    /**
     * Same range filter as above but over several students at once and with Date parameters; rows
     * from all listed students are merged into one created_at order.
     */
    @Query(value = "SELECT * FROM socio_emotional_test_result WHERE student_id IN(?1) AND created_at BETWEEN ?2 AND ?3 ORDER BY created_at", nativeQuery = true)
    List<SocioEmotionalTestResult> findByStudentIdsAndBetweenFromDateAndEndDate(List<Long> student_ids, Date fromDate, Date date);

    /**
     * Sorting newest first and keeping one row gives the latest result; with no matching row
     * Spring Data returns null rather than throwing.
     */
    @Query(value = "SELECT * FROM socio_emotional_test_result WHERE student_id = ?1 ORDER BY created_at DESC LIMIT 0, 1;", nativeQuery = true)
    SocioEmotionalTestResult findMostRecentByStudentId(Long student_id);

    /**
     * Sorted by socio_emotional_test_result_id descending, so the order follows the id values
     * rather than the created_at column.
     */
    @Query(value = "SELECT * FROM socio_emotional_test_result WHERE student_id = ?1 ORDER BY socio_emotional_test_result_id DESC", nativeQuery = true)
    List<SocioEmotionalTestResult> findByStudentIdOrderByCreatedAtLatestToOldest(Long studentId);

    @Query(value = "SELECT * FROM socio_emotional_test_result WHERE student_id = ?1 AND created_at BETWEEN ?2 AND ?3 ORDER BY socio_emotional_test_result_id DESC", nativeQuery = true)
    List<SocioEmotionalTestResult> findByStudentIdOrderByCreatedAtLatestToOldestBetweenFromDateAndEndDate(Long studentId,
                                                                                                 String fromDate, String endDate);

    /**
     * Same query as findMostRecentByStudentId; the service calls this one and treats a null return
     * as a student who has never submitted a test.
     */
    @Query(value = "SELECT * FROM socio_emotional_test_result WHERE student_id = ?1 ORDER BY created_at DESC LIMIT 0, 1;", nativeQuery = true)
    SocioEmotionalTestResult getLastSubmitedSocioEmotionalTestByStudentId(Long studentId);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM socio_emotional_test_result WHERE student_id = ?1", nativeQuery = true)
    void deleteByStudentId(long student_id);

    @Query(value = "SELECT * FROM socio_emotional_test_result WHERE student_id IN(?1)", nativeQuery = true)
    List<SocioEmotionalTestResult> findByStudentIds(List<Long> student_ids);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM socio_emotional_test_result WHERE student_id IN(?1)", nativeQuery = true)
    void deleteByStudentIds(List<Long> student_ids);

    /**
     * Highest id across the whole table, not per student, found by a descending sort and a one-row
     * limit.
     */
    @Query(value = "SELECT socio_emotional_test_result_id FROM socio_emotional_test_result ORDER BY socio_emotional_test_result_id DESC LIMIT 0,1", nativeQuery = true)
    long findLastRecordId();
}
