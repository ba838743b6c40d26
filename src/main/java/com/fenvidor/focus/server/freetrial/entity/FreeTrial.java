/*
 * JPA entity for one free-trial record, with two enums stored as their names and the creation and
 * update timestamps filled in by Hibernate. The accessors are plain getters and setters with no
 * validation. FreeTrialCoreRepositoryImpl also builds instances by hand from JDBC rows, so a field
 * added here must be read there as well to appear in paged results.
 */
package com.fenvidor.focus.server.freetrial.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;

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

/**
 * Hibernate proxy internals are left out of JSON so that a lazily loaded instance can be
 * serialized without failing on those properties.
 */
@Entity
@JsonIgnoreProperties(value = { "hibernateLazyInitializer", "handler" })
public class FreeTrial {

	// Primary key assigned by the database's auto-increment column on insert; as a primitive long
	// it reads 0 until the entity is saved.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long free_trial_id;

	private String name_of_organization;
	// Stored as the enum name; the column definition limits the database to the three listed
	// values, so a constant added to the Java enum also needs a schema change.
	@Enumerated(EnumType.STRING)
	@Column(name = "organization_type", columnDefinition = "enum('LARGE_ORGANIZATION','ORGANIZATION','CORPORATE')")
	private OrganizationType organization_type;
	// Stored by name like organization_type and limited to ADMIN, YOUTH or BOTH; the repository
	// leaves this null when the column is null or empty.
	@Enumerated(EnumType.STRING)
	@Column(name = "focus_on", columnDefinition = "enum('ADMIN','YOUTH','BOTH')")
	private FocusOn focus_on;
	private long organization_id;

	private Date trial_start_date;
	private Date trial_end_date;
	private Date check_point_1;
	private Date check_point_2;
	// The repository reads this column with getDate, while the other dates are read with
	// getTimestamp.
	private Date descisions_points_date;
	private String trial_evaluation_priorities;
	private int status;
	// Soft-delete flag: the paged listing leaves out rows where this is true.
	private boolean deleted;

	// Set once by Hibernate when the row is first inserted, and the column must not be null.
	@Column(name = "created_at", nullable = false)
	@CreationTimestamp
	public java.util.Date createdAt;

	// Refreshed by Hibernate on each update made through the persistence context.
	@Column(name = "updated_at")
	@UpdateTimestamp
	public java.util.Date updatedAt;

	public long getFree_trial_id() {
		return free_trial_id;
	}

	public void setFree_trial_id(long free_trial_id) {
		this.free_trial_id = free_trial_id;
	}

	public String getName_of_organization() {
		return name_of_organization;
	}

	public void setName_of_organization(String name_of_organization) {
		this.name_of_organization = name_of_organization;
	}

	public OrganizationType getOrganization_type() {
		return organization_type;
	}

	public void setOrganization_type(OrganizationType organization_type) {
		this.organization_type = organization_type;
	}

	public FocusOn getFocus_on() {
		return focus_on;
	}

	public void setFocus_on(FocusOn focus_on) {
		this.focus_on = focus_on;
	}

	public long getOrganization_id() {
		return organization_id;
	}

	public void setOrganization_id(long organization_id) {
		this.organization_id = organization_id;
	}

	public Date getTrial_start_date() {
		return trial_start_date;
	}

	public void setTrial_start_date(Date trial_start_date) {
		this.trial_start_date = trial_start_date;
	}

	public Date getTrial_end_date() {
		return trial_end_date;
	}

	public void setTrial_end_date(Date trial_end_date) {
		this.trial_end_date = trial_end_date;
	}

	public Date getCheck_point_1() {
		return check_point_1;
	}

	public void setCheck_point_1(Date check_point_1) {
		this.check_point_1 = check_point_1;
	}

	public Date getCheck_point_2() {
		return check_point_2;
	}

	public void setCheck_point_2(Date check_point_2) {
		this.check_point_2 = check_point_2;
	}

	public Date getDescisions_points_date() {
		return descisions_points_date;
	}

	public void setDescisions_points_date(Date descisions_points_date) {
		this.descisions_points_date = descisions_points_date;
	}

	public String getTrial_evaluation_priorities() {
		return trial_evaluation_priorities;
	}

	public void setTrial_evaluation_priorities(String trial_evaluation_priorities) {
		this.trial_evaluation_priorities = trial_evaluation_priorities;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public java.util.Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(java.util.Date createdAt) {
		this.createdAt = createdAt;
	}

	public java.util.Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(java.util.Date updatedAt) {
		this.updatedAt = updatedAt;
	}
}
