/*
 * Declares an OpenFeign client that asks the push-notification service, under
 * /api/student-push-notification on the shared base.url, to notify students of events such as
 * badges, streaks, wall post reactions and flagged content. Each method POSTs its event object as
 * the body and reads the reply into a Message from the auth model.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.studentpushnotification.request.BadgeReceivedNotificationRequest;
import com.fenvidor.focus.server.studentpushnotification.request.StreakReceivedNotification;
import com.fenvidor.focus.server.studentpushnotification.request.WOWPostUnacceptableContentNotification;
import com.fenvidor.focus.server.studentpushnotification.request.WOWPostUnacceptableContentNotifications;
import com.fenvidor.focus.server.studentpushnotification.request.WOWReactionNotification;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@FeignClient(name = "student-push-notification-service", url = "${base.url}",  path = "/api/student-push-notification")
public interface StudentPushNotificationClient {

	@PostMapping("/badge-received")
	public Message badgeReceived(@RequestBody BadgeReceivedNotificationRequest badgeReceivedNotificationRequest);

	@PostMapping("/streak-received")
	public Message streakReceived(@RequestBody StreakReceivedNotification streakRequest);

	@PostMapping("/wow-reaction")
	public Message wowReaction(@RequestBody WOWReactionNotification request);

	@PostMapping("/wow-post-unacceptable-content")
	public Message wowPostUnacceptableContent(@RequestBody WOWPostUnacceptableContentNotification request);

	/**
	 * Plural variant that carries several flagged-content notices in one request rather than one
	 * call per post.
	 */
	@PostMapping("/wow-post-unacceptable-contents")
	public Message wowPostUnacceptableContents(@RequestBody WOWPostUnacceptableContentNotifications request);

	/**
	 * Sends the same body type as wowPostUnacceptableContent but to a separate endpoint, so the
	 * path, not the payload, decides which notice the server sends.
	 */
	@PostMapping("/wow-post-worn")
	public Message wowPostWorn(@RequestBody WOWPostUnacceptableContentNotification request);
}
