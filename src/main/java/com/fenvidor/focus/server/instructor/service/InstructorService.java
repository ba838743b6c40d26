/*
 * Declares the instructor operations: lookups by id, account, school, registration code and Clever
 * ids, saves, and registration code generation. It also covers per-school student totals, a
 * login-count message, the email lookup through the account service and the notifications flag
 * update.
 */
package com.fenvidor.focus.server.instructor.service;

import com.fenvidor.focus.server.instructor.dto.InstructorDTO;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.instructor.view.InstructorView;

import java.math.BigInteger;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public interface InstructorService {

    InstructorDTO getById(long id);
    Instructor getInstructorById(long instructor_id);
    Instructor getInstructorByAccountId(long account_id);
    List<Instructor> getInstructorsBySchoolId(long school_id);
    List<Long> getInstructorIdsBySchoolId(long school_id);
    /**
     * Despite the method name, takes a school id and returns the sum of student counts over all
     * instructors of that school.
     */
    long getStudentsCountByInstructorId(long school_id);

    /**
     * Ids come back as BigInteger here, unlike the Long lists of the neighbouring lookups.
     */
    List<BigInteger> findInstructorIdsBySchoolId(long school_id);
    List<Long> findInstructorIdsWhereInstructorNameLikeAndBySchoolId(String instructor_name, long school_id);

    /**
     * Returns a filled-in message text, not a number, reporting how many of the instructor's
     * students logged in within the range out of the total.
     */
    String outOfStudentWhoLoggedBetween(long instructor_id,
                                        Date fromDate,
                                        Date toDate,
                                        TimeZone timeZone);

    List<Instructor> findBySchoolId(long school_id);
    /**
     * Returns the instructor when found and throws a NOT_FOUND status otherwise, so callers never
     * receive null.
     */
    Instructor isValidInstructor(long instructor_id);
    Instructor setOperatingSystemAndBrowser(long instructor_id, String operating_system, String browser);
    Instructor getInstructorByRegistrationCode(String registration_code);
    Instructor save(Instructor instructor);
    List<Instructor> saveAll(List<Instructor> instructor);
    /**
     * Returns a code that no instructor held at the time of the repository check.
     */
    String generateRegistrationCodeForInstructor();

    Instructor getInstructorsByCleverId(String clever_instructor_id);
    List<Instructor> getInstructorsByCleverIds(List<String> clever_ids);
    List<InstructorView> getInstructorsOrderByInstructorIdAsc();

    String getInstructorEmailByInstructorId(long instructor_id, String token);
    void setNewNotificationsForInstructor(long instructor_id, boolean new_notifications);
}
