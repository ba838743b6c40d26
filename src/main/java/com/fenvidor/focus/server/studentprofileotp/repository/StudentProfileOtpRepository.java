/*
 * Native SQL queries on the student_profile_otp table that look up OTP rows by account, token or
 * status and delete them by account; each delete runs in its own transaction.
 */
package com.fenvidor.focus.server.studentprofileotp.repository;

import com.fenvidor.focus.server.studentprofileotp.entity.StudentProfileOtp;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface StudentProfileOtpRepository extends JpaRepository<StudentProfileOtp, Long> {

    /**
     * Returns null when no row matches; Spring Data throws if the account has more than one row.
     */
    @Query(
            value = "SELECT * FROM student_profile_otp WHERE account_id = ?1",
            nativeQuery = true
    )
    StudentProfileOtp findByAccountId(final Long accountId);

    @Query(
            value = "SELECT * FROM student_profile_otp WHERE token = :token",
            nativeQuery = true)
    StudentProfileOtp findByToken(@Param("token") final String token);

    /**
     * The code and the token must both match one row, so a correct code paired with another row's
     * token finds nothing.
     */
    @Query(
            value = "SELECT * FROM student_profile_otp WHERE otp = :otp AND token = :token",
            nativeQuery = true)
    StudentProfileOtp findByOtpAndToken(@Param("otp") final int otp, @Param("token") final String token);

    /**
     * Only rows from the last ten days count, measured from midnight today: run on the 20th, rows
     * dated the 10th onward match.
     */
    @Query(
            value = "SELECT * FROM student_profile_otp WHERE status = :status AND created_date >= DATE_ADD(CURDATE(), INTERVAL -10 DAY)",
            nativeQuery = true)
    List<StudentProfileOtp> findByStatus(@Param("status") final String status);

    @Modifying
    @Transactional
    @Query(
            value = "DELETE FROM student_profile_otp WHERE account_id = ?1",
            nativeQuery = true
    )
    void deleteByAccountId(final long accountId);

    @Query(
            value = "SELECT * FROM student_profile_otp WHERE account_id IN(?1)",
            nativeQuery = true
    )
    List<StudentProfileOtp> findByAccountIds(final List<Long> accountIds);

    /**
     * The list is bound into IN(...), so one statement removes the rows for every listed account.
     */
    @Modifying
    @Transactional
    @Query(
            value = "DELETE FROM student_profile_otp WHERE account_id IN(?1)",
            nativeQuery = true
    )
    void deleteByAccountIds(final List<Long> accountIds);

}
