/*
 * Declares an OpenFeign client for the student-group service under /api/student-group on the
 * shared base.url; its single call POSTs a group-id request and reads back a list of student ids.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.studentgroup.request.GetStudentsByGroupIdsRequest;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "student-group-service", url = "${base.url}",  path = "/api/student-group")
public interface StudentGroupClient {

	@PostMapping("/get-student-ids-by-group-ids")
	public List<Long> getStudentIdsByGroupIds(@RequestBody GetStudentsByGroupIdsRequest request);
}
