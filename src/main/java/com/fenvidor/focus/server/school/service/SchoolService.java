/*
 * Declares the school operations callers use. These cover lookups of a School by id, Clever id,
 * account, district, student or registration code, and paged listings. Settings, activation and
 * deletion flags, and renewal and subscription changes driven by an Invoice are here too. Student,
 * instructor and report queries take request objects. The report returns typed pages, while
 * searchStudents and getGroupsByName return loosely typed maps.
 */
package com.fenvidor.focus.server.school.service;

import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.invoice.entity.Invoice;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.school.request.GetStudentTestReportbySchoolRequest;
import com.fenvidor.focus.server.school.response.GetStudentTestReportbySchoolResponse;
import com.fenvidor.focus.server.school.wrapper.SchoolSettingsWrapper;
import com.fenvidor.focus.server.student.view.StudentView;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.springframework.data.domain.Page;

public interface SchoolService {
	SchoolSettingsWrapper getSettingsById(long schoolId);

	School getSchoolById(long id);

	School getSchoolByCleverId(String cleverId);

	List<School> getSchoolByAccountId(long accountId);

	/**
	 * page and pageSize are boxed Integers, so callers may pass null. The sort field and order are
	 * given as strings.
	 */
	Page<School> getSchools(String schoolName, Integer page, Integer pageSize, String sortField, String sortOrder);

	List<School> getSchoolsByDistrictId(long districtId);

	long getStudentsCountBySchoolId(long schoolId);

	School activeDeactiveSchool(long schoolId, boolean activeDeactive);

	School getSchoolByStudentId(long studentId);

	Date getRenewalDate(long schoolId);

	List<School> findByAccountId(long accountId);

	/**
	 * The deleted flag and isFromFreeTrial are both given by the caller; the return value is the
	 * affected School.
	 */
	School deleteSchool(long schoolId, boolean deleted, boolean isFromFreeTrial);

	/**
	 * The parameters use snake_case names and take a FocusOn value from the free-trial model.
	 */
	School editSchool(long schoolId, String school_name, FocusOn focus_on, String email, String address, long number_of_youth, Date licence_key_expiry_date);

	Page<Object> getStudentsBySchool(long schoolId, GetStudentsBySchoolRequest request);

	/**
	 * The window is given as two Dates together with a TimeZone, and the result is returned as a
	 * String.
	 */
	String outOfStudentWhoLoggedBetween(long schoolId, Date fromDate, Date toDate, TimeZone timeZone);

	List<StudentView> getStudentsBySchoolId(long schoolId);

	List<StudentView> getStudentsForSELAnalyticsBySchoolId(long schoolId);

	School updateNumberOfYouthBySchoolId(long schoolId, long noOfYouth);

	School renewSubscriptionBySchoolId(long schoolId);

	/**
	 * Takes the whole Invoice rather than a school id, so the school to update must be reachable
	 * from the invoice.
	 */
	void addLicenseKey(Invoice invoice);

	void updateSubscription(Invoice invoice);

	School getSchoolByRegistrationCode(String code);
	
	School save(School school);

	String generateRegistrationCodeForSchool();

	List<Instructor> getInstructorsBySchool(long schoolId, GetStudentsBySchoolRequest request);

	List<School> findAllSchoolsOrderBySchoolIdASC();

	String getSchoolEmailBySchoolId(long schoolId);

	/**
	 * The report (see DistrictService.getStudentReportbyDistrict32) and its pickers share one request type.
	 */
	Page<GetStudentTestReportbySchoolResponse> getStudentReportbySchool32(GetStudentTestReportbySchoolRequest request);

	/**
	 * Reuses the report request type, with the school id passed separately; each result is a
	 * column-name-to-value map.
	 */
	List<Map<String, Object>> searchStudents(GetStudentTestReportbySchoolRequest request, Long schoolId);

	/**
	 * Matches groups by name across a list of school ids, not just one school.
	 */
	List<Map<String, Object>> getGroupsByName(String groupName, List<Long> schoolIds);

}
