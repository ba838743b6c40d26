/*
 * Exposes REST endpoints through which an instructor, identified by the Authorization header,
 * works with students shared between colleagues. Each handler first resolves the calling
 * instructor with authService.isInstructor. It then delegates to SharedYouthService for colleague
 * and sharing data and to StudentService for student lookups and searches. MessageService supplies
 * the text of NOT_FOUND errors. The controller keeps no state beyond the injected services, so the
 * handlers need no particular call order.
 */
package com.fenvidor.focus.server.sharedyouth.controller;

import com.fenvidor.focus.server.auth.model.Status;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.sharedyouth.entity.SharedYouth;
import com.fenvidor.focus.server.sharedyouth.request.GetColleagueInstructorsRequest;
import com.fenvidor.focus.server.sharedyouth.request.ShareStudentWithInstructorsRequest;
import com.fenvidor.focus.server.sharedyouth.service.SharedYouthService;
import com.fenvidor.focus.server.sharedyouth.wrapper.GetColleagueInstructorWrapper;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.request.SearchStudentRequest;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.student.wrapper.StudentClassWrapper;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

/**
 * Browsers may call these endpoints cross-origin only from the single origin listed here.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/sharedyouth")
public class SharedYouthController {
    private final AuthService authService;
    private final SharedYouthService sharedYouthService;
    private final StudentService studentService;
    private final MessageService messageService;

    public SharedYouthController(AuthService authService, SharedYouthService sharedYouthService, StudentService studentService, MessageService messageService) {
        this.authService = authService;
        this.sharedYouthService = sharedYouthService;
        this.studentService = studentService;
        this.messageService = messageService;
    }

    @PostMapping("/get/colleague/instructors")
    public @ResponseBody ResponseEntity<List<GetColleagueInstructorWrapper>> getColleagueInstructors(@RequestHeader("Authorization") String token, @RequestBody GetColleagueInstructorsRequest request) {
        // The calling instructor's id is the one whose colleagues are listed.
        Instructor instructor = authService.isInstructor(token);

        List<Instructor> instructors = sharedYouthService.getColleagueInstructorsByInstructorId(instructor.getInstructor_id());
        // Each colleague becomes one wrapper whose flag says whether the request's student is
        // already shared with them. This makes one isStudentSharedWithInstructor call per
        // colleague, so three colleagues mean three lookups.
        List<GetColleagueInstructorWrapper> getColleagueInstructorWrappers = instructors.stream().
                map(i -> new GetColleagueInstructorWrapper(i.getFirst_name(), i.getLast_name(),
                        i.getInstructor_id(), sharedYouthService.isStudentSharedWithInstructor(request.getStudent_id(), i.getInstructor_id()))).
                collect(Collectors.toList());
        return new ResponseEntity<>(getColleagueInstructorWrappers, HttpStatus.OK);
    }

    @PostMapping("/share/student/with/instructors")
    public @ResponseBody ResponseEntity<List<SharedYouth>> shareStudentWithInstructors(@RequestHeader("Authorization") String token, @RequestBody ShareStudentWithInstructorsRequest request) {
        Instructor instructor = authService.isInstructor(token);
        // A null student_id in the request throws NullPointerException from longValue before any
        // lookup.
        Student student = studentService.getStudentById(request.getStudent_id().longValue());
        // A missing student and a student owned by a different instructor both get the same
        // NOT_FOUND response. Objects.equals keeps the comparison from throwing when either
        // instructor id is null.
        if (student == null || !Objects.equals(student.getInstructor_id(), instructor.getInstructor_id()))
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.student.is.not.found"));

        // The response body is the list of SharedYouth records that the service returns for the
        // given instructor ids.
        return new ResponseEntity<>(sharedYouthService.shareStudentWithInstructors(request.getStudent_id().longValue(), request.getInstructor_ids()), HttpStatus.OK);
    }

    @PostMapping("/search/students/by/instructor/and/demographic")
    public ResponseEntity<List<StudentClassWrapper>> searchStudentByInstructorAndDemographic(@RequestHeader("Authorization") String token, @RequestBody SearchStudentRequest searchStudentRequest) {
        Instructor i = authService.isInstructor(token);
        // A null instructor yields NOT_FOUND with the localized "instructor not found" message.
        if (i == null) throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.instructor.is.not.found"));

        // Gathers the ids of every student shared with this instructor; these ids bound the
        // demographic search below.
        List<Long> studentIds = sharedYouthService.getSharedYouthByInstructorId(i.getInstructor_id()).stream().map(SharedYouth::getStudent_id).collect(Collectors.toList());
        List<StudentClassWrapper> list = new ArrayList<>();
        // With no shared students, the handler returns an empty list straight away and never runs
        // the search.
        if (AppUtils.isNullOrEmpty(studentIds)) return new ResponseEntity<>(list, HttpStatus.OK);

        for (Student s : studentService.searchStudentByDemographicAndIds(searchStudentRequest, studentIds)) {
            // Students with no status or a PENDING status are left out. For example, a shared
            // student who is still PENDING matches the search but does not appear in the response.
            if (s.getStatus() == null || s.getStatus() == Status.PENDING)
                continue;

            // Each wrapper carries only the student; no class data is set here.
            StudentClassWrapper w = new StudentClassWrapper();
            w.setStudent(s);

            list.add(w);
        }

        return new ResponseEntity<>(list, HttpStatus.OK);
    }
}
