/*
 * Declares the token-based lookups used to authenticate callers and find which role entity a token
 * belongs to, along with the login payloads built for each role. Every method except the two
 * Clever variants takes the raw token string, so a caller passes the same token to whichever
 * checks and getters it needs. Admin, corporate, district, instructor, student and parent each
 * have a matching check, getter and login-data method, and the school check, getter and login-data
 * method all return lists.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.wrapper.AccountDataWrapper;
import com.fenvidor.focus.server.admin.entity.Admin;
import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.student.entity.Student;

import java.util.List;

public interface AuthService {

    Account getAccountByToken(String token);

    /**
     * Only isAuthenticated and isAdmin answer with a plain boolean; the other is* checks below
     * return the matched entity, or a list of schools, instead.
     */
    boolean isAuthenticated(String token);

    boolean isAdmin(String token);

    Corporate isCorporate(String token);

    District isDistrict(String token);

    List<School> isSchool(String token);

    Instructor isInstructor(String token);

    Student isStudent(String token);

    Parent isParent(String token);

    Corporate getCorporateByToken(String token);

    District getDistrictByToken(String token);

    List<School> getSchoolByToken(String token);

    Instructor getInstructorByToken(String token);

    Student getStudentByToken(String token);

    Parent getParentByToken(String token);

    AccountDataWrapper getAdminAccountLoginData(String token);

    AccountDataWrapper getInstructorAccountLoginData(String token);

    AccountDataWrapper getStudentAccountLoginData(String token);

    List<AccountDataWrapper> getSchoolAccountLoginData(String token);

    AccountDataWrapper getDistrictAccountLoginData(String token);

    AccountDataWrapper getParentAccountLoginData(String token);

    AccountDataWrapper getCorporateAccountLoginData(String token);

    Admin getAdmin(String token);

    /**
     * The Clever variants take an already resolved entity instead of a token.
     */
    AccountDataWrapper getInstructorAccountLoginDataForClever(Instructor instructor);

    AccountDataWrapper getStudentAccountLoginDataForClever(Student student);

}
