/*
 * Declares a Spring Cloud OpenFeign client that turns each method call into an HTTP POST to the
 * student service, at the address in the base.url property with /api/student placed before every
 * mapping. Each request object is written as the request body, and the reply is read into the
 * declared return type. Two endpoints are declared twice, once without and once with an explicit
 * Authorization header, so callers pick the overload that matches whether they hold a token.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.student.dto.StudentCoreDTO;
import com.fenvidor.focus.server.student.dto.StudentDTO;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.student.request.GetByStudentIdRequest;
import com.fenvidor.focus.server.student.request.GetStudentByInstructorIdAndStudentNameRequest;
import com.fenvidor.focus.server.student.request.GetStudentByInstructorRequest;
import com.fenvidor.focus.server.student.request.GetStudentIdsByDemographicsRequest;
import com.fenvidor.focus.server.student.request.GetStudentRequest;
import com.fenvidor.focus.server.student.request.GetStudentsByIdsRequest;
import com.fenvidor.focus.server.student.request.GetStudentsBySchoolIdRequest;
import com.fenvidor.focus.server.student.request.SetNewNotificationsRequest;
import com.fenvidor.focus.server.student.request.SetShouldForceSocioEmotionalAssessmentRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

/**
 * The url placeholder is resolved from configuration, so every client in this package that uses
 * the same placeholder reaches the same host and differs only in its path prefix.
 */
@FeignClient(name = "student-service", url = "${base.url}",  path = "/api/student")
public interface StudentClient {

	@PostMapping("/get-student-by-id")
	public Student getStudentById(@RequestBody GetStudentRequest request);

	@PostMapping("/set-new-notifications")
	public void setNewNotifications(@RequestBody SetNewNotificationsRequest request);

	/**
	 * Same path as the overload above; this one copies the caller's token into the Authorization
	 * header, while the body-only variant sets no header itself.
	 */
	@PostMapping("/set-new-notifications")
	public void setNewNotifications(@RequestHeader("Authorization") String token, @RequestBody SetNewNotificationsRequest request);

	@PostMapping("/set-should-force-socio-emotional-assessment")
	public void setShouldForceSocioEmotionalAssessment(@RequestBody SetShouldForceSocioEmotionalAssessmentRequest request);

	/**
	 * Returns only ids; callers needing student details can pass them on to getStudentsByIds.
	 */
	@PostMapping("/get-student-ids-by-instructor-id")
	public List<Long> getStudentIdsByInstructorId(@RequestBody GetStudentByInstructorRequest request);

	@PostMapping("/get-student-ids-by-school-id")
	public List<Long> getStudentIdsBySchoolId(@RequestBody GetStudentsBySchoolIdRequest request);

	@PostMapping("/get-student-ids-by-student-demographics")
	public List<Long> getStudentIdsByDemographics(@RequestBody GetStudentIdsByDemographicsRequest studentDemographicIdsRequest);

	@PostMapping("/get-students-by-ids")
	public List<StudentCoreDTO> getStudentsByIds(@RequestBody GetStudentsByIdsRequest request);

	/**
	 * Token-carrying twin of the previous method: same endpoint and body, plus the caller's value
	 * as the Authorization header.
	 */
	@PostMapping("/get-students-by-ids")
	public List<StudentCoreDTO> getStudentsByIds(@RequestHeader("Authorization") String accessToken, @RequestBody GetStudentsByIdsRequest request);

	/**
	 * The method name is singular but the reply is a list of StudentDTO, which may hold several
	 * matches or none.
	 */
	@PostMapping("/get-students-by-instructor-id-and-student-name")
	public List<StudentDTO> getStudentByInstructorIdAndStudentName(@RequestBody GetStudentByInstructorIdAndStudentNameRequest request);

	/**
	 * Unlike getStudentById, which reads the reply into the Student entity, this call maps it to
	 * StudentCoreDTO.
	 */
	@PostMapping("/get-by-student-id")
	public StudentCoreDTO getByStudentId(@RequestBody GetByStudentIdRequest request);
}
