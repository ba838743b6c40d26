/*
 * Request body that names one of an instructor, a parent or a corporate by id, plus optional
 * student, type, viewed and date filters and paging.
 */
package com.fenvidor.focus.server.home.request;

import com.fenvidor.focus.server.notification.model.NotificationType;

import java.util.Date;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A page of notifications for an instructor, a parent or a corporate, with optional filters
 * (students, types, viewed, date range). student.request.GetNotificationsRequest is the student one.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class GetNotificationsRequest {
    private Long instructor_id;
    private Long parent_id;
    private Long corporate_id;
    private List<Long> studentIds;
    private List<NotificationType> notification_types;
    /**
     * Boxed Boolean, so it can be true, false, or null when the body omits it.
     */
    private Boolean viewed;
    private Date fromDate;
    private Date toDate;
    private Integer pageNo;
    private Integer pageSize;
    private String sortBy;
    private String orderBy;
}
