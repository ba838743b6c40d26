/*
 * Lombok request payload with English and Spanish text for a set of recipients. The map's Long
 * keys lead to an account id, a demo flag and a language.
 */
package com.fenvidor.focus.server.notification.request;

import com.fenvidor.focus.server.notification.model.AccountIdAndLanguage;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.RequiredArgsConstructor;

@Data
@AllArgsConstructor
@RequiredArgsConstructor
@Builder
public class CorporateNotification {

	private Map<Long, AccountIdAndLanguage> parent_ids_and_account_ids;

	private String text;
	
	private String text_es;

}
