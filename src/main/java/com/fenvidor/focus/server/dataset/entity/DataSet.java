/*
 * Maps one data set row: its category and child category, display texts each paired with an _es
 * field, color, image, a PV state, a score, a resource library category id, and insert and update
 * timestamps. JPA maps the fields to columns, while Jackson annotations shape the JSON form by
 * hiding the timestamps and accepting the score only as input. The accessors read and write fields
 * without checks, so any value given, null included, is stored as is.
 */
package com.fenvidor.focus.server.dataset.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fenvidor.focus.server.dataset.model.AssessmentCategory;
import com.fenvidor.focus.server.dataset.model.AssessmentChildCategory;
import com.fenvidor.focus.server.pvstate.model.PVState;
import com.fenvidor.focus.server.pvstate.model.PVStateEnumConverter;

import jakarta.persistence.Column;
import jakarta.persistence.Convert;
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
public class DataSet {

	/**
	 * IDENTITY lets the database assign the key on insert, so this primitive stays 0 until the
	 * entity is saved and can never be null.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long data_set_id;

	/**
	 * Stored as the constant's name. The column accepts only the four listed names, so a constant
	 * added to AssessmentCategory must also be added to this list before it can be saved.
	 */
	@Enumerated(value = EnumType.STRING)
	@Column(name = "assessment_category", columnDefinition = "enum('RESPONSIBLE_DECISION_MAKING','SELF_MANAGEMENT','SOCIAL_AWARENESS','RELATIONSHIP_SKILLS')")
	private AssessmentCategory assessment_category;
	/**
	 * These label columns are independent of the enum value, and nothing here keeps them in step
	 * with it.
	 */
	private String assessment_category_name;
	private String assessment_category_name_es;

	/**
	 * Same rule as the parent category: the four listed names must match AssessmentChildCategory's
	 * constants.
	 */
	@Enumerated(value = EnumType.STRING)
	@Column(name = "assessment_child_category", columnDefinition = "enum('COMMUNICATION','WORKING_TOGETHER','ASK_FOR_HELP','PEER_PRESSURE')")
	private AssessmentChildCategory assessment_child_category;
	private String assessment_child_category_name;
	private String assessment_child_category_name_es;

	private String title;
	private String title_es;

	/**
	 * Raised above the 255-character JPA default that the other unannotated strings get, so long
	 * subtitles fit. The _es field below has the same limit.
	 */
	@Column(length = 65555)
	private String sub_title;

	@Column(length = 65555)
	private String sub_title_es;

	private String text_to_display;
	private String text_to_display_es;
	private String color;
	private String image;

	@Column(name = "pv_state", columnDefinition = "enum('Ventral','Ventral Sympathetic','Ventral Dorsal','Sympathetic Ventral','Sympathetic','Sympathetic Dorsal','Dorsal Ventral','Dorsal to neutral','Dorsal to Dorsal Ventral','Dorsal Sympathetic','Dorsal')")
	@Convert(converter = PVStateEnumConverter.class)
	private PVState pv_state;

	/**
	 * Persisted but left out of JSON output; read from JSON so that an update can carry it.
	 */
	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	private double score;

	/**
	 * Kept as a bare id rather than a mapped relation, so no join happens here. A missing value
	 * reads as 0 because the field is primitive.
	 */
	private long resource_library_category_id;

	@Column(name = "created_at", nullable = false)
	@CreationTimestamp
	@JsonIgnore
	public Date createdAt;

	/**
	 * Hibernate refreshes this when an update is flushed. JSON can neither show it nor set it.
	 */
	@Column(name = "updated_at")
	@UpdateTimestamp
	@JsonIgnore
	public Date updatedAt;

	public long getData_set_id() {
		return data_set_id;
	}

	public void setData_set_id(long data_set_id) {
		this.data_set_id = data_set_id;
	}

	public AssessmentCategory getAssessment_category() {
		return assessment_category;
	}

	public void setAssessment_category(AssessmentCategory assessment_category) {
		this.assessment_category = assessment_category;
	}

	public String getAssessment_category_name() {
		return assessment_category_name;
	}

	public void setAssessment_category_name(String assessment_category_name) {
		this.assessment_category_name = assessment_category_name;
	}

	public String getAssessment_category_name_es() {
		return assessment_category_name_es;
	}

	public void setAssessment_category_name_es(String assessment_category_name_es) {
		this.assessment_category_name_es = assessment_category_name_es;
	}

	public AssessmentChildCategory getAssessment_child_category() {
		return assessment_child_category;
	}

	public void setAssessment_child_category(AssessmentChildCategory assessment_child_category) {
		this.assessment_child_category = assessment_child_category;
	}

	public String getAssessment_child_category_name() {
		return assessment_child_category_name;
	}

	public void setAssessment_child_category_name(String assessment_child_category_name) {
		this.assessment_child_category_name = assessment_child_category_name;
	}

	public String getAssessment_child_category_name_es() {
		return assessment_child_category_name_es;
	}

	public void setAssessment_child_category_name_es(String assessment_child_category_name_es) {
		this.assessment_child_category_name_es = assessment_child_category_name_es;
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

	public String getSub_title() {
		return sub_title;
	}

	public void setSub_title(String sub_title) {
		this.sub_title = sub_title;
	}

	public String getSub_title_es() {
		return sub_title_es;
	}

	public void setSub_title_es(String sub_title_es) {
		this.sub_title_es = sub_title_es;
	}

	public String getText_to_display() {
		return text_to_display;
	}

	public void setText_to_display(String text_to_display) {
		this.text_to_display = text_to_display;
	}

	public String getText_to_display_es() {
		return text_to_display_es;
	}

	public void setText_to_display_es(String text_to_display_es) {
		this.text_to_display_es = text_to_display_es;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public PVState getPv_state() {
		return pv_state;
	}

	public void setPv_state(PVState pv_state) {
		this.pv_state = pv_state;
	}

	/**
	 * The write-only JSON rule on the field does not limit Java callers, who read the stored score
	 * through this getter.
	 */
	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public long getResource_library_category_id() {
		return resource_library_category_id;
	}

	public void setResource_library_category_id(long resource_library_category_id) {
		this.resource_library_category_id = resource_library_category_id;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

}
