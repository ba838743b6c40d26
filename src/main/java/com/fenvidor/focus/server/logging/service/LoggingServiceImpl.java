/*
 * Builds a log record for each request or response, tags it with the caller, and hands it to the
 * repository. Both save methods fill a builder with defaults. They then let getUserType turn the
 * authorization token into an account type and overwrite the user id on that same builder. Finally
 * they copy the text fields and pass them to create. The two methods differ only in the request
 * flag and which body they store. Both are marked @Async, so when called through the Spring proxy
 * with async support enabled, the write runs off the caller's thread.
 */
package com.fenvidor.focus.server.logging.service;

import com.fenvidor.focus.server.account.model.AccountType;
import com.fenvidor.focus.server.admin.entity.Admin;
import com.fenvidor.focus.server.auth.service.AuthService;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.logging.dto.LoggingDTO;
import com.fenvidor.focus.server.logging.repository.LoggingRepository;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.utils.AppUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class LoggingServiceImpl implements LoggingService {
    Logger logger = LoggerFactory.getLogger("LoggingServiceImpl");
    private final AuthService authService;
    private final LoggingRepository loggingRepository;

    public LoggingServiceImpl(AuthService authService, LoggingRepository loggingRepository) {
        this.authService = authService;
        this.loggingRepository = loggingRepository;
    }

    @Async
    @Override
    public void saveRequest(String authorization, String url, String method, Map<String, String> headers, Map<String, String> parameters,
                            String requestBody) {
        // Prints the executing thread's name, which shows whether the call actually left the
        // caller's thread.
        System.out.println("LoggingService saveRequest: " + Thread.currentThread().getName());
        LoggingDTO.LoggingDTOBuilder loggingDTOBuilder = LoggingDTO.builder();
        loggingDTOBuilder.logging_id(0L);
        // Zero means an unknown caller. It stays when the token is empty, when it matches no
        // account, or when it matches only a corporate account.
        loggingDTOBuilder.user_id(0L);
        // This must run after the default id is set, because getUserType overwrites user_id on
        // this builder when it finds a match.
        loggingDTOBuilder.user_type(getUserType(authorization,loggingDTOBuilder
        ));

        loggingDTOBuilder.is_request(true);
        loggingDTOBuilder.url(url);
        loggingDTOBuilder.method(method);
        // String concatenation turns each map into its toString text, and a null map into the text
        // "null" instead of failing.
        loggingDTOBuilder.headers(headers+"");
        loggingDTOBuilder.params(parameters+"");
        loggingDTOBuilder.req_resp(requestBody);
        loggingDTOBuilder.created_at(new Date());
        LoggingDTO loggingDTO = loggingDTOBuilder.build();
        loggingRepository.create(loggingDTO.getUser_type(),loggingDTO.getUser_id(),loggingDTO.is_request
                (),loggingDTO.getUrl(),loggingDTO.getMethod(),loggingDTO.getHeaders(),loggingDTO.getParams(),loggingDTO.getReq_resp());

    }

    @Async
    @Override
    public void saveResponse(String authorization, String url, String method, Map<String, String> headers, Map<String, String> parameters, String
            responseBody) {
        System.out.println("LoggingService saveResponse: " + Thread.currentThread().getName());
        LoggingDTO.LoggingDTOBuilder loggingDTOBuilder = LoggingDTO.builder();
        loggingDTOBuilder.logging_id(0L);
        loggingDTOBuilder.user_id(0L);
        loggingDTOBuilder.user_type(getUserType(authorization,loggingDTOBuilder
        ));

        // Same steps as saveRequest, except the flag marks a response and the response body is
        // stored.
        loggingDTOBuilder.is_request(false);
        loggingDTOBuilder.url(url);
        loggingDTOBuilder.method(method);
        loggingDTOBuilder.headers(headers+"");
        loggingDTOBuilder.params(parameters+"");
        loggingDTOBuilder.req_resp(responseBody);
        loggingDTOBuilder.created_at(new Date());
        LoggingDTO loggingDTO = loggingDTOBuilder.build();
        loggingRepository.create(loggingDTO.getUser_type(),loggingDTO.getUser_id(),loggingDTO.is_request
                (),loggingDTO.getUrl(),loggingDTO.getMethod(),loggingDTO.getHeaders(),loggingDTO.getParams(),loggingDTO.getReq_resp());

    }

    /**
     * Tries each account kind in a fixed order and returns the first one the token resolves to, as
     * the enum constant's name. As a side effect it writes that account's id into the builder.
     * Each kind is a separate authService call, so a parent token goes through six lookups before
     * it matches. It returns null and leaves the id untouched for a null or empty token, or for
     * one that no lookup recognises.
     */
    public String getUserType(String token, LoggingDTO.LoggingDTOBuilder loggingDTOBuilder) {

        if (!AppUtils.isNullOrEmpty(token)) {
            // get admin
            Admin admin = authService.getAdmin(token);
            if (admin != null) {
                loggingDTOBuilder.user_id(admin.getAdmin_id()); // set user_id logger dto
                return AccountType.ADMIN.name();
            }

            // get instructor
            Instructor instructor = authService.getInstructorByToken(token);
            if (instructor != null) {
                loggingDTOBuilder.user_id(instructor.getInstructor_id());// set user_id logger dto
                return AccountType.INSTRUCTOR.name();
            }

            // get student
            Student student = authService.getStudentByToken(token);
            if (student != null) {
                loggingDTOBuilder.user_id(student.getStudent_id());// set user_id logger dto
                return AccountType.STUDENT.name();
            }

            // get School
            List<School> schoolList = authService.getSchoolByToken(token);
            if (!AppUtils.isNullOrEmpty(schoolList)) {
                // A token can map to several schools; only the first school's account id is
                // recorded.
                loggingDTOBuilder.user_id(schoolList.get(0).getAccount_id());// set user_id logger dto
                return AccountType.SCHOOL.name();
            }


            // get district
            District district = authService.getDistrictByToken(token);
            if (district != null) {
                loggingDTOBuilder.user_id(district.getDistrict_id());// set user_id
                return AccountType.DISTRICT.name();
            }

            // get Parent
            Parent parent = authService.getParentByToken(token);
            if (parent != null) {
                loggingDTOBuilder.user_id(parent.getParent_id());// set user_id
                return AccountType.PARENT.name();
            }

            // get corporate
            Corporate corporate = authService.getCorporateByToken(token);
            if (corporate != null) {
                // No id is written for corporate accounts, so the record keeps user_id 0.
                return AccountType.CORPORATE.name();
            }
        }
        return null;
    }
}
