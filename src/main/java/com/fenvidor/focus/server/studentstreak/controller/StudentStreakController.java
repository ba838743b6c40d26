/*
 * REST endpoints under api/student-streak that return a student's streaks as StreakDTO lists,
 * always with status 200. The GET endpoint resolves the student from the Authorization token
 * through AuthService and then queries streaks for that student's id. The POST endpoint also takes
 * the token header, but it reads the student id from the request body and calls a different method
 * of the streak service. Cross-origin calls are allowed only from the one origin listed.
 */
package com.fenvidor.focus.server.studentstreak.controller;

import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.streak.dto.StreakDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.request.GetByStudentIdRequest;
import com.fenvidor.focus.server.studentstreak.service.StudentStreakService;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(
  origins = {
    "http://localhost:8383",

  }
)
@RestController
@RequestMapping("api/student-streak")
public class StudentStreakController {

  private final AuthService authService;
  private final StudentStreakService studentStreakService;

  public StudentStreakController(AuthService authService, StudentStreakService studentStreakService) {
    this.authService = authService;
    this.studentStreakService = studentStreakService;
  }

  @GetMapping("/get/streaks/for/student")
  public ResponseEntity<List<StreakDTO>> getBadgesForStudent(@RequestHeader("Authorization") String token) {
    // The student id comes from the token rather than from any request parameter, so this endpoint
    // returns the caller's own streaks.
    Student student = authService.isStudent(token);
    return new ResponseEntity<>(
      studentStreakService.getStudentStreaksByStudentId(student.getStudent_id()),
      HttpStatus.OK
    );
  }

  @PostMapping("/get-by-student-id")
  public ResponseEntity<List<StreakDTO>> getStreaksByStudentId(@RequestHeader("Authorization") String token, @RequestBody GetByStudentIdRequest request) {
    return new ResponseEntity<>(
      studentStreakService.getStreaksByStudentId(request.getStudent_id()),
      HttpStatus.OK
    );
  }
}
