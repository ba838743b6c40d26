/*
 * Spring Data JPA repository for Unsubscribe rows keyed by Long, with one native lookup by email
 * address and numeric type.
 */
package com.fenvidor.focus.server.unsubscribe.repository;

import com.fenvidor.focus.server.unsubscribe.enity.Unsubscribe;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface UnsubscribeRepository extends JpaRepository<Unsubscribe,Long> {

    /**
     * LIMIT 0, 1 keeps at most one row, so duplicates don't raise an error, and no match gives
     * null.
     */
    @Query(value = "SELECT * FROM unsubscribe WHERE email_address = ?1 AND unsubscribe_type = ?2 LIMIT 0, 1", nativeQuery = true)
    Unsubscribe findByEmailAddressAndUnsubscribeType(String emailAddress, Integer unsubscribeType);
}
