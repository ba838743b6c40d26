/*
 * Request body for one student's notification page; viewed, pageNo, pageSize and sortBy are boxed
 * types, so a field left out of the JSON stays null.
 */
package com.fenvidor.focus.server.student.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Push notifications of one student; a null viewed returns read and unread ones.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class GetNotificationsRequest {

    private long student_id;
    private Boolean viewed;
    /**
     * Paging values are nullable, so the code that reads them has to handle a missing page number
     * or size.
     */
    private Integer pageNo;
    private Integer pageSize;
    private String sortBy;
}
