/*
 * JPA entity for one notification row tied to a corporate id, holding the message in two text
 * fields, `text` and `text_es`. The id comes from the database on insert, and `createdAt` is a
 * creation timestamp that Hibernate manages. The service below fills and saves these rows and
 * reads them back in pages.
 */
package com.fenvidor.focus.server.corporatenotification.entity;

import java.util.Date;

import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import org.hibernate.annotations.CreationTimestamp;

@Entity
public class CorporateNotification {
    /**
     * Because of IDENTITY generation, this stays 0 on a new object until the row is inserted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long corporate_notification_id;
    private long corporate_id;
    private String text;
    private String text_es;

    /**
     * Criteria queries filter and sort on this field by its name, "createdAt".
     */
    @CreationTimestamp
    public Date createdAt;

    public long getCorporate_notification_id() {
        return corporate_notification_id;
    }

    public void setCorporate_notification_id(long corporate_notification_id) {
        this.corporate_notification_id = corporate_notification_id;
    }

    public long getCorporate_id() {
        return corporate_id;
    }

    public void setCorporate_id(long corporate_id) {
        this.corporate_id = corporate_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText_es() {
        return text_es;
    }

    public void setText_es(String text_es) {
        this.text_es = text_es;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
