/*
 * Request body naming a school, students, a date range and paging; school_id is a primitive long
 * and arrives as 0 when omitted.
 */
package com.fenvidor.focus.server.journal.request;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A page of journals. student_ids starts empty (never null when omitted), because the controller
 * fills it in place.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetPageRequest {
    private long school_id;
    /**
     * Without Builder.Default, the builder would ignore the initializer and leave the set null.
     */
    @Builder.Default
    private Set<Long> student_ids = new LinkedHashSet<>();
    private Date fromDate;
    private Date toDate;
    private Integer pageNo;
    private Integer pageSize;
    private String sortBy;
    private String orderBy;
}
