/*
 * Read-only getters for an account's id, usernames, organization role and creation time.
 */
package com.fenvidor.focus.server.account.view;

import java.util.Date;

public interface AccountView {
Long getAccount_id();
String getUsername();
String getUsername2();
String getRole_in_organization();

Date getCreatedAt();
}
