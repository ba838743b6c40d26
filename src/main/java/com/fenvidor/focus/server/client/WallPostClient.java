/*
 * Declares an OpenFeign client for the wall service under /api/wall on the shared base.url. Its
 * one call POSTs a student-id request to trigger a sync and expects no reply body.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.wallpost.request.SyncByStudentIdRequest;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "wall-service", url = "${base.url}", path = "/api/wall")
public interface WallPostClient {

	@PostMapping("/sync-by-student-id")
	public void syncByStudentId(@RequestBody SyncByStudentIdRequest request);
}
