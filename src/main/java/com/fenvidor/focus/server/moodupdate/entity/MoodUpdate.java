/*
 * JPA entity recording one mood entry for a student against a standard. It holds the mood and
 * sub-mood ids with their English and Spanish texts, a focus level, a score, a PVState and a
 * creation time. The persisted fields map to table columns. The three image fields are transient:
 * they are filled in memory and never stored. The score is kept in the database but left out of
 * JSON.
 */
package com.fenvidor.focus.server.moodupdate.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fenvidor.focus.server.pvstate.model.PVState;
import com.fenvidor.focus.server.pvstate.model.PVStateEnumConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Transient;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;

@Entity
public class MoodUpdate {

    /**
     * The database assigns the id on insert through an identity column, so a new unsaved instance
     * holds 0 here until it is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long mood_update_id;

    private long student_id;

    private long standard_id;

    private long mood_id;

    private String text;

    private String text_es;

    private float level_of_focus;

    /**
     * Jackson skips this field when serializing and deserializing, so clients neither see nor set
     * the score, but it is still persisted.
     */
    @JsonIgnore
    private double score;

    private long sub_mood_id;

    private String sub_mood_text;

    private String sub_mood_text_es;

    /**
     * The converter maps PVState values to and from the column's strings. The enum column
     * definition is used only when Hibernate generates the schema, and there it allows just the
     * eleven listed labels, so any label the converter writes has to be one of them.
     */
    @Column(name = "pv_state", columnDefinition = "enum('Ventral','Ventral Sympathetic','Ventral Dorsal','Sympathetic Ventral','Sympathetic'," +
            "'Sympathetic Dorsal','Dorsal Ventral','Dorsal to neutral','Dorsal to Dorsal Ventral','Dorsal Sympathetic','Dorsal')")
    @Convert(converter = PVStateEnumConverter.class)
    private PVState pv_state;

    /**
     * Not mapped to a column, so this and the other two image fields are null on every loaded
     * entity until code sets them.
     */
    @Transient
    private String image_elementary;

    @Transient
    private String image_others;

    @Transient
    private String animated_image;

    /**
     * Hibernate fills this with the current time when the entity is first inserted. Being public,
     * it can also be read or written directly, bypassing the accessors.
     */
    @CreationTimestamp
    public Date createdAt;

    /**
     * No-argument constructor that JPA and Jackson use to create the instance before setting its
     * fields.
     */
    public MoodUpdate() {

    }

    public long getMood_update_id() {
        return mood_update_id;
    }

    public void setMood_update_id(long mood_update_id) {
        this.mood_update_id = mood_update_id;
    }

    public long getStudent_id() {
        return student_id;
    }

    public void setStudent_id(long student_id) {
        this.student_id = student_id;
    }

    public long getStandard_id() {
        return standard_id;
    }

    public void setStandard_id(long standard_id) {
        this.standard_id = standard_id;
    }

    public long getMood_id() {
        return mood_id;
    }

    public void setMood_id(long mood_id) {
        this.mood_id = mood_id;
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

    public float getLevel_of_focus() {
        return level_of_focus;
    }

    public void setLevel_of_focus(float level_of_focus) {
        this.level_of_focus = level_of_focus;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public long getSub_mood_id() {
        return sub_mood_id;
    }

    public void setSub_mood_id(long sub_mood_id) {
        this.sub_mood_id = sub_mood_id;
    }

    public String getSub_mood_text() {
        return sub_mood_text;
    }

    public void setSub_mood_text(String sub_mood_text) {
        this.sub_mood_text = sub_mood_text;
    }

    public String getSub_mood_text_es() {
        return sub_mood_text_es;
    }

    public void setSub_mood_text_es(String sub_mood_text_es) {
        this.sub_mood_text_es = sub_mood_text_es;
    }

    public PVState getPv_state() {
        return pv_state;
    }

    public void setPv_state(PVState pv_state) {
        this.pv_state = pv_state;
    }

    public String getImage_elementary() {
        return image_elementary;
    }

    public void setImage_elementary(String image_elementary) {
        this.image_elementary = image_elementary;
    }

    public String getImage_others() {
        return image_others;
    }

    public void setImage_others(String image_others) {
        this.image_others = image_others;
    }

    public String getAnimated_image() {
        return animated_image;
    }

    public void setAnimated_image(String animated_image) {
        this.animated_image = animated_image;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Text form for logging. It lists every field except pv_state, so the state has to be read
     * through getPv_state.
     */
    @Override
    public String toString() {
        return "MoodUpdate{" +
                "mood_update_id=" + mood_update_id +
                ", student_id=" + student_id +
                ", standard_id=" + standard_id +
                ", mood_id=" + mood_id +
                ", text='" + text + '\'' +
                ", text_es='" + text_es + '\'' +
                ", level_of_focus=" + level_of_focus +
                ", score=" + score +
                ", sub_mood_id=" + sub_mood_id +
                ", sub_mood_text='" + sub_mood_text + '\'' +
                ", sub_mood_text_es='" + sub_mood_text_es + '\'' +
                ", image_elementary='" + image_elementary + '\'' +
                ", image_others='" + image_others + '\'' +
                ", animated_image='" + animated_image + '\'' +
                ", createdAt=" + createdAt +
                '}';
    }
}
