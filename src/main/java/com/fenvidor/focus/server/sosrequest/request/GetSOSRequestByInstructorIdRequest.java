/*
 * Lombok request body. instructor_id is primitive and binds to 0 when absent, while the name, id
 * list, dates and paging fields are reference types and may be null.
 */
package com.fenvidor.focus.server.sosrequest.request;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A page of an instructor's SOS requests, filtered by student name, student ids and dates.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetSOSRequestByInstructorIdRequest {
    private long instructor_id;
    private String name;
    /**
     * The doubled s is part of the JSON property name that clients must send.
     */
    private List<Long> students_ids;
    private Date fromDate;
    private Date toDate;
    private Integer pageNo;
    private Integer pageSize;
    private String sortBy;
    private String orderBy;
}
