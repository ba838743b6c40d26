/*
 * Lombok request body. It repeats the filter set of StudentController's
 * get-student-ids-by-student-demographics route (school, name, genders, ages, ethnicity, grades
 * and classes) and adds a date range and paging.
 */
package com.fenvidor.focus.server.sosrequest.request;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A page of a school's SOS requests, filtered by student name, demographics, grades, classes and
 * dates.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetSOSRequestBySchoolIdAndStudentDemographicsRequest {
    private long school_id;
    private String name;
    private List<String> genders;
    private List<Integer> ages;
    /**
     * A list of values despite the singular name, like the demographics request.
     */
    private List<String> ethnicity;
    /**
     * Grade and class filters are ids, while genders and ethnicity are matched as text.
     */
    private List<Long> gradeIds;
    private List<Long> classIds;
    private Date fromDate;
    private Date toDate;
    private Integer pageNo;
    private Integer pageSize;
    private String sortBy;
    private String orderBy;
}
