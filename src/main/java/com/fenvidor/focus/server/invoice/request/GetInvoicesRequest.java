/*
 * Request body with organization, invoice and customer text filters, a date range and paging; the
 * Integer page fields arrive as null when omitted.
 */
package com.fenvidor.focus.server.invoice.request;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Filters and paging for the admin invoice list.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetInvoicesRequest {

    private String name_of_organization;
    private String invoice;
    private String customer;
    private Date fromDate;
    private Date toDate;
    private Integer pageNo;
    private Integer pageSize;
    private String sortBy;
    private String orderBy;
}
