/*
 * REST controller that maps each POST route to a single StudentService call. It unpacks the
 * request body into plain arguments and wraps the result in 200 OK. No route adds logic of its
 * own, so any error comes from the service and is turned into the CustomExceptionResponse body by
 * the exception handler.
 */
package com.fenvidor.focus.server.student.controller;

import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.dto.StudentDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.request.GetByStudentIdRequest;
import com.fenvidor.focus.server.student.request.GetStudentByInstructorIdAndStudentNameRequest;
import com.fenvidor.focus.server.student.request.GetStudentByInstructorRequest;
import com.fenvidor.focus.server.student.request.GetStudentIdsByDemographicsRequest;
import com.fenvidor.focus.server.student.request.GetStudentRequest;
import com.fenvidor.focus.server.student.request.GetStudentsByIdsRequest;
import com.fenvidor.focus.server.student.request.GetStudentsBySchoolIdRequest;
import com.fenvidor.focus.server.student.request.SetNewNotificationsRequest;
import com.fenvidor.focus.server.student.request.SetShouldForceSocioEmotionalAssessmentRequest;
import com.fenvidor.focus.server.student.service.StudentService;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

// Serves the routes client/StudentClient calls. Where the client has a plain and a token overload
// of one route, the Authorization header is optional here.
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("/api/student")
public class StudentController {

    /**
     * The only collaborator. Constructor injection lets the field be final.
     */
    private final StudentService studentService;

    public StudentController(StudentService studentService) {
        this.studentService = studentService;
    }

    /**
     * Returns the Student entity itself, so its Jackson annotations shape the JSON: school,
     * account and accessCode are left out, and parent appears without its students.
     */
    @PostMapping("/get-student-by-id")
    public ResponseEntity<Student> getStudentById(@RequestBody GetStudentRequest request) {
        return new ResponseEntity<>(studentService.getStudentById(request.getStudent_id()), HttpStatus.OK);
    }

    /**
     * Applies one flag value to every listed student id in a single service call.
     */
    @PostMapping("/set-new-notifications")
    public ResponseEntity<Void> setNewNotifications(@RequestHeader(value = "Authorization", required = false) String token, @RequestBody SetNewNotificationsRequest request) {
        studentService.setNewNotifications(request.getStudent_ids(), request.isNew_notifications());
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * The flag is read through an is-getter, so a body that omits it sets false for every listed
     * student.
     */
    @PostMapping("/set-should-force-socio-emotional-assessment")
    public ResponseEntity<Void> setShouldForceSocioEmotionalAssessment(@RequestBody SetShouldForceSocioEmotionalAssessmentRequest request) {
        studentService.setShouldForceSocioEmotionalAssessment(request.getStudent_ids(), request.isShould_force_socio_emotional_assessment());
        return new ResponseEntity<>(HttpStatus.OK);
    }

    /**
     * Returns ids only, not student rows.
     */
    @PostMapping("/get-student-ids-by-instructor-id")
    public ResponseEntity<List<Long>> getStudentIdsByInstructorId(@RequestBody GetStudentByInstructorRequest request) {
        return new ResponseEntity<>(studentService.getStudentIdsByInstructorId(request.getInstructor_id()), HttpStatus.OK);
    }

    /**
     * Ids only, like the instructor route above.
     */
    @PostMapping("/get-student-ids-by-school-id")
    public ResponseEntity<List<Long>> getStudentIdsBySchoolId(@RequestBody GetStudentsBySchoolIdRequest request) {
        return new ResponseEntity<>(studentService.getStudentIdsBySchoolId(request.getSchool_id()), HttpStatus.OK);
    }

    /**
     * Passes the seven filters in the order the service declares them; dates and paging are not
     * part of this route.
     */
    @PostMapping("/get-student-ids-by-student-demographics")
    public ResponseEntity<List<Long>> getStudentIdsByDemographics(@RequestBody GetStudentIdsByDemographicsRequest request) {
        return new ResponseEntity<>(studentService.getStudentIdsByDemographics(request.getSchool_id(), request.getName(), request.getGenders(),
                request.getAges(), request.getEthnicity(), request.getGradeIds(), request.getClassIds()), HttpStatus.OK);
    }

    /**
     * Maps a list of ids to StudentCoreDTO values rather than entities.
     */
    @PostMapping("/get-students-by-ids")
    public ResponseEntity<List<StudentCoreDTO>> getStudentsByIds(@RequestHeader(value = "Authorization", required = false) String token, @RequestBody GetStudentsByIdsRequest request) {
        return new ResponseEntity<>(studentService.getStudentsByIds(request.getIds()), HttpStatus.OK);
    }

    /**
     * Returns full StudentDTO values; the name matching itself is done by the service.
     */
    @PostMapping("/get-students-by-instructor-id-and-student-name")
    public ResponseEntity<List<StudentDTO>> getStudentByInstructorIdAndStudentName(@RequestBody GetStudentByInstructorIdAndStudentNameRequest request) {
        return new ResponseEntity<>(studentService.getStudentsByInstructorIdAndStudentName(request.getInstructor_id(), request.getStudent_name()), HttpStatus.OK);
    }

    /**
     * Takes the same kind of id as get-student-by-id but answers with a StudentCoreDTO instead of
     * the entity.
     */
    @PostMapping("/get-by-student-id")
    public ResponseEntity<StudentCoreDTO> getByStudentId(@RequestBody GetByStudentIdRequest request) {
        return new ResponseEntity<>(studentService.getByStudentId(request.getStudent_id()), HttpStatus.OK);
    }
}
