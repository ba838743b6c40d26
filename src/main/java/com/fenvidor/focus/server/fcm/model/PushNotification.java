/*
 * Persists each push notification as a JPA entity, holding English and Spanish title and message
 * text, the screen type, and the topic or device token it targets. The database assigns the id on
 * insert, and Hibernate fills the creation and update timestamps. Callers use plain getters and
 * setters; the only defaults are a NOTIFICATION screen type and the primitive id's 0 before the
 * row is saved.
 */
package com.fenvidor.focus.server.fcm.model;

import com.fenvidor.focus.server.notification.model.NotificationType;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class PushNotification {

  /**
   * With IDENTITY the id comes from the database on insert; as a primitive long it reads 0 until
   * the entity is persisted.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private long push_notification_id;
  private String title;
  private String title_es;
  private String message;
  private String message_es;
  /**
   * Stored as the constant's name, not its ordinal, in a column declared with a fixed enum list
   * and a default. Adding a NotificationType constant means adding it to this list too, or its
   * name has no matching column value. The field initializer means new entities send NOTIFICATION
   * even when the setter is never called.
   */
  @Enumerated(EnumType.STRING)
  @Column(name = "screen_type",
          columnDefinition = "enum('NOTIFICATION','SOCIO_EMOTIONAL_TEST','WOW_REACTION','BADGE_RECEIVED') default 'NOTIFICATION'")
  private NotificationType screen_type = NotificationType.NOTIFICATION;
  private String topic;
  private String token;
  /**
   * Hibernate sets createdAt once, when the row is first inserted, which satisfies the not-null
   * column without the caller setting it.
   */
  @Column(name = "created_at", nullable = false)
  @CreationTimestamp
  public Date createdAt;

  /*Update Auditable*/
  @Column(name = "updated_at")
  @UpdateTimestamp
  public Date updatedAt;

  /**
   * Returns 0 for an entity that has not been saved yet, because the database has not assigned an
   * id.
   */
  public long getPush_notification_id() {
    return push_notification_id;
  }

  public void setPush_notification_id(long push_notification_id) {
    this.push_notification_id = push_notification_id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle_es() {
    return title_es;
  }

  public void setTitle_es(String title_es) {
    this.title_es = title_es;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getMessage_es() {
    return message_es;
  }

  public void setMessage_es(String message_es) {
    this.message_es = message_es;
  }

  public NotificationType getScreen_type() {
    return screen_type;
  }

  public void setScreen_type(NotificationType screen_type) {
    this.screen_type = screen_type;
  }

  public String getTopic() {
    return topic;
  }

  public void setTopic(String topic) {
    this.topic = topic;
  }

  public String getToken() {
    return token;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public Date getCreatedAt() {
    return createdAt;
  }

  /**
   * A value set here before the first insert can be replaced by the creation timestamp Hibernate
   * generates.
   */
  public void setCreatedAt(Date createdAt) {
    this.createdAt = createdAt;
  }

  /**
   * Hibernate refreshes updatedAt whenever the row is updated, so a value passed to setUpdateAt is
   * replaced on the next update.
   */
  public Date getUpdatedAt() {
    return updatedAt;
  }

  public void setUpdateAt(Date updatedAt) {
    this.updatedAt = updatedAt;
  }
}
