/*
 * Records a student's standard changes and reads a single logged change back by its id.
 */
package com.fenvidor.focus.server.studentstandardlog.service;

import com.fenvidor.focus.server.studentstandardlog.entity.StudentStandardLogEntity;

public interface StudentStandardLogService {
  void saveStudentStandardLog(Long studentId, Long oldStandardId, Long newStandardId);

  StudentStandardLogEntity getStudentStandardLogById(Long id);
}
