/*
 * Spring Data JPA repository for Avatar keyed by Long. It adds a native-SQL lookup by avatar_id to
 * the inherited CRUD methods.
 */
package com.fenvidor.focus.server.avatar.repository;

import com.fenvidor.focus.server.avatar.entity.Avatar;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface AvatarRepository extends JpaRepository<Avatar, Long> {
    /**
     * The method's first argument binds to ?1. When no row matches, the call yields null.
     */
    @Query(value = "SELECT * FROM avatar WHERE avatar_id = ?1", nativeQuery = true)
    Avatar findByAvatarId(Long avatar_id);
}
