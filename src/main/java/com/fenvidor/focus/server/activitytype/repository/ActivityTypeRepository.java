/*
 * Spring Data JPA repository for ActivityType entities keyed by Long, offering only the inherited
 * CRUD and paging methods.
 */
package com.fenvidor.focus.server.activitytype.repository;

import com.fenvidor.focus.server.activitytype.entity.ActivityType;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ActivityTypeRepository extends JpaRepository<ActivityType, Long> {
}
