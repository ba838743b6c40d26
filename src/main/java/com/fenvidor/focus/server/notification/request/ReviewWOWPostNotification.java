/*
 * Lombok request payload holding a student id and one text, with no Spanish or language field.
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
public class ReviewWOWPostNotification {

	private long student_id;

	private String text;

}
