/*
 * Plain-SQL lookups of access code rows returned as DTOs, plus one update that sets the instructor
 * and parent on a student's row.
 */
package com.fenvidor.focus.server.accesscode.repository;

import com.fenvidor.focus.server.accesscode.dto.AccessCodeDTO;

import java.util.List;

public interface AccessCodeCoreRepository {

	AccessCodeDTO findById(long accessCodeId);

	AccessCodeDTO findByStudentId(long studentId);

	List<AccessCodeDTO> findAll();

	void updateInstructorIdAndParentIdByStudentId(long instructor_id, long parent_id, long student_id);

}
