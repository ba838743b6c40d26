/*
 * Request body with an optional name, a date range and an over-30-days flag, plus page number,
 * page size and sort settings.
 */
package com.fenvidor.focus.server.corporate.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Filters and paging for the admin's active / inactive corporate lists.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetCorporateRequest {

    private String corporate_name;
    private Date fromDate;
    private Date toDate;
    /**
     * These are primitive fields, so omitted values come in as false and 0.
     */
    private boolean moreThan30Days;
    private int pageNo;
    private int pageSize;
    private String sortBy;
    private String orderBy;
}
