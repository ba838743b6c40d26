/*
 * Request body with an instructor id, a status text and page settings; all fields are boxed or
 * strings, so omitted ones arrive as null.
 */
package com.fenvidor.focus.server.instructor.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Access codes of one instructor, filtered by status, with paging.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetAccessCodesByInstructorIdRequest {

    private Long instructor_id;
    private String status;
    private Integer pageNo;
    private Integer pageSize;
    private String sortBy;
    private String orderBy;
}
