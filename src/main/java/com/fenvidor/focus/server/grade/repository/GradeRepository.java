/*
 * Spring Data JPA repository for Grade whose native SQL reads return GradeView results instead of
 * the entity.
 */
package com.fenvidor.focus.server.grade.repository;

import com.fenvidor.focus.server.grade.entity.Grade;
import com.fenvidor.focus.server.grade.view.GradeView;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface GradeRepository extends JpaRepository<Grade, Long> {

    /**
     * Returns null when no grade has that id.
     */
    @Query(
            value = "SELECT * FROM grade WHERE grade_id = ?1",
            nativeQuery = true
    )
    GradeView findByGradeId(Long grade_id);

    /**
     * Ascending id order gives callers a stable list order.
     */
    @Query(
            value = "SELECT * FROM grade ORDER BY grade_id ASC",
            nativeQuery = true
    )
    List<GradeView> getGradesOrderByGradeId();

    /**
     * Exact match on the name; returns null when none matches.
     */
    @Query(
            value = "SELECT * FROM grade WHERE grade_name = ?1",
            nativeQuery = true
    )
    GradeView findByGradeName(String grade_name);
}
