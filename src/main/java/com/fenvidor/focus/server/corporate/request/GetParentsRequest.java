/*
 * Request body with page number, page size, sort field and order; the ints default to 0 when the
 * body leaves them out.
 */
package com.fenvidor.focus.server.corporate.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Paging for the corporate's parent list.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetParentsRequest {

    private int pageNo;
    private int pageSize;
    private String sortBy;
    private String orderBy;
}
