/*
 * Feign client for /api/notification that asks the server to emit five kinds of notification. Each
 * kind takes its own request type and returns a Message. Only the SOS alert and corporate calls
 * forward an Authorization header.
 */
package com.fenvidor.focus.server.client;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.notification.request.BadWordInJournalNotification;
import com.fenvidor.focus.server.notification.request.CorporateNotification;
import com.fenvidor.focus.server.notification.request.MoodUpdateNotification;
import com.fenvidor.focus.server.notification.request.ReviewWOWPostNotification;
import com.fenvidor.focus.server.notification.request.SOSAlertNotification;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;

@FeignClient(value = "notification-service", url = "${base.url}", path = "/api/notification")
public interface NotificationClient {

    /**
     * A non-2xx status raises an exception instead of returning a Message, so callers that must
     * continue after a failed alert need to catch it.
     */
    @PostMapping("/sos-alert-notification")
    Message sosAlertNotification(@RequestHeader("Authorization") String authorization, @RequestBody SOSAlertNotification request);

    /**
     * Sends no Authorization header, unlike the SOS alert and corporate calls.
     */
    @PostMapping("/mood-update")
    Message moodUpdate(@RequestBody MoodUpdateNotification request);

    @PostMapping("/corporate-notification")
    Message corporateNotification(@RequestHeader("Authorization") String authorization, @RequestBody CorporateNotification request);

    @PostMapping("/review-wow-post")
    Message reviewWOWPost(@RequestBody ReviewWOWPostNotification request);

    /**
     * The request object is forwarded as JSON without any inspection of its content in this
     * client.
     */
    @PostMapping("/bad-word-in-journal")
    Message badWordInJournal(@RequestBody BadWordInJournalNotification request);
}
