/*
 * Persists one row each time a student moves from one standard to another, keeping the old and new
 * standard ids and the moment of the change.
 */
package com.fenvidor.focus.server.studentstandardlog.entity;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "student_standard_log")
public class StudentStandardLogEntity {

  /**
   * The database assigns the id through an identity column, so it stays null until the entity is
   * saved.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Getter
  @Setter
  private Long student_standard_log_id;

  @Getter
  @Setter
  private Long student_id;

  @Getter
  @Setter
  private Long old_standard_id;

  @Getter
  @Setter
  private Long new_standard_id;

  @Getter
  @Setter
  private Date change_time_stamp;
}
