/*
 * Spring Data JPA repository for Test entities with Long ids, using only the inherited CRUD
 * methods.
 */
package com.fenvidor.focus.server.test.repository;

import com.fenvidor.focus.server.test.entity.Test;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface TestRepository extends JpaRepository <Test, Long>{

}
