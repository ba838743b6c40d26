/*
 * Request body with a student id and paging; every field is boxed, so anything the body leaves out
 * arrives as null.
 */
package com.fenvidor.focus.server.home.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A page of one student's daily appreciations.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetDailyAppreciationForStudentRequest {
    private Long student_id;
    private Integer pageNo;
    private Integer pageSize;
    private String sortBy;
    private String orderBy;
}
