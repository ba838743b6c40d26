/*
 * Bulk deletion contract for classes and for students, each given as id lists.
 */
package com.fenvidor.focus.server.group.service;

import java.util.List;

public interface ClassAndStudentService {

	void deleteClassesByIds(List<Long> class_ids);

	void deleteStudentsByIds(List<Long> student_ids);
	
}
