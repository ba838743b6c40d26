/*
 * Declares the parent-facing operations the rest of the server calls through: creating, updating,
 * looking up and deleting Parent records, handling a child's profile by token and OTP, sending
 * parent notices, and building mood and activity reports over lists of student ids. Only
 * signatures are declared here, so every behaviour, including what a lookup returns when nothing
 * matches and whether a call persists anything, belongs to the implementing class.
 */
package com.fenvidor.focus.server.parent.service;

import com.fenvidor.focus.server.auth.model.Status;
import com.fenvidor.focus.server.data.model.SubMoodByStandardOccurrence;
import com.fenvidor.focus.server.parent.dto.ParentCoreDTO;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.parent.request.ParentDataApiRequest;
import com.fenvidor.focus.server.parent.request.TheDailyClymbRequest;
import com.fenvidor.focus.server.parent.response.TheDailyClymbResponse;
import com.fenvidor.focus.server.parent.wrapper.VerifyChildProfileWrapper;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.studentprofileotp.entity.StudentProfileOtp;

import java.time.ZonedDateTime;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public interface ParentService {
    ParentCoreDTO getById(long id);

    Parent createParent(long school_id,
                        String country_code,
                        String phone,
                        String email);

    Parent updateParent(long parentId,
                        String country_code,
                        String phone,
                        String email);

    void sendSMSandEmailToParent(Student student);

    Student getStudentProfileByToken(String token);

    Student deleteStudentByToken(String token) ;

    /**
     * The OTP is a boxed Integer, so callers can pass null. The Status travels alongside it, and
     * the result comes back wrapped rather than as a bare Student.
     */
    VerifyChildProfileWrapper verifyChildProfileWithOtpAndToken(Integer otp, String token, Status status);

    void sendEmailToParentDidNotAcceptChildProfile() ;

    StudentProfileOtp updateStudentProfileOtpByAccountIdAndStatus(long accountId, Status status);

    StudentProfileOtp getStudentProfileOtpByAccountId(long accountId);

    Parent save(Parent parent);

    List<Parent> saveAll(List<Parent> parents);

    /**
     * Same parameter and return type as getByRegistrationCode. The interface does not tell the two
     * apart, so check the implementation before choosing one. The same holds for
     * getParentByAccountId and findByAccountId, and for findByCleverId and getParentByCleverId.
     */
    Parent findByRegistrationCode(String registration_code);

    Parent getParentByAccountId(long accountId);

    Parent getParentById(long parentId);

    Parent findByAccountId(long accountId);

    Object happinessAltitude(Parent parent , ParentDataApiRequest request, String language);

    TheDailyClymbResponse theDailyClymb(Parent parent, TheDailyClymbRequest theDailyClymbRequest);

    Object comprehensiveReport(Parent parent , ParentDataApiRequest request, String language);

    Object getSELAnalytics(Parent parent , ParentDataApiRequest parentDataApiRequest);

    void setParentNewNotifications(List<Long> parentIds, boolean has_new_notifications);

    Parent getByRegistrationCode(String registrationCode);

    List<Parent> getParentsCorporateId(long corporateId);

    /**
     * Returns two levels of insertion-ordered string-keyed maps ending in lists of Double. The two
     * booleans and the language string are the only switches a caller has over that result.
     */
    LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> getMoodCountAndPercentage(List<Long> student_ids,
                                                                                               Date fromDate,
                                                                                               Date toDate,
                                                                                               boolean isSortData,
                                                                                               boolean isHappinessAltitude,
                                                                                               String language);
    long todaysClymbers(List<Long> student_ids, ZonedDateTime day);

    long averageClymbDuration(List<Long> student_ids, ZonedDateTime day);

    /**
     * Overload of the ZonedDateTime version that takes a start and end Date instead of a single
     * day.
     */
    long averageClymbDuration(List<Long> student_ids, Date startDate,Date endDate);

    double totalHappinessAltitude(List<Long> student_ids, ZonedDateTime day, String lang);

    boolean halfOfTheClymbersHaveReachedHappinessAltitude(List<Long> student_ids, ZonedDateTime day, String lang);

    Parent setOperatingSystemAndBrowser(long parent_id,String operating_system , String browser);

    Parent editParent(long parentId, String firstName, String lastName, String email);

    Parent deleteParent(long parent_id, boolean deleted);

    Parent isValidParent(long parent_id);

    String generateRegistrationCodeForParent();

    /**
     * Two overloads share this name. This one takes and returns a SubMoodByStandardOccurrence. The
     * other takes and returns the nested map type produced by getMoodCountAndPercentage, plus a
     * language code.
     */
    SubMoodByStandardOccurrence filterHappinessAltitudeMoods(SubMoodByStandardOccurrence moodOccurence);

    LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> filterHappinessAltitudeMoods(
            LinkedHashMap<String, LinkedHashMap<String, LinkedList<Double>>> moodCount, String lang);

    Parent findByCleverId(String cleverId);

    Parent getParentByCleverId(String cleverId);

    Student removeAccessForChild(Parent parent, Long student_id);
}
