/*
 * Maps one row of the activity table to an object that is also sent to API clients. Persisted
 * columns hold the activity type, entity id, start and end times, watch duration, the mood text
 * and focus level before and after, and the ids of the before and after mood updates. The
 * @Transient fields (student_id, instructor_id, the mood and sub-mood texts and ids, video_url and
 * page) are never stored, so callers must fill them before returning the object. The student and
 * instructor links write the student_id and instructor_id columns. The mood update links only read
 * the id columns that the long fields write.
 */
package com.fenvidor.focus.server.activity.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fenvidor.focus.server.activity.model.Page;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.moodupdate.entity.MoodUpdate;
import com.fenvidor.focus.server.student.entity.Student;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Transient;

import java.util.Date;

import org.hibernate.annotations.CreationTimestamp;

@Entity
public class Activity {

	/**
	 * The database assigns the id on insert through an identity column, so it stays 0 until the
	 * entity is saved.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long activity_id;
	private long activity_type_id;
	/**
	 * Not persisted: the student_id column is written from the student relation below, so setting
	 * only this field stores nothing.
	 */
	@Transient
	private Long student_id;
	@Transient
	private Long instructor_id;
	private Date start_date_time;
	private Date end_date_time;
	private long entity_id;
	private long watch_duration;
	private String mood_update_before;
	private float level_of_focus_before;
	private String mood_update_after;
	private float level_of_focus_after;
	/**
	 * Writable copy of the mood_update_id_before column. As a primitive it persists 0 when never
	 * set, and the read-only moodUpdateBefore link then finds no row and stays null.
	 */
	private long mood_update_id_before;
	/**
	 * Not persisted; callers fill this from the before mood update, as they do the five transient
	 * fields after it.
	 */
	@Transient
	private long mood_id_before;
	@Transient
	private String text_before;
	@Transient
	private String text_before_es;
	@Transient
	private long sub_mood_id_before;
	@Transient
	private String sub_mood_text_before;
	@Transient
	private String sub_mood_text_before_es;
	/**
	 * Writable column for the after mood update id. Like mood_update_id_before, it is paired with
	 * a read-only Long field and a link below.
	 */
	private long mood_update_id_after;
	@Transient
	private long mood_id_after;
	@Transient
	private String text_after;
	@Transient
	private String text_after_es;
	@Transient
	private long sub_mood_id_after;
	@Transient
	private String sub_mood_text_after;
	@Transient
	private String sub_mood_text_after_es;

	@Transient
	private String video_url;

	@OneToOne(targetEntity = Student.class, fetch = FetchType.LAZY)
	@JoinColumn(nullable = true, name = "student_id", foreignKey = @jakarta.persistence.ForeignKey(name = "none"))
	@JsonIgnore
	private Student student;

	@OneToOne(targetEntity = Instructor.class, fetch = FetchType.LAZY)
	@JoinColumn(nullable = true, name = "instructor_id", foreignKey = @jakarta.persistence.ForeignKey(name = "none"))
	@JsonIgnore
	private Instructor instructor;

	/**
	 * Read-only view of the column that mood_update_id_before writes. insertable and updatable are
	 * false because Hibernate rejects two writable mappings of one column.
	 */
	@Column(insertable = false, updatable = false, name = "mood_update_id_before")
	private Long moodUpdateIdBefore;

	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(name = "mood_update_id_before", insertable = false, updatable = false, foreignKey = @jakarta.persistence.ForeignKey(name = "none"))
	private MoodUpdate moodUpdateBefore;

	@Column(insertable = false, updatable = false, name = "mood_update_id_after")
	private Long moodUpdateIdAfter;

	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumn(name = "mood_update_id_after", insertable = false, updatable = false, foreignKey = @jakarta.persistence.ForeignKey(name = "none"))
	private MoodUpdate moodUpdateAfter;

	@Transient
	private Page page;
	
	/**
	 * Hibernate sets this from the current time on insert. The field is public, so code can also
	 * change it directly without setCreatedAt.
	 */
	@CreationTimestamp
	public Date createdAt;

	public long getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(long activity_id) {
		this.activity_id = activity_id;
	}

	public long getActivity_type_id() {
		return activity_type_id;
	}

	public void setActivity_type_id(long activity_type_id) {
		this.activity_type_id = activity_type_id;
	}

	/**
	 * Returns only what setStudent_id stored; the value is not derived from the student relation.
	 */
	public Long getStudent_id() {
		return student_id;
	}

	public void setStudent_id(Long student_id) {
		this.student_id = student_id;
	}

	public Date getStart_date_time() {
		return start_date_time;
	}

	public void setStart_date_time(Date start_date_time) {
		this.start_date_time = start_date_time;
	}

	public Date getEnd_date_time() {
		return end_date_time;
	}

	public void setEnd_date_time(Date end_date_time) {
		this.end_date_time = end_date_time;
	}

	public long getEntity_id() {
		return entity_id;
	}

	public void setEntity_id(long entity_id) {
		this.entity_id = entity_id;
	}

	public long getWatch_duration() {
		return watch_duration;
	}

	public void setWatch_duration(long watch_duration) {
		this.watch_duration = watch_duration;
	}

	public String getMood_update_before() {
		return mood_update_before;
	}

	public void setMood_update_before(String mood_update_before) {
		this.mood_update_before = mood_update_before;
	}

	public float getLevel_of_focus_before() {
		return level_of_focus_before;
	}

	public void setLevel_of_focus_before(float level_of_focus_before) {
		this.level_of_focus_before = level_of_focus_before;
	}

	public String getMood_update_after() {
		return mood_update_after;
	}

	public void setMood_update_after(String mood_update_after) {
		this.mood_update_after = mood_update_after;
	}

	public float getLevel_of_focus_after() {
		return level_of_focus_after;
	}

	public void setLevel_of_focus_after(float level_of_focus_after) {
		this.level_of_focus_after = level_of_focus_after;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	/**
	 * Returns the lazy proxy; reading its fields needs an open persistence context.
	 */
	public Student getStudent() {
		return student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	public Long getInstructor_id() {
		return instructor_id;
	}

	public void setInstructor_id(Long instructor_id) {
		this.instructor_id = instructor_id;
	}

	public Instructor getInstructor() {
		return instructor;
	}

	public void setInstructor(Instructor instructor) {
		this.instructor = instructor;
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public long getMood_update_id_before() {
		return mood_update_id_before;
	}

	public void setMood_update_id_before(long mood_update_id_before) {
		this.mood_update_id_before = mood_update_id_before;
	}

	public long getMood_id_before() {
		return mood_id_before;
	}

	public void setMood_id_before(long mood_id_before) {
		this.mood_id_before = mood_id_before;
	}

	public String getText_before() {
		return text_before;
	}

	public void setText_before(String text_before) {
		this.text_before = text_before;
	}

	public String getText_before_es() {
		return text_before_es;
	}

	public void setText_before_es(String text_before_es) {
		this.text_before_es = text_before_es;
	}

	public long getSub_mood_id_before() {
		return sub_mood_id_before;
	}

	public void setSub_mood_id_before(long sub_mood_id_before) {
		this.sub_mood_id_before = sub_mood_id_before;
	}

	public String getSub_mood_text_before() {
		return sub_mood_text_before;
	}

	public void setSub_mood_text_before(String sub_mood_text_before) {
		this.sub_mood_text_before = sub_mood_text_before;
	}

	public String getSub_mood_text_before_es() {
		return sub_mood_text_before_es;
	}

	public void setSub_mood_text_before_es(String sub_mood_text_before_es) {
		this.sub_mood_text_before_es = sub_mood_text_before_es;
	}

	public long getMood_update_id_after() {
		return mood_update_id_after;
	}

	public void setMood_update_id_after(long mood_update_id_after) {
		this.mood_update_id_after = mood_update_id_after;
	}

	public long getMood_id_after() {
		return mood_id_after;
	}

	public void setMood_id_after(long mood_id_after) {
		this.mood_id_after = mood_id_after;
	}

	public String getText_after() {
		return text_after;
	}

	public void setText_after(String text_after) {
		this.text_after = text_after;
	}

	public String getText_after_es() {
		return text_after_es;
	}

	public void setText_after_es(String text_after_es) {
		this.text_after_es = text_after_es;
	}

	public long getSub_mood_id_after() {
		return sub_mood_id_after;
	}

	public void setSub_mood_id_after(long sub_mood_id_after) {
		this.sub_mood_id_after = sub_mood_id_after;
	}

	public String getSub_mood_text_after() {
		return sub_mood_text_after;
	}

	public void setSub_mood_text_after(String sub_mood_text_after) {
		this.sub_mood_text_after = sub_mood_text_after;
	}

	public String getSub_mood_text_after_es() {
		return sub_mood_text_after_es;
	}

	public void setSub_mood_text_after_es(String sub_mood_text_after_es) {
		this.sub_mood_text_after_es = sub_mood_text_after_es;
	}

}
