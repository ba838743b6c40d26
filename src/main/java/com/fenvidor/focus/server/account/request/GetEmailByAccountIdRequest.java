package com.fenvidor.focus.server.account.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * This is the request class that would be specified in the request and
 * converted to a GetEmailByAccountIdRequest class
 */

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class GetEmailByAccountIdRequest {
  /**
   * This is a primitive long, so if it is never set, account_id is 0 rather than null.
   */
  private long account_id;
}
