/*
 * Native-SQL lookups and bulk deletes on the shorten_url table, keyed by short link or by the
 * student_profile_otp_id a row belongs to.
 */
package com.fenvidor.focus.server.shortenurl.repository;

import com.fenvidor.focus.server.shortenurl.entity.ShortenUrl;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface ShortenUrlRepository extends JpaRepository<ShortenUrl, Long> {
  /**
   * Returns a single entity, so no match gives null, and more than one match makes Spring Data
   * throw rather than pick one.
   */
  @Query(value="SELECT * FROM shorten_url WHERE short_link = ?1", nativeQuery=true)
  ShortenUrl findByShortLink(String shortLink);
  
  @Query(value = "SELECT * FROM shorten_url WHERE student_profile_otp_id = ?1", nativeQuery = true)
	List<ShortenUrl> findByStudentProfileOtpId(long student_profile_otp_id);
  
  /**
   * Removes every row of one student_profile_otp_id in a single statement, without loading the
   * entities first.
   */
  @Transactional
	@Modifying
	@Query(value = "DELETE FROM shorten_url WHERE student_profile_otp_id = ?1", nativeQuery = true)
	void deleteByStudentProfileOtpId(long student_profile_otp_id);
  

	/**
	 * Removes the rows for all listed ids in one statement, with the list expanded into the IN
	 * clause.
	 */
	@Transactional
	@Modifying
	@Query(value = "DELETE FROM shorten_url WHERE student_profile_otp_id IN(?1)", nativeQuery = true)
	void deleteByStudentProfileOtpIds(List<Long> student_profile_otp_ids);
}
