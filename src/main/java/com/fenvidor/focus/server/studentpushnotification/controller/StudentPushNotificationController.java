/*
 * Exposes POST endpoints under api/student-push-notification that pass notification requests to
 * StudentPushNotificationService and read a student's notifications back. Each send endpoint hands
 * its body to one service method, then answers 200 with the text MessageService returns for the
 * single key notification.has.been.sent, so every send reports the same wording. The two
 * collaborators are injected once through the constructor and held in final fields, and the
 * controller keeps no other state. Reading goes through getByStudentId, which passes the caller's
 * Authorization header and paging options to the service and returns its page unchanged.
 */
package com.fenvidor.focus.server.studentpushnotification.controller;

import com.fenvidor.focus.server.auth.model.Message;
import com.fenvidor.focus.server.message.service.MessageService;
import com.fenvidor.focus.server.notification.request.SetNotificationViewedRequest;
import com.fenvidor.focus.server.student.request.GetNotificationsRequest;
import com.fenvidor.focus.server.studentpushnotification.entity.StudentPushNotification;
import com.fenvidor.focus.server.studentpushnotification.request.BadgeReceivedNotificationRequest;
import com.fenvidor.focus.server.studentpushnotification.request.StreakReceivedNotification;
import com.fenvidor.focus.server.studentpushnotification.request.WOWPostUnacceptableContentNotification;
import com.fenvidor.focus.server.studentpushnotification.request.WOWPostUnacceptableContentNotifications;
import com.fenvidor.focus.server.studentpushnotification.request.WOWReactionNotification;
import com.fenvidor.focus.server.studentpushnotification.service.StudentPushNotificationService;

import org.springframework.data.domain.Page;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "http://localhost:8383")
@RestController
@RequestMapping("api/student-push-notification")
public class StudentPushNotificationController {
    /**
     * Turns message keys into response text; used only to build the confirmation body of the send
     * endpoints.
     */
    private final MessageService messageService;
    private final StudentPushNotificationService studentPushNotificationService;

    /**
     * Constructor injection: Spring supplies both beans, and the final fields keep them fixed for
     * the controller's lifetime.
     */
    public StudentPushNotificationController(MessageService messageService, StudentPushNotificationService studentPushNotificationService) {
        this.messageService = messageService;
        this.studentPushNotificationService = studentPushNotificationService;
    }

    @PostMapping("/badge-received")
    public ResponseEntity<Message> badgeReceived(@RequestBody BadgeReceivedNotificationRequest request) {

        // Unlike the other send endpoints, this one unwraps the badge notification list from the
        // body and passes only that list on, not the request itself.
        studentPushNotificationService.badgeReceived(request.getBadge_received_push_notifications());

        // The confirmation is built only after the service call returns; if the service throws,
        // the exception propagates and no OK message is produced.
        Message message = new Message();
        message.setMessage(messageService.getMessage("notification.has.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/streak-received")
    public ResponseEntity<Message> streakReceived(@RequestBody StreakReceivedNotification request) {

        studentPushNotificationService.streakReceived(request);

        Message message = new Message();
        message.setMessage(messageService.getMessage("notification.has.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/wow-reaction")
    public ResponseEntity<Message> wowReaction(@RequestBody WOWReactionNotification request) {

        studentPushNotificationService.wowReaction(request);

        Message message = new Message();
        message.setMessage(messageService.getMessage("notification.has.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/wow-post-unacceptable-content")
    public ResponseEntity<Message> wowPostUnacceptableContent(@RequestBody WOWPostUnacceptableContentNotification request) {

        studentPushNotificationService.wowPostUnacceptableContent(request);

        Message message = new Message();
        message.setMessage(messageService.getMessage("notification.has.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    @PostMapping("/wow-post-unacceptable-contents")
    public ResponseEntity<Message> wowPostUnacceptableContents(@RequestBody WOWPostUnacceptableContentNotifications request) {

        studentPushNotificationService.wowPostUnacceptableContents(request);

        Message message = new Message();
        message.setMessage(messageService.getMessage("notification.has.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    /**
     * Reuses the unacceptable-content body type but routes it to wowPostWorn, so this endpoint and
     * wow-post-unacceptable-content accept the same JSON shape.
     */
    @PostMapping("/wow-post-worn")
    public ResponseEntity<Message> wowPostWorn(@RequestBody WOWPostUnacceptableContentNotification request) {

        studentPushNotificationService.wowPostWorn(request);

        Message message = new Message();
        message.setMessage(messageService.getMessage("notification.has.been.sent"));
        return new ResponseEntity<>(message, HttpStatus.OK);
    }

    /**
     * Answers 200 with no body, so callers get no confirmation text, unlike the send endpoints.
     */
    @PostMapping("/set-notification-viewed")
    ResponseEntity<Void> setNotificationViewed(@RequestBody SetNotificationViewedRequest request) {

        studentPushNotificationService.setNotificationViewed(request);

        return new ResponseEntity<>(HttpStatus.OK);
    }

    @PostMapping("/get-by-student-id")
    public ResponseEntity<Page<StudentPushNotification>> getByStudentId(
            @RequestHeader("Authorization") String token,
            @RequestBody GetNotificationsRequest request) {

        // Forwards the raw Authorization header value as-is, together with the student id, viewed
        // filter, page number, page size and sort key, and returns the service's Page with status
        // 200.
        return new ResponseEntity<>(studentPushNotificationService.getByStudentId(
                token, request.getStudent_id(),
                request.getViewed(), request.getPageNo(), request.getPageSize(), request.getSortBy()), HttpStatus.OK);

    }

}
