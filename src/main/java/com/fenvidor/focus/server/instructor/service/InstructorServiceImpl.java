/*
 * Implements instructor operations by passing most lookups and saves to InstructorRepository,
 * while InstructorCriteriaRepository serves the DTO lookup and the notifications flag update.
 * Student figures come from StudentService, login activity from ActivityService, and user-facing
 * text, both message templates and not-found errors, from MessageService. The email lookup goes to
 * AccountClient and forwards the caller's token. Spring injects the other dependencies into
 * fields, while AccountClient arrives through the only constructor.
 */
package com.fenvidor.focus.server.instructor.service;

import com.fenvidor.focus.server.account.request.GetEmailByAccountIdRequest;
import com.fenvidor.focus.server.account.response.GetEmailByAccountIdResponse;
import com.fenvidor.focus.server.activity.service.ActivityService;
import com.fenvidor.focus.server.auth.util.KeyGenerator;
import com.fenvidor.focus.server.client.AccountClient;
import com.fenvidor.focus.server.instructor.dto.InstructorDTO;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.repository.InstructorCriteriaRepository;
import com.fenvidor.focus.server.instructor.repository.InstructorRepository;
import com.fenvidor.focus.server.instructor.view.InstructorView;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.student.service.StudentService;
import com.fenvidor.focus.server.utils.AppUtils;
import com.fenvidor.focus.server.utils.DateUtils;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.web.server.ResponseStatusException;

@Service
public class InstructorServiceImpl implements InstructorService {

    /**
     * Main store for instructor entities: id, account, school, registration code and Clever id
     * lookups, plus every save.
     */
    @Autowired
    InstructorRepository instructorRepository;

    /**
     * Used only for the DTO lookup and the direct notifications flag update.
     */
    @Autowired
    private InstructorCriteriaRepository instructorCriteriaRepository;

    @Autowired
    StudentService studentService;

    @Autowired
    ActivityService activityService;

    @Autowired
    MessageService messageService;

    /**
     * Final and set by the constructor, so it is present before any method runs.
     */
    private final AccountClient accountClient;

    public InstructorServiceImpl(AccountClient accountClient){
        this.accountClient = accountClient;
    }

    @Override
    public InstructorDTO getById(long id) {
        return instructorCriteriaRepository.findById(id);
    }

    @Override
    public Instructor getInstructorById(long instructor_id) {
        return instructorRepository.findByInstructorId(instructor_id);
    }

    @Override
    public Instructor getInstructorByAccountId(long account_id) {
        return instructorRepository.findByAccountId(account_id);
    }

    @Override
    public List<Instructor> getInstructorsBySchoolId(long school_id) {
        return instructorRepository.findBySchoolId(school_id);
    }

    @Override
    public List<Long> getInstructorIdsBySchoolId(long school_id){
        return instructorRepository.findInstructorIdsBySchoolIdOrderByInstructorIdASC(school_id);
    }

    /**
     * Issues one student count call per instructor; for a school whose two instructors have 3 and
     * 5 students the result is 8, and a school with no instructors gives 0.
     */
    @Override
    public long getStudentsCountByInstructorId(long school_id){
        List<Instructor> instructors = getInstructorsBySchoolId(school_id);

        long count = 0;
        for (Instructor instructor : instructors){
            count += studentService.getStudentsCountByInstructorId(instructor.getInstructor_id());
        }
        return count;
    }


    @Override
    public List<BigInteger> findInstructorIdsBySchoolId(long school_id) {
        return instructorRepository.findInstructorIdsBySchoolId(school_id);
    }

    @Override
    public List<Long> findInstructorIdsWhereInstructorNameLikeAndBySchoolId(String instructor_name, long school_id) {
        return instructorRepository.findInstructorIdsWhereInstructorNameLikeAndBySchoolId(instructor_name, school_id);
    }

    @Override
    public String outOfStudentWhoLoggedBetween(long instructor_id, Date fromDate, Date toDate, TimeZone timeZone) {

        List<Long> studentIds = studentService.getStudentIdsByInstructorId(instructor_id);

        // With no students, both placeholders become "0" and the activity query is skipped
        // entirely.
        if (AppUtils.isNullOrEmpty(studentIds)){
            return messageService.getMessage().getNumber_of_students_who_did_clymb().replace("<out_of>", "0").replace("<total>", "0");
        }

        // Both dates are formatted to strings with the UTC pattern from DateUtils, while the time
        // zone is passed separately so the activity query can apply it.
        List<BigInteger> activities =  activityService.getLoggedInStudentsByStudentIdsBetweenFromDateAndToDateAndBetweenFromTimeAndToTime(studentIds,
                DateUtils.yearMonthDateHoursMinutesSecondsUTC.format(fromDate),
                DateUtils.yearMonthDateHoursMinutesSecondsUTC.format(toDate),
                timeZone);

        // Each returned entry counts as one logged-in student; with 10 students and 4 entries,
        // "<out_of>" becomes "4" and "<total>" becomes "10".
        return messageService.getMessage().getNumber_of_students_who_did_clymb()
                .replace("<out_of>", activities.size() + "")
                .replace("<total>", studentIds.size() + "");
    }

    @Override
    public List<Instructor> findBySchoolId(long school_id) {
        return instructorRepository.findBySchoolId(school_id);
    }

    /**
     * Fails with HTTP 404 and the localized "instructor.is.not.found" text when the id has no
     * instructor.
     */
    @Override
    public Instructor isValidInstructor(long instructor_id) {
        Instructor instructor = getInstructorById(instructor_id);
        if (instructor == null) {
            throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("instructor.is.not.found"));
        }
        return instructor;
    }

    /**
     * Loads the instructor, overwrites both fields with the given values (null included) and
     * returns the entity as returned by the save; an unknown id raises the same 404 as
     * isValidInstructor.
     */
    @Override
    public Instructor setOperatingSystemAndBrowser(long instructor_id, String operating_system, String browser) {
       Instructor instructor = getInstructorById(instructor_id);
       if (instructor == null){
           throw new ResponseStatusException(HttpStatus.NOT_FOUND, messageService.getMessage("instructor.is.not.found"));
       }
       instructor.setOperating_system(operating_system);
       instructor.setBrowser(browser);
       return instructorRepository.save(instructor);
    }

    @Override
    public Instructor getInstructorByRegistrationCode(String registration_code) {
        return instructorRepository.findByRegistrationCode(registration_code);
    }

    @Override
    public Instructor save(Instructor instructor) {
        return instructorRepository.save(instructor);
    }

    @Override
    public List<Instructor> saveAll(List<Instructor> instructor) {
        return instructorRepository.saveAll(instructor);
    }

    @Override
    public String generateRegistrationCodeForInstructor() {
		String registration_code = null;

		// Keep generating codes until one is not yet taken by another instructor
		Boolean isUnique = false;
		while (!isUnique) {
			// Each candidate is a fresh KeyGenerator code with the prefix "I", and the loop keeps
			// going until the repository finds no instructor with it.
			String possible_code = "I" + KeyGenerator.generateUniqueAuthCode();
			Instructor existingInstructor = instructorRepository.findByRegistrationCode(possible_code);

			if (existingInstructor == null) {
				isUnique = true;
				registration_code = possible_code;
			} else {
				isUnique = false;
			}
		}
		return registration_code;
	}

    /**
     * Returns a single instructor for the Clever id, whatever the plural name suggests.
     */
    @Override
    public Instructor getInstructorsByCleverId(String clever_id) {
        return instructorRepository.findByCleverId(clever_id);
    }

    @Override
    public List<Instructor> getInstructorsByCleverIds(List<String> clever_ids) {
        return instructorRepository.findByCleverIds(clever_ids);
    }

    /**
     * The repository supplies the InstructorView projection ordered by instructor id.
     */
    @Override
    public List<InstructorView> getInstructorsOrderByInstructorIdAsc() {
        return instructorRepository.findAllInstructorIdOrderById();
    }

    /**
     * The token is passed unchanged to AccountClient together with the instructor's account id,
     * and the result is just the email field of the account service response.
     */
    @Override
    public String getInstructorEmailByInstructorId(long instructor_id, String token) {
        Instructor instructor = instructorRepository.findByInstructorId(instructor_id);
        GetEmailByAccountIdResponse getEmailByAccountIdResponse = accountClient.getEmailByAccountId(token, GetEmailByAccountIdRequest.builder()
                        .account_id(instructor.getAccount_id()).build());

        return getEmailByAccountIdResponse.getEmail();
    }

    @Override
    public void setNewNotificationsForInstructor(long instructor_id, boolean new_notifications) {
        // Writes the flag through the criteria repository instead of loading the entity and
        // calling save.
        instructorCriteriaRepository.updateNewNotificationsById(instructor_id, new_notifications);
    }
}
