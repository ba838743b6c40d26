/*
 * Exposes SOS request endpoints under api/sos-request, all as POST with JSON bodies, and delegates
 * the work to SOSRequestService. The create endpoint resolves the caller as a student from the
 * Authorization header and stores the request. It then sends a notification and emails the
 * instructor, parent and school, each email using the id of the stored request. The other
 * endpoints look up a request by its ask-for-help id, count unviewed requests for an instructor or
 * school, and return filtered pages of requests. They pass body fields straight to the service and
 * answer 200 OK.
 */
package com.fenvidor.focus.server.sosrequest.controller;

import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.sosrequest.dto.SOSRequestDTO;
import com.fenvidor.focus.server.sosrequest.request.GetSOSRequestByAskForHelpId;
import com.fenvidor.focus.server.sosrequest.request.GetSOSRequestByInstructorIdRequest;
import com.fenvidor.focus.server.sosrequest.request.GetSOSRequestBySchoolIdAndStudentDemographicsRequest;
import com.fenvidor.focus.server.sosrequest.request.GetSOSRequestNotViewedCountByInstructorIdRequest;
import com.fenvidor.focus.server.sosrequest.request.GetSOSRequestNotViewedCountBySchoolIdRequest;
import com.fenvidor.focus.server.sosrequest.request.SubmitSOSRequestRequest;
import com.fenvidor.focus.server.sosrequest.response.GetSOSRequestNotViewedCountByInstructorIdResponse;
import com.fenvidor.focus.server.sosrequest.response.GetSOSRequestNotViewedCountBySchoolIdResponse;
import com.fenvidor.focus.server.sosrequest.service.SOSRequestService;
import com.fenvidor.focus.server.sosrequest.wrapper.SOSRequestForInstructorWrapper;
import com.fenvidor.focus.server.sosrequest.wrapper.SOSRequestWrapper;
import com.fenvidor.focus.server.student.entity.Student;

import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Browsers may call these endpoints cross-origin only from the one origin listed, and Spring's
 * CORS handling refuses other origins.
 */
@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping(value = "api/sos-request")
public class SOSRequestController {

    /**
     * Turns the Authorization header value into a Student for the create endpoint; the other
     * endpoints do not use it.
     */
    private final AuthService authService;

    private final SOSRequestService sosRequestService;

    public SOSRequestController(AuthService authService, SOSRequestService sosRequestService) {
        this.authService = authService;
        this.sosRequestService = sosRequestService;
    }

    /**
     * Order matters: the request must be created first, because every email needs the
     * sos_request_id from the returned wrapper. The notification and emails run after create has
     * returned, so a failure in one of them propagates out of this method and the later emails are
     * not sent.
     */
    @PostMapping(value = "/create")
    public ResponseEntity<SOSRequestWrapper> create(@RequestHeader("Authorization") String token,
                                                    @RequestBody SubmitSOSRequestRequest request) {
        // This is the language code of the locale bound to the current request thread, and it is
        // passed to every email call.
        String language = LocaleContextHolder.getLocale().getLanguage();
        System.out.println(language);
        // The token is resolved before anything is stored, and the returned Student supplies the
        // ids, names and relations used below.
        Student student = authService.isStudent(token);
        SOSRequestWrapper sosRequestWrapper = sosRequestService.create(
                student.getStudent_id(),
                request.getMood_update_id(),
                request.getAnswers(), token);
        sosRequestService.sendSOSNotification(student.getStudent_id(), token);
        // The instructor and parent are optional, and a null relation skips that email. The name
        // sent is the first and last name joined by one space, so first "A" and last "B" give "A
        // B".
        if (student.getInstructor() != null)
            sosRequestService.setSOSEmailToInstructor(student.getInstructor().getAccount_id(), student.getFirst_name() + " " + student.getLast_name(), student.getStandard().getStandard_name(), sosRequestWrapper.getRequest().getSos_request_id(), language, token);
        if (student.getParent() != null)
            sosRequestService.setSOSEmailToParent(student.getParent().getAccount_id(), student.getParent().getEmail(), student.getFirst_name() + " " + student.getLast_name(), student.getStandard().getStandard_name(), sosRequestWrapper.getRequest().getSos_request_id(), language, token);
        // The school email has no null check, so the student's school and standard must be
        // present. This email is attempted on every create that gets this far.
        sosRequestService.setSOSEmailToOrganization(student.getSchool().getAccount_id(), student.getFirst_name() + " " + student.getLast_name(), student.getStandard().getStandard_name(), sosRequestWrapper.getRequest().getSos_request_id(), language, token);
        // Answers 201 Created with the wrapper exactly as the service returned it.
        return new ResponseEntity<>(sosRequestWrapper, HttpStatus.CREATED);
    }

    /**
     * This read endpoint takes its id in the body, reads no token, and returns the service's DTO
     * with 200.
     */
    @PostMapping(value = "/get-sos-request-by-ask-for-help-id")
    public ResponseEntity<SOSRequestDTO> getSOSRequestByAskForHelpId(@RequestBody GetSOSRequestByAskForHelpId request) {
        return new ResponseEntity<>(
                sosRequestService.getSOSRequestByAskForHelpId(request.getAsk_for_help_id()),
                HttpStatus.OK
        );

    }

    /**
     * The service's count is wrapped in a response object, so the body is an object with a
     * sos_request_not_viewed_count field rather than a bare number.
     */
    @PostMapping(value = "/get-sos-request-not-viewed-count-by-instructor-id")
    public ResponseEntity<GetSOSRequestNotViewedCountByInstructorIdResponse> getSOSRequestNotViewedCountByInstructorId(
            @RequestBody GetSOSRequestNotViewedCountByInstructorIdRequest request
    ) {
        return new ResponseEntity<>(
                GetSOSRequestNotViewedCountByInstructorIdResponse.builder()
                        .sos_request_not_viewed_count(sosRequestService.getSOSRequestNotViewedCountByInstructorId(request.getInstructor_id()))
                        .build(),
                HttpStatus.OK
        );

    }

    /**
     * Same shape as the instructor count, but keyed by school_id.
     */
    @PostMapping(value = "/get-sos-request-not-viewed-count-by-school-id")
    public ResponseEntity<GetSOSRequestNotViewedCountBySchoolIdResponse> getSOSRequestNotViewedCountBySchoolId(
            @RequestBody GetSOSRequestNotViewedCountBySchoolIdRequest request
    ) {
        return new ResponseEntity<>(
                GetSOSRequestNotViewedCountBySchoolIdResponse.builder()
                        .sos_request_not_viewed_count(sosRequestService.getSOSRequestNotViewedCountBySchoolId(request.getSchool_id()))
                        .build(),
                HttpStatus.OK
        );

    }

    /**
     * Passes every body field to the service in the service's parameter order. Paging, sorting,
     * name and date filtering all happen there, and the resulting page is returned unchanged.
     */
    @PostMapping(value = "/get-sos-requests-by-instructor-id")
    public ResponseEntity<Page<SOSRequestForInstructorWrapper>> getSOSRequestByInstructorId(
            @RequestBody GetSOSRequestByInstructorIdRequest request
    ) {
        return new ResponseEntity<>(
                sosRequestService
                        .getSOSRequestByInstructorId(
                                request.getInstructor_id(),
                                request.getName(),
                                request.getStudents_ids(),
                                request.getPageNo(),
                                request.getPageSize(),
                                request.getOrderBy(),
                                request.getSortBy(),
                                request.getFromDate(),
                                request.getToDate()
                        ),
                HttpStatus.OK
        );

    }

    /**
     * Works like the instructor listing but is scoped to a school and filtered by student
     * demographics. Genders, ages, ethnicity, grade ids and class ids are forwarded as received,
     * together with the name, paging, sorting and date range.
     */
    @PostMapping(value = "/get-sos-requests-by-school-id-and-student-demographics")
    public ResponseEntity<Page<SOSRequestForInstructorWrapper>> getSOSRequestBySchoolIdAndStudentDemographics(
            @RequestBody GetSOSRequestBySchoolIdAndStudentDemographicsRequest request
    ) {
        return new ResponseEntity<>(
                sosRequestService
                        .getSOSRequestBySchoolIdAndStudentDemographics(
                                request.getSchool_id(),
                                request.getName(),
                                request.getGenders(),
                                request.getAges(),
                                request.getEthnicity(),
                                request.getGradeIds(),
                                request.getClassIds(),
                                request.getPageNo(),
                                request.getPageSize(),
                                request.getOrderBy(),
                                request.getSortBy(),
                                request.getFromDate(),
                                request.getToDate()
                        ),
                HttpStatus.OK
        );

    }

}
