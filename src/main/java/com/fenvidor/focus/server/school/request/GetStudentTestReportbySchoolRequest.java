/*
 * Collects filter, paging and sort options for a query of student test reports by school. List
 * filters start empty rather than null, and paging defaults to page 1 of size 10, sorted by date
 * descending.
 */
package com.fenvidor.focus.server.school.request;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class GetStudentTestReportbySchoolRequest {
    /**
     * These defaults hold only for the no-args constructor; the all-args constructor overwrites
     * them with its arguments, null included.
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

    private Integer pageNo = 1;
    private Integer pageSize =10;
    private String sortBy = "date";
    private String orderBy = "desc";
    private Long schoolId;
}
