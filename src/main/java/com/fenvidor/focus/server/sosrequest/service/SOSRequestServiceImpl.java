/*
 * Coordinates SOS requests between the local repository and remote services for ask-for-help
 * records, answers, students, standards, accounts, notifications and email. create stores the
 * request, then its answers, then links the optional ask-for-help record back to it, so the
 * request id exists before anything refers to it. The notification and email methods are
 * fire-and-forget under Spring's @Async support. Counts and paged listings first resolve a set of
 * student ids through the student service and then query the repository. Listing a page also marks
 * its unviewed rows as viewed, using either the instructor flag or the separate school flag, and
 * builds a localized message for each row.
 */
package com.fenvidor.focus.server.sosrequest.service;

import static com.fenvidor.focus.server.language.Language.isSpanish;
import static com.fenvidor.focus.server.utils.AppUtils.isNullOrEmpty;

import com.fenvidor.focus.server.account.request.GetEmailByAccountIdRequest;
import com.fenvidor.focus.server.account.response.GetEmailByAccountIdResponse;
import com.fenvidor.focus.server.askforhelp.dto.AskForHelpDTO;
import com.fenvidor.focus.server.askforhelp.request.CreateAskForHelpRequest;
import com.fenvidor.focus.server.askforhelp.request.GetAskForHelpByIdRequest;
import com.fenvidor.focus.server.askforhelp.request.SetSOSRequestIdRequest;
import com.fenvidor.focus.server.client.AccountClient;
import com.fenvidor.focus.server.client.AskForHelpClient;
import com.fenvidor.focus.server.client.EmailClient;
import com.fenvidor.focus.server.client.NotificationClient;
import com.fenvidor.focus.server.client.SOSAnswerClient;
import com.fenvidor.focus.server.client.StandardClient;
import com.fenvidor.focus.server.client.StudentClient;
import com.fenvidor.focus.server.email.request.SendSOSAlertEmailRequest;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.notification.request.SOSAlertNotification;
import com.fenvidor.focus.server.sosanswer.dto.SOSAnswerDTO;
import com.fenvidor.focus.server.sosrequest.dto.SOSRequestDTO;
import com.fenvidor.focus.server.sosrequest.repository.SOSRequestRepository;
import com.fenvidor.focus.server.sosrequest.request.SOSAnswerRequest;
import com.fenvidor.focus.server.sosrequest.wrapper.SOSRequestForInstructorWrapper;
import com.fenvidor.focus.server.sosrequest.wrapper.SOSRequestWrapper;
import com.fenvidor.focus.server.standard.dto.StandardDTO;
import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.dto.StudentDTO;
import com.fenvidor.focus.server.student.request.GetStudentByInstructorIdAndStudentNameRequest;
import com.fenvidor.focus.server.student.request.GetStudentByInstructorRequest;
import com.fenvidor.focus.server.student.request.GetStudentIdsByDemographicsRequest;
import com.fenvidor.focus.server.student.request.GetStudentsByIdsRequest;
import com.fenvidor.focus.server.student.request.GetStudentsBySchoolIdRequest;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

/**
 * Spring service bean. The repository and message service are field-injected while the remote
 * clients come through the constructor, so an instance built with new leaves those two fields
 * null.
 */
@Service
public class SOSRequestServiceImpl implements SOSRequestService {

    /**
     * Supplies the English and Spanish SOS alert templates used to build listing messages.
     */
    @Autowired
    MessageService messageService;
    /**
     * Local store for SOS requests: creates rows, finds by id, counts unviewed rows, flips viewed
     * flags and returns filtered pages.
     */
    @Autowired
    private SOSRequestRepository sosRequestRepository;
    private final AccountClient accountClient;
    private final SOSAnswerClient sosAnswerClient;
    private final AskForHelpClient askForHelpClient;
    private final StudentClient studentClient;
    private final StandardClient standardClient;
    private final NotificationClient notificationClient;
    private final EmailClient emailClient;

    public SOSRequestServiceImpl(AccountClient accountClient, SOSAnswerClient sosAnswerClient, AskForHelpClient askForHelpClient, StudentClient studentClient, StandardClient standardClient, NotificationClient notificationClient, EmailClient emailClient) {
        this.accountClient = accountClient;
        this.sosAnswerClient = sosAnswerClient;
        this.askForHelpClient = askForHelpClient;
        this.studentClient = studentClient;
        this.standardClient = standardClient;
        this.notificationClient = notificationClient;
        this.emailClient = emailClient;
    }

    @Override
    public SOSRequestWrapper create(long student_id, long mood_update_id, List<SOSAnswerRequest> answers, String token) {
        // A positive mood_update_id creates an ask-for-help record first; zero or a negative id
        // skips that step and leaves askForHelpDTO null.
        AskForHelpDTO askForHelpDTO = mood_update_id > 0 ?
                askForHelpClient.create(CreateAskForHelpRequest.builder()
                        .student_id(student_id)
                        .mood_update_id(mood_update_id)
                        .build())
                : null;
        // With no ask-for-help record the request is stored with ask_for_help_id 0.
        SOSRequestDTO sosRequestDTO = sosRequestRepository.create(student_id, askForHelpDTO != null ? askForHelpDTO.getAsk_for_help_id() : 0);
        // Builds one answer DTO per selected option. For example, question 4 with options [7, 8]
        // and question 5 with [2] yield three DTOs, all carrying the new sos_request_id and
        // sos_answer_id 0. An answer with an empty option list contributes nothing.
        List<SOSAnswerDTO> sosAnswerDTOS = answers.stream().flatMap(sosAnswerRequest ->
                        sosAnswerRequest.getSos_option_ids().stream().map(sos_option_id -> SOSAnswerDTO.builder()
                                .sos_answer_id(0)
                                .sos_request_id(sosRequestDTO.getSos_request_id())
                                .sos_question_id(sosAnswerRequest.getSos_question_id())
                                .sos_option_id(sos_option_id)
                                .build()))
                .collect(Collectors.toList());
        // The list returned by the answer service, not the one built above, goes into the result.
        List<SOSAnswerDTO> answerDTOS = sosAnswerClient.createAnswers(sosAnswerDTOS);
        // The ask-for-help record, when one was created, is pointed back at the new request. This
        // must follow the repository create because it needs the generated request id, and it is
        // the only call in create that passes the token.
        Optional.ofNullable(askForHelpDTO).ifPresent(dto -> askForHelpClient.setSOSRequestId(token, SetSOSRequestIdRequest.builder()
                .ask_for_help_id(dto.getAsk_for_help_id())
                .sos_request_id(sosRequestDTO.getSos_request_id())
                .build()));

        return SOSRequestWrapper.builder()
                .request(sosRequestDTO)
                .answers(answerDTOS)
                .build();
    }

    @Override
    public SOSRequestDTO getSOSRequestByAskForHelpId(long ask_for_help_id) {
        // Returns null when the ask-for-help lookup yields null; otherwise returns the request
        // whose id that record stores.
        AskForHelpDTO askForHelpDTO = askForHelpClient.getAskForHelpById(GetAskForHelpByIdRequest.builder()
                .ask_for_help_id(ask_for_help_id)
                .build());
        if (askForHelpDTO != null) {
            return sosRequestRepository.findById(askForHelpDTO.getSos_request_id());
        }
        return null;
    }

    @Async
    @Override
    public void sendSOSNotification(long student_id, String token) {
        notificationClient.sosAlertNotification(token, SOSAlertNotification.builder()
                .student_id(student_id)
                .build());
    }

    @Async
    @Override
    public void setSOSEmailToInstructor(long account_id, String student_name, String grade, long sos_request_id, String language, String token) {
        // Looks up the instructor's address by account id, then sends through sendSOSEmail with
        // parent set to false.
        GetEmailByAccountIdResponse getInstructorEmailResponse = accountClient.getEmailByAccountId(token,
                GetEmailByAccountIdRequest
                        .builder()
                        .account_id(account_id)
                        .build());
        emailClient.sendSOSEmail(token, SendSOSAlertEmailRequest.builder()
                .email(getInstructorEmailResponse.getEmail())
                .student_name(student_name)
                .grade(grade)
                .sos_request_id(sos_request_id)
                .language(language)
                .parent(false)
                .build());
    }

    @Async
    @Override
    public void setSOSEmailToParent(long account_id, String email, String student_name, String standard_name, long sos_request_id, String language, String token) {
        // A positive account_id replaces the email argument with the account's stored address;
        // with account_id 0 the passed email is used as given.
        if (account_id > 0) {
            GetEmailByAccountIdResponse getEmailByAccountIdResponse = accountClient.getEmailByAccountId(token,
                    GetEmailByAccountIdRequest
                            .builder()
                            .account_id(account_id)
                            .build());
            email = getEmailByAccountIdResponse.getEmail();
        }
        // standard_name is placed in the request's grade field, and parent is true, unlike the
        // other two email methods.
        emailClient.sendSOSEmail(token, SendSOSAlertEmailRequest.builder()
                .email(email)
                .student_name(student_name)
                .grade(standard_name)
                .sos_request_id(sos_request_id)
                .language(language)
                .parent(true)
                .build());
    }

    @Async
    @Override
    public void setSOSEmailToOrganization(long account_id, String student_name, String grade, long sos_request_id, String language, String token) {
        GetEmailByAccountIdResponse getSchoolEmailResponse = accountClient.getEmailByAccountId(token,
                GetEmailByAccountIdRequest.builder()
                        .account_id(account_id)
                        .build());
        // Sends through sendSOSAlertEmail, whereas the instructor and parent methods call
        // sendSOSEmail.
        emailClient.sendSOSAlertEmail(token, SendSOSAlertEmailRequest.builder()
                .email(getSchoolEmailResponse.getEmail())
                .student_name(student_name)
                .grade(grade)
                .sos_request_id(sos_request_id)
                .language(language)
                .parent(false)
                .build());
    }

    @Override
    public int getSOSRequestNotViewedCountByInstructorId(long instructor_id) {
        // Student ids are copied into a set so duplicates are dropped before counting.
        Set<Long> student_ids = new HashSet<>(studentClient
                .getStudentIdsByInstructorId(GetStudentByInstructorRequest.builder()
                        .instructor_id(instructor_id)
                        .build()));
        // With no students the repository is not queried and the count is 0.
        if (isNullOrEmpty(student_ids)) {
            return 0;
        }
        return sosRequestRepository.findNotViewedCountByStudentIds(student_ids);
    }

    @Override
    public Page<SOSRequestForInstructorWrapper> getSOSRequestByInstructorId(long instructor_id, String name, List<Long> students_ids, Integer pageNo, Integer pageSize, String orderBy, String sortBy, Date fromDate, Date toDate) {
        // orderBy must not be null. "desc" in any letter case sorts descending and every other
        // value sorts ascending. pageNo and pageSize must be non-null because they unbox to int.
        Pageable paging = PageRequest.of(pageNo, pageSize, orderBy.equalsIgnoreCase("desc") ?
                Sort.by(sortBy).descending() :
                Sort.by(sortBy).ascending());
        Set<Long> ids = new HashSet<>();
        // A non-empty name narrows the ids to the instructor's students matching it; otherwise all
        // of the instructor's student ids are used.
        if (!isNullOrEmpty(name)) {
            ids.addAll(studentClient
                    .getStudentByInstructorIdAndStudentName(GetStudentByInstructorIdAndStudentNameRequest.builder()
                            .instructor_id(instructor_id)
                            .student_name(name)
                            .build()
                    )
                    .stream()
                    .map(StudentDTO::getStudent_id)
                    .collect(Collectors.toList()));
        } else {
            ids.addAll(studentClient
                    .getStudentIdsByInstructorId(GetStudentByInstructorRequest.builder()
                            .instructor_id(instructor_id)
                            .build()
                    ));
        }
        // A non-empty students_ids keeps only the overlap. For example, instructor students {1, 2,
        // 3} with students_ids [2, 5] leave {2}, so ids outside the instructor's students are
        // never added.
        if (!isNullOrEmpty(students_ids)) {
            List<Long> filtered = ids.stream()
                    .filter(students_ids::contains)
                    .collect(Collectors.toList());
            ids.clear();
            ids.addAll(filtered);
        }
        // The id set can be empty here, for example when no name matches; it is still passed to
        // the repository together with the date range.
        Page<SOSRequestDTO> pagedResult = sosRequestRepository.findPageByStudentIds(ids, fromDate, toDate, paging);
        // Standards and student details are fetched once per page, with students limited to the
        // distinct ids on this page, and are then matched to each row in memory.
        List<StandardDTO> standardDTOS = standardClient.getAllStandards();
        List<StudentCoreDTO> studentDTOS = studentClient.getStudentsByIds(
                GetStudentsByIdsRequest.builder().
                        ids(pagedResult.getContent().stream().map(SOSRequestDTO::getStudent_id).distinct().collect(Collectors.toList()))
                        .build());

        // The page is rebuilt with the repository page's pageable and total, so page numbers and
        // total counts come from the query rather than from the mapped list.
        Page<SOSRequestForInstructorWrapper> pageWithFilteredData = new PageImpl<>(
                pagedResult.stream().map(r -> {
                    // Marks the row viewed both in the repository and in the DTO, so it comes back
                    // as viewed even on its first listing.
                    if (!r.isViewed()) {
                        sosRequestRepository.updateViewed(r.getSos_request_id(), true);
                        r.setViewed(true);
                    }
                    // get() requires every row's student to be in studentDTOS and that student's
                    // standard to be in standardDTOS; a missing match throws
                    // NoSuchElementException.
                    StudentCoreDTO studentDTO = studentDTOS.stream().filter(s -> s.getStudent_id() == r.getStudent_id()).findAny().get();
                    StandardDTO standardDTO = standardDTOS.stream().filter(std -> std.getStandard_id() == studentDTO.getStandard_id()).findAny().get();
                    // The message is the student's full name followed by the Spanish or English
                    // template, chosen by isSpanish(), with "<grade>" replaced by the standard's
                    // name; a standard named "5th" turns "<grade>" into "5th".
                    String message = studentDTO.getFirst_name() + " " + studentDTO.getLast_name() +
                            (isSpanish() ? messageService.getMessage().getSos_alert_message_es().replace("<grade>", standardDTO.getStandard_name()) :
                                    messageService.getMessage().getSos_alert_message().replace("<grade>", standardDTO.getStandard_name()));
                    return SOSRequestForInstructorWrapper.builder()
                            .message(message)
                            .sos_request(r)
                            .build();
                }).collect(Collectors.toList()), pagedResult.getPageable(), pagedResult.getTotalElements());
        return pageWithFilteredData;
    }

    @Override
    public int getSOSRequestNotViewedCountBySchoolId(long school_id) {
        // Works like the instructor count, but over all of the school's students and with the
        // school-side count query.
        Set<Long> student_ids = new HashSet<>(studentClient
                .getStudentIdsBySchoolId(GetStudentsBySchoolIdRequest.builder()
                        .school_id(school_id)
                        .build()));
        if (isNullOrEmpty(student_ids))
            return 0;
        return sosRequestRepository.findNotViewedCountForSchoolByStudentIds(student_ids);
    }

    @Override
    public Page<SOSRequestForInstructorWrapper> getSOSRequestBySchoolIdAndStudentDemographics(long school_id, String name, List<String> genders, List<Integer> ages, List<String> ethnicity, List<Long> gradeIds, List<Long> classIds, Integer pageNo, Integer pageSize, String orderBy, String sortBy, Date fromDate, Date toDate) {
        // Same preconditions as the instructor listing: orderBy, pageNo and pageSize must be
        // non-null, and only "desc" sorts descending.
        Pageable paging = PageRequest.of(pageNo, pageSize, orderBy.equalsIgnoreCase("desc") ?
                Sort.by(sortBy).descending() :
                Sort.by(sortBy).ascending());
        // Every demographic filter is passed as given to the student service, which resolves the
        // filters to student ids.
        GetStudentIdsByDemographicsRequest request = new GetStudentIdsByDemographicsRequest();
        request.setSchool_id(school_id);
        request.setName(name);
        request.setGenders(genders);
        request.setAges(ages);
        request.setEthnicity(ethnicity);
        request.setGradeIds(gradeIds);
        request.setClassIds(classIds);
        Set<Long> student_ids = new HashSet<>(studentClient.getStudentIdsByDemographics(request));
        // Unlike the instructor listing there is no further intersection; the id set from the
        // demographic query is used directly, even when empty.
        Page<SOSRequestDTO> pagedResult = sosRequestRepository.findPageByStudentIds(student_ids, fromDate, toDate, paging);

        List<StudentCoreDTO> studentDTOS = studentClient.getStudentsByIds(
                GetStudentsByIdsRequest.builder().
                        ids(pagedResult.getContent().stream().map(SOSRequestDTO::getStudent_id).distinct().collect(Collectors.toList()))
                        .build());
        List<StandardDTO> standardDTOS = standardClient.getAllStandards();
        Page<SOSRequestForInstructorWrapper> pageWithFilteredData = new PageImpl<>(
                pagedResult.stream().map(r -> {
                    // Uses the separate viewed_by_school flag, so listing here leaves the
                    // instructor-side viewed flag unchanged.
                    if (!r.isViewed_by_school()) {
                        sosRequestRepository.updateViewedForSchool(r.getSos_request_id(), true);
                        r.setViewed_by_school(true);
                    }
                    // Uses the same lookups and message format as the instructor listing, with the
                    // same requirement that each row's student and standard be found.
                    StudentCoreDTO studentDTO = studentDTOS.stream().filter(s -> s.getStudent_id() == r.getStudent_id()).findAny().get();
                    StandardDTO standardDTO = standardDTOS.stream().filter(std -> std.getStandard_id() == studentDTO.getStandard_id()).findAny().get();
                    String message = studentDTO.getFirst_name() + " " + studentDTO.getLast_name() +
                            (isSpanish() ? messageService.getMessage().getSos_alert_message_es().replace("<grade>", standardDTO.getStandard_name()) :
                                    messageService.getMessage().getSos_alert_message().replace("<grade>", standardDTO.getStandard_name()));
                    return SOSRequestForInstructorWrapper.builder()
                            .message(message)
                            .sos_request(r)
                            .build();
                }).collect(Collectors.toList()), pagedResult.getPageable(), pagedResult.getTotalElements());

        return pageWithFilteredData;
    }

}
