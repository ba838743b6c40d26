/*
 * Looks up a gender by exact text with a native query; no match gives null, and more than one
 * match makes Spring Data throw.
 */
package com.fenvidor.focus.server.gender.repository;

import com.fenvidor.focus.server.gender.entity.Gender;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface GenderRepository extends JpaRepository<Gender, Long> {

    @Query(value = "SELECT * FROM gender WHERE gender = ?1", nativeQuery = true)
    Gender findByGender(String gender);
}
