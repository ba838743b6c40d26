/*
 * Declares lookups, bulk deletes and an insert over links between student ids and group ids;
 * addGroupByStudentId returns the student's group ids after adding one.
 */
package com.fenvidor.focus.server.studentgroup.repository;

import java.util.List;

public interface StudentGroupRepository {
	
    List<Long> findStudentIdsByGroupIds(List<Long> group_ids);
    
    List<Long> findStudentIdsByGroupId(long group_id);
    
    void removeAllGroupsByStudentIds(List<Long> student_ids);
    
    void removeByGroupIds(List<Long> group_ids);
    
    List<Long> addGroupByStudentId(long student_id, long group_id);
}
