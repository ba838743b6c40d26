/*
 * Persists and removes ConfirmationToken records keyed by their String token, with lookup by token
 * value and bulk deletion by owning account id.
 */
package com.fenvidor.focus.server.confirmationtoken.repository;

import com.fenvidor.focus.server.confirmationtoken.entity.ConfirmationToken;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;
import org.springframework.transaction.annotation.Transactional;

public interface ConfirmationTokenRepository extends CrudRepository<ConfirmationToken, String> {
    ConfirmationToken findByConfirmationToken(String confirmationToken);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM confirmation_token WHERE account_id = ?1", nativeQuery = true)
    void deleteByAccountId(long accountId);

    @Modifying
    @Transactional
    @Query(value = "DELETE FROM confirmation_token WHERE account_id IN(?1)", nativeQuery = true)
    void deleteByAccountIds(List<Long> accountIds);
}
