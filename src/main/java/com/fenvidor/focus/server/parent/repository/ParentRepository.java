/*
 * Spring Data repository for Parent rows, adding native SQL lookups by registration code, account,
 * parent id, corporate id and clever id, plus bulk delete and bulk notification-flag updates over
 * lists of parent ids.
 */
package com.fenvidor.focus.server.parent.repository;

import com.fenvidor.focus.server.parent.entity.Parent;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface ParentRepository extends JpaRepository<Parent, Long> {

	/**
	 * Single-result query: Spring Data returns null when no row matches and throws when more than
	 * one row matches.
	 */
	@Query(value = "SELECT * FROM parent WHERE registration_code = ?1", nativeQuery = true)
	Parent findByRegistrationCode(String registration_code);

	@Query(value = "SELECT * FROM parent WHERE account_id = ?1", nativeQuery = true)
	Parent findByAccountId(long account_id);

	@Query(value = "SELECT * FROM parent WHERE parent_id = ?1", nativeQuery = true)
	Parent findByParentId(long parent_id);

	@Query(value = "SELECT * FROM parent WHERE corporate_id = ?1", nativeQuery = true)
	List<Parent> findByCorporateId(long corporate_id);

	/**
	 * The list bound to ?1 is expanded into the IN clause, one value per id.
	 */
	@Query(value = "SELECT * FROM parent WHERE parent_id IN(?1)", nativeQuery = true)
	List<Parent> findByParentIds(List<Long> parent_ids);

	/**
	 * Bulk SQL skips the JPA entity lifecycle, so Parent objects already loaded in the persistence
	 * context keep their old state.
	 */
	@Modifying
	@Transactional
	@Query(value = "DELETE FROM parent WHERE parent_id IN(?1)", nativeQuery = true)
	void deleteByParentIds(List<Long> parent_ids);
	
	@Query(value = "SELECT * FROM parent WHERE clever_id = ?1", nativeQuery = true)
	Parent findByCleverId(String clever_id);
	
	/**
	 * Writes the same flag value, bound to ?2, to every listed parent in one statement.
	 */
	@Modifying
	@Transactional
	@Query(value = "UPDATE parent SET new_notifications = ?2 WHERE parent_id IN(?1)", nativeQuery = true)
	void updateNewNotifications(List<Long> parent_ids, boolean new_notifications);
}
