/*
 * Writes and reads standard change log rows through the JPA repository. Saving builds a fresh
 * entity from the three ids and stamps it with the current time. Reading looks a row up by id and
 * fails when it is absent.
 */
package com.fenvidor.focus.server.studentstandardlog.service;

import com.fenvidor.focus.server.studentstandardlog.entity.StudentStandardLogEntity;
import com.fenvidor.focus.server.studentstandardlog.repository.StudentStandardLogRepository;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class StudentStandardLogServiceImpl implements StudentStandardLogService {

  private final StudentStandardLogRepository studentStandardLogRepository;

  public StudentStandardLogServiceImpl(StudentStandardLogRepository studentStandardLogRepository) {
    this.studentStandardLogRepository = studentStandardLogRepository;
  }

  @Override
  public void saveStudentStandardLog(Long studentId, Long oldStandardId, Long newStandardId) {
    StudentStandardLogEntity logEntity = new StudentStandardLogEntity();
    logEntity.setStudent_id(studentId);
    logEntity.setOld_standard_id(oldStandardId);
    logEntity.setNew_standard_id(newStandardId);
    // The timestamp comes from the server clock at save time, not from the caller.
    logEntity.setChange_time_stamp(new Date());
    studentStandardLogRepository.save(logEntity);
  }

  @Override
  public StudentStandardLogEntity getStudentStandardLogById(Long id) {
    // A missing id ends in a RuntimeException carrying that id, so callers never receive null.
    return studentStandardLogRepository
        .findById(id)
        .orElseThrow(() -> new RuntimeException("StudentStandardLog not found for id: " + id));
  }


}
