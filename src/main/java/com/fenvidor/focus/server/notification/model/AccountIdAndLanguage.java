/*
 * Lombok value holder pairing an account id with a demo flag and a language string, with a
 * builder.
 */
package com.fenvidor.focus.server.notification.model;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.RequiredArgsConstructor;

@Data
@AllArgsConstructor
@RequiredArgsConstructor
@Builder
public class AccountIdAndLanguage {

	private long account_id;

	private boolean demo;

	private String language;

}
