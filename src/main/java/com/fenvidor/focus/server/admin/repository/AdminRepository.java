/*
 * Spring Data JPA repository for Admin entities keyed by Long, plus a username lookup.
 */
package com.fenvidor.focus.server.admin.repository;

import com.fenvidor.focus.server.admin.entity.Admin;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface AdminRepository extends JpaRepository<Admin, Long> {
    /**
     * Native SQL on the admin table. Spring Data returns null when no row matches and raises an
     * error if several rows share the username.
     */
    @Query(value = "SELECT * FROM admin WHERE username = ?1", nativeQuery = true)
    Admin findByUserName(String username);
}
