/*
 * Lombok request payload for a single student, carrying English and Spanish text and generating a
 * builder.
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
public class MoodUpdateNotification {

	private long student_id;

	private String text;
	
	private String text_es;

}
