/*
 * Spring Data JPA repository for Corporate, adding native SQL lookups by registration code, id and
 * account, a full list ordered by id, and two student queries reached through the corporate's
 * parents. Lookups returning a single Corporate give null when no row matches. They fail with an
 * incorrect-result-size error when more than one row matches.
 */
package com.fenvidor.focus.server.corporate.repository;

import com.fenvidor.focus.server.corporate.entity.Corporate;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface CorporateRepository extends JpaRepository<Corporate, Long> {

    /**
     * Matches the code exactly, so case and whitespace must agree with the stored value.
     */
    @Query(value = "SELECT * FROM corporate WHERE registration_code = ?1", nativeQuery = true)
    Corporate findByRegistrationCode(String registration_code);

    @Query(value = "SELECT * FROM corporate WHERE corporate_id = ?1", nativeQuery = true)
    Corporate findByCorporateId(long corporate_id);

    @Query(value = "SELECT * FROM corporate WHERE account_id = ?1", nativeQuery = true)
    Corporate findByAccountId(long account_id);

    @Query(value = "SELECT * FROM corporate ORDER BY corporate_id ASC", nativeQuery = true)
    List<Corporate> getCorporates();

    /**
     * Counts each student once across all parents linked to the corporate. No filter is applied on
     * the parent's deleted flag.
     */
    @Query(value = "SELECT COUNT(DISTINCT s.student_id) FROM student s WHERE s.parent_id IN(SELECT p.parent_id FROM parent p WHERE p.corporate_id = ?1)", nativeQuery = true)
    long findCountOfStudentByCorporateId(long corporate_id);

    /**
     * Returns the same student set that the count above measures, as ids in ascending order.
     */
    @Query(value = "SELECT DISTINCT s.student_id FROM student s WHERE s.parent_id IN(SELECT p.parent_id FROM parent p WHERE p.corporate_id = ?1) ORDER BY s.student_id ASC ", nativeQuery = true)
    List<Long> findStudentIdsByCorporateId(long corporate_id);
}
