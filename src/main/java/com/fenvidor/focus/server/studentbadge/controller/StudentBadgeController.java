/*
 * Serves the student-badge HTTP endpoints under api/student-badge and hands all storage to
 * StudentBadgeService. The two assignment endpoints look up the Authorization token through
 * AuthService as both an instructor and a parent, and reject the call with 401 when neither
 * matches. Otherwise they pass the caller's id, role and trimmed full name to the service,
 * together with the badge fields from the body. They reply with a localized confirmation from
 * MessageService, choosing a singular or plural key by the number of targets. The two read
 * endpoints return the Badge list for a student whose id comes from the token or from the body.
 */
package com.fenvidor.focus.server.studentbadge.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.badge.entity.Badge;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.request.GetByStudentIdRequest;
import com.fenvidor.focus.server.studentbadge.model.AssignedByType;
import com.fenvidor.focus.server.studentbadge.request.AssignBadgeToClassesRequest;
import com.fenvidor.focus.server.studentbadge.request.AssignBadgeToStudentsRequest;
import com.fenvidor.focus.server.studentbadge.service.StudentBadgeService;

import java.util.List;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/student-badge")
public class StudentBadgeController {
    private final AuthService authService;
    private final MessageService messageService;
    private final StudentBadgeService studentBadgeService;

    public StudentBadgeController(AuthService authService,
                                  MessageService messageService,
                                  StudentBadgeService studentBadgeService) {
        this.authService = authService;
        this.messageService = messageService;
        this.studentBadgeService = studentBadgeService;
    }

    /**
     * Assigns one badge, with its English and _es title and description, to every student id in
     * the body; the response holds only the confirmation message.
     */
    @PostMapping("/assign-badge-to-students")
    public @ResponseBody
    ResponseEntity<Message> assignBadgeToStudents(@RequestHeader("Authorization") String token,
                                                  @RequestBody AssignBadgeToStudentsRequest request) {
        Message message = null;
        Instructor instructor = authService.getInstructorByToken(token);
        Parent parent = authService.getParentByToken(token);
        // Both lookups use the same token, and the request continues when at least one of them
        // finds an account.
        if (instructor == null && parent == null) {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED);
        }
        // These defaults are always overwritten below, because at this point at least one of
        // instructor and parent is non-null.
        long assigned_by_id = 0;
        AssignedByType assigned_by_type = null;
        String name = null;
        if (instructor != null) {
            assigned_by_id = instructor.getInstructor_id();
            assigned_by_type = AssignedByType.INSTRUCTOR;
            // The display name is the first and last names, each trimmed, joined by one space; for
            // example, "  X " and "Y  " give "X Y".
            name = instructor.getFirst_name().trim() + " " + instructor.getLast_name().trim();
        }
        // This runs after the instructor branch, so if a token resolved to both accounts, the
        // parent's id, role and name are the ones passed on.
        if (parent != null) {
            assigned_by_id = parent.getParent_id();
            assigned_by_type = AssignedByType.PARENT;
            name = parent.getFirst_name().trim() + " " + parent.getLast_name().trim();
        }
        studentBadgeService.assignBadgeToStudents(request.getStudent_ids(),
                assigned_by_type, assigned_by_id,
                name,
                request.getBadge_id(),
                request.getTitle(),
                request.getTitle_es(),
                request.getDescription(),
                request.getDescription_es());
        // More than one id selects the plural key, while exactly one id or an empty list selects
        // the singular key; for example, three ids give assigned.to.students.
        if (request.getStudent_ids().size() > 1) {
            message = new Message(messageService.getMessage("assigned.to.students"));
        } else {
            message = new Message(messageService.getMessage("assigned.to.student"));
        }
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    /**
     * Follows the same flow as assignBadgeToStudents, but the body carries class ids, which go to
     * assignBadgeToClasses.
     */
    @PostMapping("/assign-badge-to-groups")
    public @ResponseBody
    ResponseEntity<Message> assignBadgeToGroups(@RequestHeader("Authorization") String token,
                                                @RequestBody AssignBadgeToClassesRequest request) {
        Message message = null;
        Instructor instructor = authService.getInstructorByToken(token);
        Parent parent = authService.getParentByToken(token);
        if (instructor == null && parent == null) {
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED);
        }
        AssignedByType assigned_by_type = null;
        long assigned_by_id = 0;
        String name = null;
        if (instructor != null) {
            assigned_by_type = AssignedByType.INSTRUCTOR;
            assigned_by_id = instructor.getInstructor_id();
            name = instructor.getFirst_name().trim() + " " + instructor.getLast_name().trim();
        }
        if (parent != null) {
            assigned_by_type = AssignedByType.PARENT;
            assigned_by_id = parent.getParent_id();
            name = parent.getFirst_name().trim() + " " + parent.getLast_name().trim();
        }
        studentBadgeService.assignBadgeToClasses(request.getClass_ids(), assigned_by_type, assigned_by_id, name,
                request.getBadge_id(), request.getTitle(), request.getTitle_es(),
                request.getDescription(), request.getDescription_es());
        // The key is chosen the same way: two or more class ids give assigned.to.groups, and
        // anything else gives assigned.to.group.
        if (request.getClass_ids().size() > 1) {
            message = new Message(messageService.getMessage("assigned.to.groups"));
        } else {
            message = new Message(messageService.getMessage("assigned.to.group"));
        }
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    /**
     * The student id comes from the account behind the token, not from the request.
     */
    @GetMapping("/get/badges/for/student")
    public ResponseEntity<List<Badge>> getBadgesForStudent(@RequestHeader("Authorization") String token) {
        Student student = authService.isStudent(token);
        return new ResponseEntity<>(
                studentBadgeService.getStudentBadgeByStudentId(student.getStudent_id()),
                HttpStatus.OK
        );
    }

    /**
     * Reads the student id from a POST body and returns the same Badge list shape as the
     * token-based route.
     */
    @PostMapping("/get-by-student-id")
    public ResponseEntity<List<Badge>> getByStudentId(@RequestHeader("Authorization") String token,
                                                      @RequestBody GetByStudentIdRequest request) {
        return new ResponseEntity<>(
                studentBadgeService.getByStudentId(request.getStudent_id()),
                HttpStatus.OK
        );
    }
}
