/*
 * Declares the student–group operations: finding students by groups, removing students' groups,
 * and adding one group to a student.
 */
package com.fenvidor.focus.server.studentgroup.service;

import java.util.List;

public interface StudentGroupService {

    List<Long> getStudentIdsByGroupIds(List<Long> group_ids);

    void removeAllGroupsByStudentIds(List<Long> student_ids);

    List<Long> addGroupByStudentId(final long student_id, final long group_id);

}
