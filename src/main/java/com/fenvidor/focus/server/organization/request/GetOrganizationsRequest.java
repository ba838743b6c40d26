/*
 * Request body carrying the name filter, date range, paging and sort choices for the organization
 * lists.
 */
package com.fenvidor.focus.server.organization.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Filters and paging for the admin's active / inactive organization lists (districts and schools),
 * read by OrganizationRepositoryImpl. Same shape as corporate/request/GetCorporateRequest.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetOrganizationsRequest {

    private String name_of_organization;
    private Date fromDate;
    private Date toDate;
    private boolean moreThan30Days;
    /**
     * A zero-based page index that becomes OFFSET together with pageSize: pageNo 2 with pageSize
     * 10 skips 20 rows.
     */
    private int pageNo;
    private int pageSize;
    /**
     * sortBy must name a listed column or createdAt; orderBy "desc" in any case sorts descending,
     * and anything else sorts ascending.
     */
    private String sortBy;
    private String orderBy;
}
