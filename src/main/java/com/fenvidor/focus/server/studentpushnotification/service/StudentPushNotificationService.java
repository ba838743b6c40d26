/*
 * Declares the student push notification operations. Some create notifications for posts, badges,
 * streaks, reactions and unacceptable content. Others check for new ones, page a student's
 * notifications, and mark them viewed, either singly or all at once.
 */
package com.fenvidor.focus.server.studentpushnotification.service;

import com.fenvidor.focus.server.notification.request.SetNotificationViewedRequest;
import com.fenvidor.focus.server.studentpushnotification.entity.StudentPushNotification;
import com.fenvidor.focus.server.studentpushnotification.request.BadgeReceivedNotification;
import com.fenvidor.focus.server.studentpushnotification.request.StreakReceivedNotification;
import com.fenvidor.focus.server.studentpushnotification.request.WOWPostUnacceptableContentNotification;
import com.fenvidor.focus.server.studentpushnotification.request.WOWPostUnacceptableContentNotifications;
import com.fenvidor.focus.server.studentpushnotification.request.WOWReactionNotification;

import java.util.List;

import org.springframework.data.domain.Page;

public interface StudentPushNotificationService {
	public void wowPostNotification(long student_id, long account_id, String language);
	public boolean isThereNewNotificationAvailable(long student_id);	
	/**
	 * Takes a list, so several badge notifications can be delivered in a single call.
	 */
	public void badgeReceived(List<BadgeReceivedNotification> notifications);
	public void streakReceived(StreakReceivedNotification notification);
	public void wowReaction(WOWReactionNotification notification);
	public void wowPostWorn(WOWPostUnacceptableContentNotification notification);
	/**
	 * This is the single-request form; the plural method below takes a set of student ids instead.
	 */
	public void wowPostUnacceptableContent(WOWPostUnacceptableContentNotification notification);
	public void wowPostUnacceptableContents(WOWPostUnacceptableContentNotifications notification);
	public void setNotificationViewed(SetNotificationViewedRequest setNotificationViewedRequest);
	/**
	 * The seen, page and size arguments are boxed, so callers may pass null; studentId is
	 * primitive and always present. The result is a Spring Data Page.
	 */
	public Page<StudentPushNotification> getByStudentId(String type, long studentId, Boolean seen,
			Integer page, Integer size, String sortBy);
	public void  updateViewed(List<Long> idList);
	/**
	 * Works by student id, unlike updateViewed, which takes a list of ids.
	 */
	public void updateStudentReadAllNotificationStatus(long studentId);
	
}
