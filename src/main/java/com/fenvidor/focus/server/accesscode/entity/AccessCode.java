/*
 * Persists one access code per student as a JPA entity. The three-argument constructor links a
 * student, an optional instructor and an optional parent, and stamps a six-digit random code,
 * PENDING status and the current time. Student and instructor load eagerly with the code, while
 * the parent loads only when first read. The two transient id fields are not columns:
 * getInstructor_id falls back to its own field when no instructor is linked.
 */
package com.fenvidor.focus.server.accesscode.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenvidor.focus.server.auth.model.Status;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.student.entity.Student;

import java.security.SecureRandom;
import java.util.Date;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.EnumType;
import jakarta.persistence.Enumerated;
import jakarta.persistence.FetchType;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
public class AccessCode {

	/**
	 * Left at 0 by the constructor; the provider assigns it when the row is first persisted.
	 */
	@Id
	@GeneratedValue(strategy= GenerationType.AUTO)
	private long access_code_id;

	/**
	 * Transient, so there is no column; getStudent_id below reads the linked Student rather than
	 * this value.
	 */
	@Transient
	private long student_id;

	@Transient
	private long instructor_id;

	@Column(name = "access_code")
	private String accessCode;

	/**
	 * Stored as the enum constant's name, so the three values allowed by the column must match
	 * Status names exactly, and native queries compare against these strings.
	 */
	@Enumerated(EnumType.STRING)
	@Column(name = "status", columnDefinition = "enum('PENDING','ACCEPTED','REJECTED')")
	private Status status;

	@Temporal(TemporalType.TIMESTAMP)
	private Date createdDate;

	/**
	 * The join column is unique and non-null, so each student has at most one access code and
	 * every row needs one. The listed properties are left out of the nested student when it is
	 * serialized to JSON.
	 */
	@OneToOne(targetEntity = Student.class, fetch = FetchType.EAGER)
	@JoinColumn(nullable = false, name = "student_id", unique = true, foreignKey = @ForeignKey(name = "none"))
	@JsonIgnoreProperties(value = {"parent","classes","standard","instructor"})
	private Student student;

	/**
	 * If instructor_id points at no existing row, NotFound IGNORE makes this null instead of
	 * failing the load.
	 */
	@OneToOne(targetEntity = Instructor.class, fetch = FetchType.EAGER)
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(nullable = true, name = "instructor_id", foreignKey = @ForeignKey(name = "none"))
	@JsonIgnoreProperties(value = {"standards"})
	private Instructor instructor;

	/**
	 * Many codes may share one parent. Because it is lazy, the parent row is read on first access,
	 * which needs an open session.
	 */
	@ManyToOne(targetEntity = Parent.class, fetch = FetchType.LAZY)
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(nullable = true, name = "parent_id", foreignKey = @ForeignKey(name = "none"))
	@JsonIgnoreProperties(value = {"students"})
	private Parent parent;

	public AccessCode() {

	}

	/**
	 * Example: a new code might be "004271" with status PENDING, and its id stays 0 until it is
	 * saved.
	 */
	public AccessCode(Student student, Instructor instructor, Parent parent) {
		this.student = student;
		this.instructor = instructor;
		this.parent = parent;
		this.accessCode = getRandomNumberString();
		this.status = Status.PENDING;
		this.createdDate = new Date();
	}

	public String getAccessCode() {
		return accessCode;
	}

	public void setAccessCode(String accessCode) {
		this.accessCode = accessCode;
	}

	/**
	 * Needs a linked student; if student is null, this throws NullPointerException.
	 */
	public long getStudent_id() {
		return student.getStudent_id();
	}

	public void setStudent_id(long student_id) {
		this.student_id = student_id;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	public Student getStudent() {
		return student;
	}

	public void setInstructor(Instructor instructor) {
		this.instructor = instructor;
	}

	public Instructor getInstructor() {
		return instructor;
	}

	/**
	 * When no instructor is linked, which the nullable join permits, this returns the transient
	 * instructor_id.
	 */
	public long getInstructor_id() {
		// After loading a row whose missing instructor was ignored, instructor_id was never set,
		// so this returns 0.
		return instructor == null ? instructor_id : instructor.getInstructor_id();
	}

	public void setInstructor_id(long instructor_id) {
		this.instructor_id = instructor_id;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public long getAccess_code_id() {
		return access_code_id;
	}

	public void setAccess_code_id(long access_code_id) {
		this.access_code_id = access_code_id;
	}

	/**
	 * JsonIgnore keeps Jackson from treating this as a randomNumberString property, which would
	 * emit a fresh number on every serialization.
	 */
	@JsonIgnore
	public String getRandomNumberString() {
		// Random number from 0 to 999998.
		SecureRandom rnd = new SecureRandom();
		// Example: a draw of 4271 is returned as "004271".
		int number = rnd.nextInt(999999);

		// Left-pad with zeros to 6 digits.
		return String.format("%06d", number);
	}

	public Parent getParent() {
		return parent;
	}

	public void setParent(Parent parent) {
		this.parent = parent;
	}

}
