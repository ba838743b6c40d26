/*
 * Maps one streak row through JPA, with each text field paired with an _es variant, a count in
 * occurrence and a kind in streak_type. The database assigns the key and Hibernate stamps the
 * creation time on insert. received is kept only in memory, so it never reaches the table and must
 * be set in code after loading. Jackson reads and writes the same object through the getters,
 * skipping Hibernate proxy internals.
 */
package com.fenvidor.focus.server.streak.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenvidor.focus.server.streak.model.StreakType;

import java.util.Date;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Transient;

import org.hibernate.annotations.CreationTimestamp;

/**
 * Hibernate proxies carry the extra properties hibernateLazyInitializer and handler; ignoring them
 * keeps Jackson from trying to serialize them when a proxied Streak is returned.
 */
@Entity
@JsonIgnoreProperties(value={"hibernateLazyInitializer","handler"})
public class Streak {

    // With IDENTITY the database generates the key on insert, so a new Streak has the primitive
    // default 0 until it is persisted.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long streak_id;
    private String image;
    private String image_es;
    private String title;
    private String title_es;
    private String description;
    private String description_es;
    // A primitive int, so a row with no value set reads as 0, never null.
    private int occurrence;
    // STRING stores the constant's name rather than its position, so reordering StreakType does
    // not change stored rows. The columnDefinition is used when Hibernate generates the schema,
    // and its list must hold every StreakType name, since the generated column accepts only these
    // values.
    @Enumerated(EnumType.STRING)
    @Column(name = "streak_type", columnDefinition = "enum('CLYMB_TIME','DAYS_STREAK','WEEK_STREAK'"
            + ",'MONTH_STREAK'"
            + ",'SEL_CHECKPOINT'"
            + ",'WOW_POST'"
            + ",'WOW_POST_PICTURE'"
            + ",'WOW_REACTION'"
            + ",'RESOURCE_LIBRARY'"
            + ",'SAVED_VIDEOS'"
            + ",'ENERGIZING_EXERCISES'"
            + ",'COPING_CUES'"
            + ",'MINDFUL_STRETCHES'"
            + ",'MINDFULNESS_VIDEOS'"
            + ",'GROWTH_MINDSETS'"
            + ",'SEL_CURRICULUM_ARTICLE'"
            + ",'ALL_COMPETENCIES'"
            + ",'HAPPY_IN_A_ROW'"
            + ",'APPRECIATION_STATION')")
    private StreakType streak_type;
    // Not persisted, so every entity loaded from the database starts with false here.
    @Transient
    private boolean received = false;

    // Filled by Hibernate when the row is inserted, so callers need not set it before saving.
    @Column(name = "created_at", nullable = false)
    @CreationTimestamp
    public Date createdAt;


    public long getStreak_id() {
        return streak_id;
    }

    public void setStreak_id(long streak_id) {
        this.streak_id = streak_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_es() {
        return image_es;
    }

    public void setImage_es(String image_es) {
        this.image_es = image_es;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription_es() {
        return description_es;
    }

    public void setDescription_es(String description_es) {
        this.description_es = description_es;
    }

    public int getOccurrence() {
        return occurrence;
    }

    public void setOccurrence(int occurrence) {
        this.occurrence = occurrence;
    }

    public StreakType getStreak_type() {
        return streak_type;
    }

    public void setStreak_type(StreakType streak_type) {
        this.streak_type = streak_type;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

}
