/*
 * Contract for paging one corporate's notifications and for fanning a message out to several
 * corporates.
 */
package com.fenvidor.focus.server.corporatenotification.service;

import com.fenvidor.focus.server.corporatenotification.entity.CorporateNotification;

import java.util.Date;
import java.util.Map;

import org.springframework.data.domain.Page;

public interface CorporateNotificationService {
	/**
	 * `sortBy` is an entity attribute name, `orderBy` chooses the direction, and the two dates
	 * together optionally bound the creation time.
	 */
	Page<CorporateNotification> getCorporateNotificationsByCorporateId(Long corporate_id, Integer pageNo, Integer pageSize, String sortBy, String orderBy, Date fromDate, Date toDate);

	/**
	 * The map keys are corporate ids, and each value is the account id that receives that
	 * corporate's push.
	 */
	void addNotificationByCorporateId(Map<Long, Long> corporate_ids_and_account_ids, String text, String text_es);
}
