/*
 * Gives Spring Data JPA storage for InstantPaymentNotification records keyed by Long ids, offering
 * only the inherited CRUD and paging methods.
 */
package com.fenvidor.focus.server.payment.repository;

import com.fenvidor.focus.server.payment.entity.InstantPaymentNotification;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface InstantPaymentNotificationRepository extends JpaRepository<InstantPaymentNotification, Long> {

}
