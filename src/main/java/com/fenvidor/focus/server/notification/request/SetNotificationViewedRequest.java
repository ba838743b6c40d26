/*
 * Request body pairing an account type with a notification id; Lombok generates its getters,
 * setters, equals and hashCode, builder, and both the no-argument and all-argument constructors.
 */
package com.fenvidor.focus.server.notification.request;

import com.fenvidor.focus.server.account.model.AccountType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SetNotificationViewedRequest {

    private AccountType account_type;

    private long notification_id;

}
