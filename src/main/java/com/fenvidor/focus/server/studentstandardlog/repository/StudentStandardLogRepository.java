/*
 * Spring Data JPA repository for standard change log rows keyed by their Long id, with only the
 * inherited CRUD methods.
 */
package com.fenvidor.focus.server.studentstandardlog.repository;

import com.fenvidor.focus.server.studentstandardlog.entity.StudentStandardLogEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface StudentStandardLogRepository extends JpaRepository<StudentStandardLogEntity, Long> {}
