/*
 * Spring Data JPA repository for the standard table, with each query written as native SQL. Some
 * methods map rows to the Standard entity and others to StandardView. Single-result methods return
 * null when no row matches.
 */
package com.fenvidor.focus.server.standard.repository;

import com.fenvidor.focus.server.standard.entity.Standard;
import com.fenvidor.focus.server.standard.view.StandardView;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface StandardJPARepository extends JpaRepository<Standard,Long> {
    @Query(value = "SELECT * FROM standard WHERE standard_id = ?1",nativeQuery = true)
    Standard findByStandardId(Long standardId);
    @Query(value = "SELECT * FROM standard WHERE standard_id = ?1",nativeQuery = true)
    StandardView findStandardViewByStandardId(Long standardId);
    @Query(value = "SELECT * FROM standard WHERE standard_name = ?1",nativeQuery = true)
    Standard findByStandardName(String standardName);
    @Query(value = "SELECT * FROM standard ORDER BY standard_id ASC", nativeQuery = true)
    List<Standard> findAllOrderByStandardIdASC();
    @Query(value = "SELECT * FROM standard WHERE grade_id = ?1 ORDER BY standard_id ASC", nativeQuery = true)
    List<StandardView> findAllByGradeIdOrderByStandardIdASC(Long gradeId);
    /**
     * The subquery collects the standard ids linked to the instructor in instructor_standard;
     * because IN tests membership, duplicate link rows still yield each standard once.
     */
    @Query(value = "SELECT * FROM standard st WHERE st.standard_id IN(SELECT in_st.standard_id FROM instructor_standard in_st WHERE in_st.instructor_id = ?1) ORDER BY standard_id ASC", nativeQuery = true)
    List<StandardView> findAllByInstructorIdOrderByStandardIdASC(Long instructorId);
}
