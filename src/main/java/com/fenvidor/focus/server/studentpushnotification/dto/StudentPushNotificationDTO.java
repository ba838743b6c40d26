/*
 * Holds one student's push notification, with English and _es text pairs, as a Lombok data object
 * built through its builder or either constructor. Its fields match the entity's except
 * account_id.
 */
package com.fenvidor.focus.server.studentpushnotification.dto;

import com.fenvidor.focus.server.notification.model.NotificationType;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class StudentPushNotificationDTO {
	/**
	 * Boxed types let any field be null, unlike the entity's primitive long and boolean fields; an
	 * unset id or viewed flag stays null here instead of 0 or false.
	 */
	private Long student_push_notification_id;
	private Long student_id;
	private Long push_notification_id;
	private NotificationType notification_type;
	private String title;
	private String title_es;
	private String message;
	private String message_es;
	private String format_text;
	private Date createdAt;
	private Boolean viewed;
}
