package com.fenvidor.focus.server.account.repository;

import com.fenvidor.focus.server.account.dto.AccountDTO;

/**
 * Implementations return null rather than throwing when nothing matches or the lookup fails.
 * Callers must null-check every result.
 */
public interface AccountCoreRepository {

  /**
   * This method is used for checking the account table by account_id
   *
   * @param account_id to check record in the account table
   * @return AccountDTO object if account_id exists in the account table else
   * null
   */
  public AccountDTO findByAccountId(long account_id);

  /**
   * This method is used for checking the account table by username or
   * username2
   *
   * @param user to check record in the account table
   * @return AccountDTO object if username or username2 exists in the
   * account table else null
   */
  public AccountDTO findByUsernameOrUsername2(String user);
}
