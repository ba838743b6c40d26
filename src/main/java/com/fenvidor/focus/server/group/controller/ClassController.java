/*
 * Handles three POST endpoints under api/class, each of which reads the Authorization header
 * token. For a delete, the token is resolved to an instructor or to a list of schools, and the
 * class ids that caller owns are gathered. Only after every requested id is found among them is
 * the deletion handed to ClassAndStudentService. The other two endpoints pass the token to
 * AuthService and then call ClassService, wrapping the result or a localized MessageService text
 * in a Message.
 */
package com.fenvidor.focus.server.group.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.auth.request.NumberOfStudentsWhoDidClymbRequest;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.group.service.ClassAndStudentService;
import com.fenvidor.focus.server.group.service.ClassService;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.student.request.DeleteRequest;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.server.ResponseStatusException;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/class")
public class ClassController {

    @Autowired
    AuthService authService;

    @Autowired
    ClassAndStudentService classAndStudentService;

    @Autowired
    ClassService classService;

    @Autowired
    MessageService messageService;

    @PostMapping("/delete-by-ids")
    public ResponseEntity<Message> deleteByIds(@RequestHeader("Authorization") String token,
                                               @RequestBody DeleteRequest request) {
        // Both lookups always run, and the request is refused only when neither resolves, so a
        // token matching either a school or an instructor is enough.
        List<School> schools = authService.getSchoolByToken(token);
        Instructor instructor = authService.getInstructorByToken(token);
        if (AppUtils.isNullOrEmpty(schools) && instructor == null)
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED);

        // A null or empty id list is rejected before any class lookup, so nothing is queried or
        // deleted for it.
        if (AppUtils.isNullOrEmpty(request.getClassIds()))
            throw new ResponseStatusException(HttpStatus.NOT_FOUND,
                    messageService.getMessage("the.class.ids.should.not.be.empty"));
        // When an instructor is found, their classes alone are used and any schools are ignored;
        // otherwise the classes of every school are flattened into one id list, e.g. schools with
        // classes [1,2] and [5] give [1,2,5].
        List<Long> ownClassIds = (instructor != null ? classService.getClassesByInstructorId(instructor.getInstructor_id())
                : schools.stream().flatMap(school -> classService.getClassesBySchoolId(school.getSchool_id()).stream()).toList())
                .stream().map(com.fenvidor.focus.server.group.entity.Class::getClass_id).toList();
        // A single requested id outside the owned list fails the whole request before anything is
        // deleted; repeated ids still pass.
        if (!ownClassIds.containsAll(request.getClassIds()))
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.class.is.not.found"));

        classAndStudentService.deleteClassesByIds(request.getClassIds());
        var message = new Message(messageService.getMessage("the.group.is.deleted.successfully"));
        // The plural text depends only on list size, so [3,3] gets it even though it names one
        // class.
        if (request.getClassIds().size() > 1)
            message.setMessage(messageService.getMessage("the.groups.are.deleted.successfully"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/number-of-students-who-did-clymb")
    public ResponseEntity<Message> numberOfStudentsWhoDidClymb(@RequestHeader("Authorization") String token,
                                                               @RequestBody NumberOfStudentsWhoDidClymbRequest request) {
        // The result is not used, so this call stops the request only by throwing.
        authService.isAuthenticated(token);

        var message = new Message(classService.outOfStudentWhoLoggedBetween(request.getClass_id(), request.getFromDate(),
                request.getToDate(), request.getTimeZone()));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/sync-all-classes")
    public ResponseEntity<Message> syncAllClasses(@RequestHeader("Authorization") String token) {
        authService.isAuthenticated(token);
        classService.syncAllClasses();
        var message = new Message(messageService.getMessage("sync.in.progress"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }
}
