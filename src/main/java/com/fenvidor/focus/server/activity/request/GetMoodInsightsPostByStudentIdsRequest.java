/*
 * Holds a list of student ids, a from/to date range and a language string, with Lombok generating
 * accessors, a builder and both constructors.
 */
package com.fenvidor.focus.server.activity.request;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetMoodInsightsPostByStudentIdsRequest {
	
	private List<Long> student_ids;
	private Date fromDate;
	private Date toDate;
	private String language;

}
