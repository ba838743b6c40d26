/*
 * Spring Data repository for notification rows, giving inherited CRUD keyed by the long id.
 */
package com.fenvidor.focus.server.corporatenotification.repository;

import com.fenvidor.focus.server.corporatenotification.entity.CorporateNotification;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface CorporateNotificationRepository extends JpaRepository<CorporateNotification, Long>{
}
