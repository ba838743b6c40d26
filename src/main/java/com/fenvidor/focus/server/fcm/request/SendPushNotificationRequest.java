/*
 * Holds the body of a push-notification send request as a mutable bean: a list of numeric ids, an
 * instructor id, a class id, the notification to send and a flag for storing it. Each field is
 * read and replaced only through its own getter and setter.
 */
package com.fenvidor.focus.server.fcm.request;

import com.fenvidor.focus.server.fcm.model.PushNotification;

import java.util.ArrayList;
import java.util.List;

public class SendPushNotificationRequest {

    /**
     * Starts as an empty list, so a caller that never sets ids reads an empty list rather than
     * null; setIds can still replace it with null.
     */
    private List<Long> ids = new ArrayList<Long>();
    private Long instructor_id;
    private Long class_id;
    private PushNotification push_notification;
    /**
     * Primitive, so it reads false unless a caller sets it.
     */
    private boolean saveToDB;

    public List<Long> getIds() {
        return ids;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public Long getInstructor_id() {
        return instructor_id;
    }

    public void setInstructor_id(Long instructor_id) {
        this.instructor_id = instructor_id;
    }

    public Long getClass_id() {
        return class_id;
    }

    public void setClass_id(Long class_id) {
        this.class_id = class_id;
    }

    public PushNotification getPush_notification() {
        return push_notification;
    }

    public void setPush_notification(PushNotification push_notification) {
        this.push_notification = push_notification;
    }

    public boolean isSaveToDB() {
        return saveToDB;
    }

    public void setSaveToDB(boolean saveToDB) {
        this.saveToDB = saveToDB;
    }
}
