/*
 * Maps one wall post row for JPA, with a database-generated id, plain id columns for the related
 * student, instructor, post and streak, English and Spanish text fields, counters, and active and
 * deleted flags with their dates. Reactions live in a lazily loaded set that is never exposed
 * directly: getWallPostReactions turns it into a count per reaction, and setReaction(student_id)
 * copies one student's reaction into a transient field. Both read the set, so the reactions must
 * be loadable when they are called. The student field is also transient and is filled in by
 * callers.
 */
package com.fenvidor.focus.server.wallpost.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.wallpost.model.Reaction;
import com.fenvidor.focus.server.wallpost.model.WallPostType;
import com.fenvidor.focus.server.wallpostreaction.entity.WallPostReaction;

import jakarta.persistence.CascadeType;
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
import jakarta.persistence.OneToMany;
import jakarta.persistence.Transient;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.hibernate.annotations.CreationTimestamp;

/**
 * Hides the extra properties Hibernate adds to lazy proxies, so Jackson does not try to serialize
 * them.
 */
@Entity
@JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
public class WallPost {
  // The database assigns the id on insert, so it stays 0 on a new, unsaved instance.
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private long wall_post_id;
  // These ids are plain columns with no mapped relationship, and they read as 0 when unset.
  private long student_id;
  private long instructor_id;
  private long post_id;
  private long streak_id;
  private String text;
  private String type;
  private String title;
  private String description;
  private String title_es;
  private String description_es;
  private String image;
  private String wow_message;
  private String wow_message_es;
  // Stored as the enum name, so renaming a WallPostType constant breaks existing rows; the field
  // default keeps new posts at WALL_POST as well.
  @Enumerated(EnumType.STRING)
  @Column(name = "wall_post_type", columnDefinition = "enum('WALL_POST','RESOURCE_LIBRARY','BADGE','STREAK') default 'WALL_POST'")
  private WallPostType wall_post_type = WallPostType.WALL_POST;
  // New posts start inactive and not deleted; being Boolean wrappers, these can still be set to
  // null.
  private Boolean isActive = false;
  private int likes = 0;
  private long views = 0;
  private Boolean isDeleted = false;
  // Not persisted; callers attach the student for responses.
  @Transient
  private Student student;

  public int getLikes() {
    return likes;
  }

  public void setLikes(int likes) {
    this.likes = likes;
  }

  public long getViews() {
    return views;
  }

  public void setViews(long views) {
    this.views = views;
  }

  public Date getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(Date createdAt) {
    this.createdAt = createdAt;
  }

  // Hibernate fills this on insert.
  @CreationTimestamp
  public Date createdAt;

  public WallPostType getWall_post_type() {
    return wall_post_type;
  }

  public void setWall_post_type(WallPostType wall_post_type) {
    this.wall_post_type = wall_post_type;
  }

  public Boolean getIsActive() {
    return isActive;
  }

  public void setIsActive(Boolean isActive) {
    this.isActive = isActive;
  }

  public long getWall_post_id() {
    return wall_post_id;
  }

  public void setWall_post_id(long wall_post_id) {
    this.wall_post_id = wall_post_id;
  }

  public long getStudent_id() {
    return student_id;
  }

  public void setStudent_id(long student_id) {
    this.student_id = student_id;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public long getInstructor_id() {
    return instructor_id;
  }

  public void setInstructor_id(long instructor_id) {
    this.instructor_id = instructor_id;
  }

  public long getPost_id() {
    return post_id;
  }

  public void setPost_id(long post_id) {
    this.post_id = post_id;
  }

  public long getStreak_id() {
    return streak_id;
  }

  public void setStreak_id(long streak_id) {
    this.streak_id = streak_id;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getTitle_es() {
    return title_es;
  }

  public void setTitle_es(String title_es) {
    this.title_es = title_es;
  }

  public String getDescription_es() {
    return description_es;
  }

  public void setDescription_es(String description_es) {
    this.description_es = description_es;
  }

  public String getImage() {
    return image;
  }

  public void setImage(String image) {
    this.image = image;
  }

  public String getWow_message() {
    return wow_message;
  }

  public void setWow_message(String wow_message) {
    this.wow_message = wow_message;
  }

  public String getWow_message_es() {
    return wow_message_es;
  }

  public void setWow_message_es(String wow_message_es) {
    this.wow_message_es = wow_message_es;
  }

  public Boolean getIsDeleted() {
    return isDeleted;
  }

  public void setIsDeleted(Boolean isDeleted) {
    this.isDeleted = isDeleted;
  }

  public Student getStudent() {
    return student;
  }

  public void setStudent(Student student) {
    this.student = student;
  }

 // Not annotated, so these are mapped as ordinary columns.
 public Date approved_date;
  public Date deleted_date;

  public Date getApproved_date() {
    return approved_date;
  }

  public void setApproved_date(Date approved_date) {
    this.approved_date = approved_date;
  }

  public Date getDeleted_date() {
    return deleted_date;
  }

  public void setDeleted_date(Date deleted_date) {
    this.deleted_date = deleted_date;
  }

  // The reaction table's own wall_post_id column links each reaction to its post. The cascade
  // covers merge, persist and refresh but not remove, so deleting a post does not cascade to its
  // reactions. Ignoring wallPost on each reaction stops JSON recursion back into the post.
  @OneToMany(targetEntity = WallPostReaction.class, fetch = FetchType.LAZY,
    cascade = { CascadeType.MERGE, CascadeType.PERSIST, CascadeType.REFRESH })
    @JoinColumn(nullable = true, name = "wall_post_id",foreignKey =@ForeignKey(name = "none"))
    @JsonIgnoreProperties("wallPost")
    private Set<WallPostReaction> wallPostReactions= new HashSet<>();

    // Returns counts rather than the reaction rows, so JSON output shows totals per reaction. An
    // empty set yields an empty map, and a reaction whose value is null makes groupingBy throw.
    public Map<Reaction,Long> getWallPostReactions(){
      return wallPostReactions.stream().collect(Collectors.groupingBy(WallPostReaction::getReaction,Collectors.counting()));
      //group by is like group by in sql grouping by key on map is reaction and value is on counting (ex:LOVE->2)
    }
    // Not persisted; holds the reaction of the student passed to setReaction.
    @Transient
  Reaction reaction;

    public Reaction getReaction() {
      return reaction;
    }

    // Takes a student id rather than a reaction. It returns the first reaction whose student
    // matches, or null if there is none, and it calls getStudent() on every reaction it checks.
    public void setReaction(long student_id) {
      reaction = wallPostReactions.stream().filter(wallPostReaction -> wallPostReaction.getStudent().getStudent_id()==student_id)
        .findFirst().map(WallPostReaction::getReaction).orElse(null);
    }

    // The getters stream this set, so it should not be null.
    public void setWallPostReactions(Set<WallPostReaction> wallPostReactions) {
        this.wallPostReactions = wallPostReactions;
    }

}
