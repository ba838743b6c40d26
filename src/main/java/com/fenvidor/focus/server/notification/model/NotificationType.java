package com.fenvidor.focus.server.notification.model;

/**
 * Notification kinds; the entity stores the constant's name, and its column accepts only five of
 * them.
 */
public enum NotificationType {
	
	NOTIFICATION, 
	SOCIO_EMOTIONAL_TEST, 
	WOW_REACTION, 
	BADGE_RECEIVED, 
	STREAK_RECEIVED, 
	
	MOOD_UPDATE, 
	CORPORATE_NOTIFICATION, 
	WOW_POST_BY_STUDENT, 
	BAD_WORD_IN_JOURNAL, 
	
	WOW_POST, 
	WOW_POST_UNACCEPTABLE_CONTENT, 
	
	SOS_ALERT, 
	
	WOW_DELETION;
	

}
