package com.fenvidor.focus.server.account.repository;

import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.account.view.AccountView;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * This is the account repository interface for the Account entity
 *
 */
public interface AccountRepository extends JpaRepository<Account, Long> {

  /**
   * This method gets the Account entity by username
   *
   * @param username to check
   * @return returns the Account entity
   */
  Account findByUsername(String username);

  /**
   * This method gets the Account entity by username2
   *
   * @param username2 to check
   * @return returns the Account entity
   */
  Account findByUsername2(String username2);

  /**
   * This method gets the Account entity by account_id
   *
   * @param account_id to check existence in db
   * @return returns the actual Accounts entity
   */
  @Query(value = "SELECT * FROM account WHERE account_id = ?1", nativeQuery = true)
  Account findByAccountId(long account_id);

  /**
   * This method gets the Account entity by account_id
   *
   * @param account_id to check existence in db
   * @return returns the AccountView entity
   */
  @Query(value = "SELECT * FROM account WHERE account_id = ?1", nativeQuery = true)
  AccountView findAccountViewByAccountId(Long account_id);

  /**
   * This method returns all accounts from account table
   *
   * @return List of accounts sorted by account_id in ascending order
   */
  @Query(value = "SELECT * FROM account ORDER BY account_id ASC", nativeQuery = true)
  List<Account> findByAllAccountsOrderByAccountIdAsc();

  /**
   * This method deletes account row  by account_id
   *
   * @param account_id to delete account for that id
   */
  @Modifying
  @Transactional
  @Query(value = "DELETE FROM account WHERE account_id = ?1", nativeQuery = true)
  void deleteByAccountId(long account_id);

  /**
   * This method deletes all the accounts by their ids
   *
   * @param ids to delete the account rows for it
   */
  @Modifying
  @Transactional
  @Query(value = "DELETE FROM account WHERE account_id IN(?1)", nativeQuery = true)
  void deleteByAccountIds(List<Long> ids);
}
