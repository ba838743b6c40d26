/*
 * Declares the SOS request operations: creating a request with its answers, finding a request
 * through its ask-for-help record, sending alert notifications and emails, counting unviewed
 * requests, and listing requests a page at a time for an instructor or for a school filtered by
 * student demographics.
 */
package com.fenvidor.focus.server.sosrequest.service;

import com.fenvidor.focus.server.sosrequest.dto.SOSRequestDTO;
import com.fenvidor.focus.server.sosrequest.request.SOSAnswerRequest;
import com.fenvidor.focus.server.sosrequest.wrapper.SOSRequestForInstructorWrapper;
import com.fenvidor.focus.server.sosrequest.wrapper.SOSRequestWrapper;

import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Page;

public interface SOSRequestService {

    /**
     * A mood_update_id above 0 also creates an ask-for-help record, and the answers are expanded
     * to one stored answer per selected option.
     */
    SOSRequestWrapper create(long student_id, long mood_update_id, List<SOSAnswerRequest> answers, String token);

    SOSRequestDTO getSOSRequestByAskForHelpId(long ask_for_help_id);

    void sendSOSNotification(long student_id, String token);

    void setSOSEmailToInstructor(long account_id, String student_name, String grade, long sos_request_id, String language, String token);

    void setSOSEmailToParent(long account_id, String email, String student_name, String standard_name, long sos_request_id, String language, String token);

    void setSOSEmailToOrganization(long account_id, String student_name, String grade, long sos_request_id, String language, String token);

    int getSOSRequestNotViewedCountByInstructorId(long instructor_id);

    /**
     * orderBy picks the direction ("desc" or anything else for ascending), and sortBy names the
     * sort property; rows on the returned page are marked viewed.
     */
    Page<SOSRequestForInstructorWrapper> getSOSRequestByInstructorId(long instructor_id, String name, List<Long> students_ids, Integer pageNo, Integer pageSize, String orderBy, String sortBy, Date from_date, Date to_date);

    int getSOSRequestNotViewedCountBySchoolId(long school_id);

    Page<SOSRequestForInstructorWrapper> getSOSRequestBySchoolIdAndStudentDemographics(long school_id, String name, List<String> genders, List<Integer> ages, List<String> ethnicity, List<Long> grade_ids, List<Long> class_ids,  Integer pageNo, Integer pageSize, String orderBy, String sortBy, Date from_date, Date to_date);
}
