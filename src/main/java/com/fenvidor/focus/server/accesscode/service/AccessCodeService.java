/*
 * Contract for reading, creating and updating access codes linked to a student, instructor and
 * parent. Entity-returning methods serve changes and saves, while the DTO-returning reads return
 * AccessCodeDTO views.
 */
package com.fenvidor.focus.server.accesscode.service;

import com.fenvidor.focus.server.accesscode.dto.AccessCodeDTO;
import com.fenvidor.focus.server.accesscode.entity.AccessCode;
import com.fenvidor.focus.server.auth.model.Status;

import java.util.List;

import org.springframework.data.domain.Page;

public interface AccessCodeService {
	AccessCode getAccessCodeByStudentAccountId(long account_id);

	AccessCode updateAccessCodeByAccountIdAndStatus(long account_id, Status status);

	AccessCode createAccessCode(long student_id, Status status);

	AccessCode getAccessCodeByStudentId(long student_id);

	/**
	 * status must name a Status constant, and only orderBy "desc" gives descending order; sortBy
	 * must be an AccessCode attribute name.
	 */
	Page<AccessCode> getAccessCodesByInstructorIdAndStatus(Long instructor_id, String status, Integer pageNo,
														   Integer pageSize, String sortBy, String orderBy);

	void saveAll(List<AccessCode> accessCodes);

	void save(AccessCode accessCode);

	List<AccessCodeDTO> getAll();

	AccessCodeDTO getById(long access_code_id);

	AccessCodeDTO getByStudentId(long student_id);

	void updateInstructorIdAndParentIdByStudentId(long instructor_id, long parent_id, long student_id);
}
