/*
 * Implements the repository with JdbcTemplate over the student_class table, where each row links a
 * student_id to a class_id that callers treat as a group id. List methods build an IN clause with
 * one ? placeholder per id and bind the ids as values; a null or empty list returns before any SQL
 * runs. Every method prints a failure's stack trace and rethrows it unchanged. addGroupByStudentId
 * inserts a row and then reads the student's groups back through findByStudentId.
 */
package com.fenvidor.focus.server.studentgroup.repository;

import com.fenvidor.focus.server.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class StudentGroupRepositoryImpl implements StudentGroupRepository {
	
	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Override
	public List<Long> findStudentIdsByGroupIds(List<Long> group_ids) {
		// With no ids, an IN() clause would be invalid SQL, so an empty list is returned without
		// querying.
		if (AppUtils.isNullOrEmpty(group_ids)) {
            return new ArrayList<>();  
        }
		
	    // For three ids this yields "?,?,?", giving IN(?,?,?) with the ids bound in list order.
	    String inSql = String.join(",", Collections.nCopies(group_ids.size(), "?"));
	    
	    // %S upper-cases the inserted text, which leaves the question marks and commas unchanged.
	    final String SQL = "SELECT DISTINCT(student_id) FROM student_class WHERE class_id IN(%S)";
	    
	    try {
	    	List<Long> studentIds = jdbcTemplate.query(
	    			String.format(SQL, inSql),
	                group_ids.toArray(), 
	                (rs, i) -> rs.getLong("student_id"));
			return studentIds;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	@Override
	public List<Long> findStudentIdsByGroupId(long group_id) {
	    final String SQL = "SELECT DISTINCT(student_id) FROM student_class WHERE class_id = ?";
	    
	    try {
	    	List<Long> studentIds = jdbcTemplate.query(
	                SQL,
	                (rs, i) -> rs.getLong("student_id"),
	                group_id);
			return studentIds;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}


	@Override
	public void removeAllGroupsByStudentIds(List<Long> student_ids) {
		// A null or empty list has nothing to delete, so no statement is sent.
		if (AppUtils.isNullOrEmpty(student_ids)) return;
		
	    String inSql = String.join(",", Collections.nCopies(student_ids.size(), "?"));
	    final String SQL = "DELETE FROM student_class WHERE student_id IN(%S)";
	    
	    try {
	    	jdbcTemplate.update(String.format(SQL, inSql),
	                student_ids.toArray());
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}


	@Override
	public void removeByGroupIds(List<Long> group_ids) {
		if (AppUtils.isNullOrEmpty(group_ids)) return;
		
	    String inSql = String.join(",", Collections.nCopies(group_ids.size(), "?"));
	    final String SQL = "DELETE FROM student_class WHERE class_id IN(%S)";
	    
	    try {
	    	jdbcTemplate.update(String.format(SQL, inSql),
	                group_ids.toArray());
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Returns group_ids of student
	 * 
	 */
	@Override
	public List<Long> addGroupByStudentId(long student_id, long group_id) {
		// Add group by student id
	    final String INSERT_SQL = "INSERT INTO student_class (student_id, class_id) VALUES (?,?)";
	    
	    try {
	    	// A failed insert is rethrown, so the read-back below runs only after a successful
	    	// insert.
	    	jdbcTemplate.update(INSERT_SQL, student_id, group_id);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	    
	    // Find all group_ids of student
		return findByStudentId(student_id);
	}
	
	/**
	 * Despite its name, the local list holds distinct class_id values, which are the student's
	 * groups.
	 */
	private List<Long> findByStudentId(long student_id) {
	    final String SQL = "SELECT DISTINCT(class_id) FROM student_class WHERE student_id = ?";
	    
	    try {
	    	List<Long> studentIds = jdbcTemplate.query(
	                SQL,
	                (rs, i) -> rs.getLong("class_id"),
	                student_id);
			return studentIds;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

}
