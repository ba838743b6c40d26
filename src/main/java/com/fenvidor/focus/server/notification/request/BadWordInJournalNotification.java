/*
 * Lombok request payload naming a student, the flagged words as one string, and a language code.
 */
package com.fenvidor.focus.server.notification.request;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.RequiredArgsConstructor;

@Data
@AllArgsConstructor
@RequiredArgsConstructor
@Builder
public class BadWordInJournalNotification {

	private long student_id;

	private String bad_words;

	private String language;
	
}
