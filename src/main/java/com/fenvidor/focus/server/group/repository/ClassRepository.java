/*
 * Spring Data JPA repository for the class table, written entirely as native SQL keyed by
 * instructor, school, class id, class name or the clever_id column. Finders return either Class
 * entities or ClassView and StudentView projections built from the rows, and one bulk method
 * deletes classes by a list of ids.
 */
package com.fenvidor.focus.server.group.repository;

import com.fenvidor.focus.server.group.entity.Class;
import com.fenvidor.focus.server.group.view.ClassView;
import com.fenvidor.focus.server.student.view.StudentView;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
public interface ClassRepository extends JpaRepository<Class, Long> {

    /**
     * Positional ?1 binds the first method argument; an instructor with no classes yields an empty
     * list.
     */
    @Query(value = "SELECT * FROM class WHERE instructor_id = ?1", nativeQuery = true)
    List<Class> findByInstructorId(Long instructor_id);

    /**
     * Same rows as findByInstructorId, mapped onto ClassView instead of the entity.
     */
    @Query(value = "SELECT * FROM class WHERE instructor_id = ?1" + "", nativeQuery = true)
    List<ClassView> findClassViewsByInstructorId(Long instructor_id);

    /**
     * Single-result query: yields null when no row matches, and the call fails if more than one
     * row matches.
     */
    @Query(value = "SELECT * FROM class WHERE class_name = ?1 AND instructor_id = ?2", nativeQuery = true)
    Class findByClassNameAndInstructorId(String class_name, Long instructor_id);

    /**
     * The bound name is wrapped in % wildcards, so an argument "math" matches any class name
     * containing it; only the id column is selected.
     */
    @Query(value = "SELECT class_id FROM class WHERE class_name LIKE %?1%", nativeQuery = true)
    List<BigInteger> findClassIdsWhereClassNameLike(String class_name);

    @Query(value = "SELECT * FROM class WHERE class_id = ?1", nativeQuery = true)
    Class findByClassId(long class_id);

    @Query(value = "SELECT * FROM class WHERE class_id = ?1" + "", nativeQuery = true)
    ClassView findClassViewByClassId(long class_id);

    /**
     * Reads student rows, not class rows: the subquery gathers the student ids linked to the class
     * in the student_class join table.
     */
    @Query(value = "SELECT * FROM student WHERE student_id IN(SELECT student_id FROM student_class WHERE class_id = ?1)", nativeQuery = true)
    List<StudentView> findStudentViewsByClassId(long class_id);

    @Query(value = "SELECT * FROM class WHERE class_id = ?1"
            + " AND instructor_id = ?2", nativeQuery = true)
    Class findByClassIdAndInstructorId(long class_id, long instructor_id);

    /**
     * The id list expands into the IN clause; rows come back sorted by ascending class_id, not in
     * the order of the given list.
     */
    @Query(value = "SELECT * FROM class WHERE class_id IN(?1) ORDER BY class_id ASC", nativeQuery = true)
    List<Class> findByClassIds(List<Long> class_ids);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM class WHERE class_id IN(?1)", nativeQuery = true)
    void deleteByClassIds(List<Long> class_ids);

    @Query(value = "SELECT * FROM class WHERE school_id = ?1", nativeQuery = true)
    List<Class> findBySchoolId(long school_id);

    @Query(value = "SELECT * FROM class WHERE school_id = ?1" + "", nativeQuery = true)
    List<ClassView> findClassViewsBySchoolId(long school_id);

    /**
     * Matches on the clever_id column; yields null when no class carries that id.
     */
    @Query(value = "SELECT * FROM class WHERE clever_id = ?1", nativeQuery = true)
    Class findByCleverId(String clever_section_id);

    /**
     * Classes a student belongs to, found through the student_class join table and returned as a
     * LinkedList of views.
     */
    @Query(value = "SELECT * FROM class cl WHERE class_id IN(SELECT class_id FROM student_class st_cl WHERE st_cl.student_id = ?1 ORDER BY cl.class_id ASC)", nativeQuery = true)
    LinkedList<ClassView> findClassViewByStudentId(long student_id);

}
