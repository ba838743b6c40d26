/*
 * Request body with name, type-list and date filters and paging; pageNo and pageSize are Integer,
 * so an omitted value arrives as null rather than 0.
 */
package com.fenvidor.focus.server.freetrial.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Filters and paging for the admin's free-trial list; organization_types is comma separated.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetFreeTrialsRequest {

    private String name_of_organization;
    private String organization_types;
    private Date fromDate;
    private Date toDate;
    private Integer pageNo;
    private Integer pageSize;
    private String sortBy;
    private String orderBy;
}
