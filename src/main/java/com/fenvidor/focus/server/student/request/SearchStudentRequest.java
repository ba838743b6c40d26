/*
 * Search criteria for students. Every field is a nullable reference type, so any filter or paging
 * value can be left unset. sortBy and orderBy are free text.
 */
package com.fenvidor.focus.server.student.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Name / email / class filters and paging for student searches.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SearchStudentRequest {

    private String first_name;
    private String last_name;
    private String email;
    private String class_name;
    private Integer pageNo;
    private Integer pageSize;
    private String sortBy;
    private String orderBy;
}
