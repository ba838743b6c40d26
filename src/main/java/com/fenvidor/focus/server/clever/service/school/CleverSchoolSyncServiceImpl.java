/*
 * Refreshes one local school from Clever in a fixed order: load the school, find its district's
 * access token, fetch the Clever school, copy its name and address, save instructors, students and
 * sections one by one through CleverDataServiceImpl, then stamp and save the school and push a
 * notification. syncSchool runs this on a Spring async thread and returns at once, while
 * syncSchoolNonAsync runs it on the caller's thread. Any missing link before the fetching starts
 * ends the run with a ResponseStatusException before any field of the school is changed.
 */
package com.fenvidor.focus.server.clever.service.school;

import com.fenvidor.focus.server.clever.constant.CleverAppConstants;
import com.fenvidor.focus.server.clever.model.AccessToken;
import com.fenvidor.focus.server.clever.model.CleverInstructor;
import com.fenvidor.focus.server.clever.model.CleverSchool;
import com.fenvidor.focus.server.clever.model.CleverSection;
import com.fenvidor.focus.server.clever.model.CleverStudent;
import com.fenvidor.focus.server.clever.service.CleverService;
import com.fenvidor.focus.server.clever.service.data.CleverDataServiceImpl;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.district.repository.DistrictRepository;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.repository.SchoolRepository;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.websocket.service.RealTimeMessageService;

import java.util.Date;

import lombok.extern.slf4j.Slf4j;

import org.springframework.http.HttpStatus;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.server.ResponseStatusException;

/**
 * Like the district sync, for a school: takes name and address from its Clever school, then its
 * teachers (primary school only) and staff become instructors, its students students and its
 * sections classes, created or updated by CleverDataServiceImpl. Each public method runs in a
 * transaction when called through the Spring proxy.
 */
@Transactional
@Service
@Slf4j
public class CleverSchoolSyncServiceImpl implements CleverSchoolSyncService {

    private final SchoolRepository schoolRepository;
    private final DistrictRepository districtRepository;
    private final MessageService messageService;
    private final CleverService cleverService;
    private final CleverSchoolService cleverSchoolService;
    private final CleverDataServiceImpl cleverDataService;
    private final RealTimeMessageService realTimeMessageService;

    public CleverSchoolSyncServiceImpl(SchoolRepository schoolRepository, DistrictRepository districtRepository, MessageService messageService, CleverService cleverService, CleverSchoolService cleverSchoolService, CleverDataServiceImpl cleverDataService, RealTimeMessageService realTimeMessageService) {
        this.schoolRepository = schoolRepository;
        this.districtRepository = districtRepository;
        this.messageService = messageService;
        this.cleverService = cleverService;
        this.cleverSchoolService = cleverSchoolService;
        this.cleverDataService = cleverDataService;
        this.realTimeMessageService = realTimeMessageService;
    }

    /**
     * The caller gets no return value and no exception; because the method is void, a failure
     * thrown during the sync only reaches Spring's async exception handling and never the code
     * that called syncSchool.
     */
    @Override
    @Async
    public void syncSchool(long schoolId) {
        // A self-call, so the work stays on the async thread that invoked syncSchool.
        syncSchoolNonAsync(schoolId);
    }

    /**
     * Blocks until the whole sync ends; every guard below throws ResponseStatusException straight
     * to the caller, with 404 for a missing school or Clever school and 401 for a missing Clever
     * id or token.
     */
    @Override
    public void syncSchoolNonAsync(long schoolId) {
        log.info("Starting Thread School {} - Processing School {}", Thread.currentThread().getName(), schoolId);
        School school = schoolRepository.findBySchoolId(schoolId);
        if (school == null)
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("school.is.not.found"));
        if (AppUtils.isNullOrEmpty(school.getClever_id()))
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.school.has.no.clever.id"));
        // The token is the one of the school's district.
        District district = districtRepository.findByDistrictId(school.getDistrict_id());
        // A school whose district row is missing fails the same way as a district that has no
        // Clever id.
        if (district == null || AppUtils.isNullOrEmpty(district.getClever_id()))
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("district.has.no.clever.access"));
        AccessToken accessToken = cleverService.getAccessTokenByDistrictCleverId(district.getClever_id());
        if (accessToken == null)
            throw new ResponseStatusException(HttpStatus.UNAUTHORIZED, messageService.getMessage("the.district.has.no.valid.clever.id"));
        String token = accessToken.getAccess_token();
        CleverSchool cleverSchool = cleverSchoolService.getCleverSchoolById(token, school.getClever_id());
        if (cleverSchool == null)
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("the.school.s.clever.id.is.not.valid"));

        // Name and address are only set on the entity here and are saved with the sync stamp at
        // the end.
        school.setSchool_name(cleverSchool.getName());
        // A school without a location keeps its stored address. Example: address 12 Main St, city
        // Springfield, state IL and zip 62701 give 12 Main St, Springfield, IL 62701.
        if (cleverSchool.getLocation() != null)
            school.setAddress(cleverSchool.getLocation().getAddress() + ", " + cleverSchool.getLocation().getCity() + ", " + cleverSchool.getLocation().getState() + " " + cleverSchool.getLocation().getZip());
        // Teachers and staff first, so the sections find them.
        for (CleverInstructor teacher : cleverSchoolService.getCleverInstructorsByCleverSchool(token, school.getClever_id(),
                CleverAppConstants.INSTRUCTOR_LIMIT, null, null, CleverAppConstants.PRIMARY))
            cleverDataService.saveCleverInstructor(teacher, school);
        // Staff are saved as instructors through the same saveCleverInstructor call; unlike the
        // teacher call, no primary flag is passed.
        for (CleverInstructor staff : cleverSchoolService.getCleverStaffByCleverSchool(token, school.getClever_id(),
                CleverAppConstants.STAFF_LIMIT, null, null, null))
            cleverDataService.saveCleverInstructor(staff, school);
        // Each list comes from a single call given its limit constant and is saved item by item;
        // an exception from any save stops the run before the stamp below.
        for (CleverStudent student : cleverSchoolService.getCleverStudentsByCleverSchool(token, school.getClever_id(),
                CleverAppConstants.STUDENT_LIMIT, null, null, CleverAppConstants.PRIMARY))
            cleverDataService.saveCleverStudent(student, school);
        for (CleverSection section : cleverSchoolService.getCleverSectionsByCleverSchool(token, school.getClever_id(),
                CleverAppConstants.SECTIONS_LIMIT, null, null))
            cleverDataService.saveCleverSection(section, school);

        // Reached only when every save succeeded, so a failure earlier leaves sync_progressed and
        // last_sync unchanged and sends no notification.
        school.setSync_progressed(false);
        school.setLast_sync(new Date());
        schoolRepository.save(school);
        String message = messageService.getMessage("sync.completed.for.the.school");
        // Clients receive {"type":"NOTIFICATION","message":"<text>"} on the channel for this school
        // id.
        String json_message = "{\"type\":\"NOTIFICATION\",\"message\":\"" + message + "\"}";
        // The channel key is the local school id, not the Clever id.
        realTimeMessageService.sendMessage(school.getSchool_id(), json_message);
        log.info("Exiting Thread - Processing School {} completed", school.getSchool_id());
    }
}
