/*
 * Holds the filters, paging and sort settings for a district student test report query, with
 * Lombok generating accessors, equality and both constructors.
 */
package com.fenvidor.focus.server.district.request;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class GetStudentTestReportbyDistrictRequest {
	/**
	 * The no-args constructor leaves every filter list empty rather than null, but the all-args
	 * constructor takes whatever is passed in.
	 */
	private List<Integer> students_id = new ArrayList<>();
	private List<Integer> school_id = new ArrayList<>();
	private List<String> genders = new ArrayList<>();
	private List<Integer> ages = new ArrayList<>();
	private List<String> ethnicity = new ArrayList<>();
	private List<Long> gradeIds = new ArrayList<>();
	private List<Long> groups = new ArrayList<>();
	private Date fromDate;
	private Date toDate;
	private ZonedDateTime zonedDateTime;
	private String studentName;
	private String student_name;
	private String instructorName;
	/**
	 * Defaults to the first page of ten rows, sorted by date descending.
	 */
	private Integer pageNo = 1;
	private Integer pageSize = 10;
	private String sortBy = "date";
	private String orderBy = "desc";
	private Long schoolId;

}
