/*
 * Declares one paged lookup of corporate notifications for a corporate id, with a sort column, a
 * direction and an optional creation-date range.
 */
package com.fenvidor.focus.server.corporatenotification.repository;

import com.fenvidor.focus.server.corporatenotification.entity.CorporateNotification;

import java.util.Date;

import org.springframework.data.domain.Page;

public interface CorporateNotificationCoreRepository {
    Page<CorporateNotification> getCorporateNotificationsByCorporateId(Long corporate_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy, Date fromDate, Date toDate);
}
