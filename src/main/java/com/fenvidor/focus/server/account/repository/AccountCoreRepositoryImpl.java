package com.fenvidor.focus.server.account.repository;

import com.fenvidor.focus.server.account.dto.AccountDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class AccountCoreRepositoryImpl implements AccountCoreRepository {

  private final JdbcTemplate jdbcTemplate;

  public AccountCoreRepositoryImpl(JdbcTemplate jdbcTemplate) {
    this.jdbcTemplate = jdbcTemplate;
  }

  /**
   * This function is used for converting resultSet into AccountDTO object
   *
   * @param rs the current row of the result set
   * @param rowNum the number of the current row
   * @return the mapped AccountDTO object
   * @throws SQLException if a column cannot be read
   */
  private static AccountDTO mapRow(ResultSet rs, int rowNum) throws SQLException {
    // Column labels must match the account table. A missing or renamed column throws SQLException,
    // which both finders turn into null.
    return AccountDTO.builder().account_id(rs.getLong("account_id")).username(rs.getString("username"))
      .username2(rs.getString("username2")).role_in_organization(rs.getString
        ("role_in_organization"))
      .createdAt(rs.getTimestamp("created_at")).build();
  }

  /**
   * This method is used for checking the account table by account_id
   *
   * @param account_id to check record in the account table
   * @return AccountDTO object if account_id exists in the account table else
   * null
   */
  @Override
  public AccountDTO findByAccountId(long account_id) {
    String SQL = "SELECT * FROM account a " + "WHERE account_id = ? ";
    try {
      // queryForObject throws when no row matches. The catch turns that, and any database error,
      // into null, so "not found" and "failed" look the same.
      AccountDTO accountDTO = jdbcTemplate.queryForObject(
        SQL,
        AccountCoreRepositoryImpl::mapRow,
        account_id);
      return accountDTO;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * This method is used for checking the account table by username or
   * username2
   *
   * @param user to check record in the account table
   * @return AccountDTO object if username or username2 exists in the
   * account table else null
   */
  @Override
  public AccountDTO findByUsernameOrUsername2(String user) {
    // LIMIT 1 stops queryForObject from failing when the value matches several rows. Which row
    // comes back is then unspecified.
    String SQL = "SELECT * FROM account a WHERE a.username = ? OR a.username2 = ?" + " Limit 1";
    try {
      AccountDTO accountDTO = jdbcTemplate.queryForObject(
        SQL,
        AccountCoreRepositoryImpl::mapRow,
        user, user);
      return accountDTO;
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
