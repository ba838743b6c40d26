/*
 * Maps one student's reaction to one wall post as a JPA entity. The unique constraint on
 * wall_post_id and student_id allows at most one row per student per post, so a second reaction
 * from the same student must update the existing row, not insert a new one. Both associations load
 * lazily and cascade only merge and refresh.
 */
package com.fenvidor.focus.server.wallpostreaction.entity;

import com.fenvidor.focus.server.student.entity.Student;
import com.fenvidor.focus.server.wallpost.entity.WallPost;
import com.fenvidor.focus.server.wallpost.model.Reaction;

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
import jakarta.persistence.ManyToOne;
import jakarta.persistence.Table;
import jakarta.persistence.UniqueConstraint;

@Entity
@Table(uniqueConstraints = @UniqueConstraint(columnNames = {"wall_post_id", "student_id"}))
public class WallPostReaction {

    // The database identity column assigns the key on insert; until then the primitive holds 0.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long wall_post_reaction_id;

    // No PERSIST cascade: post and student already exist, and are read outside the reaction's save
    @ManyToOne(targetEntity = WallPost.class, fetch = FetchType.LAZY,
            cascade = {CascadeType.MERGE,
                    CascadeType.REFRESH})
    @JoinColumn(nullable = false, name = "wall_post_id", foreignKey = @ForeignKey(name="none"))
    private WallPost wallPost;

    // Required and lazily loaded, like wallPost, so reading the student outside an open
    // persistence context may fail.
    @ManyToOne(targetEntity = Student.class, fetch = FetchType.LAZY,
            cascade = {CascadeType.MERGE,
                    CascadeType.REFRESH})
    @JoinColumn(nullable = false, name="student_id",foreignKey = @ForeignKey(name="none"))
    private Student student;

    // Stored by constant name, so renaming a Reaction constant orphans existing rows. Any new
    // constant must also be added to this column's enum list, or the database will not accept the
    // value.
    @Enumerated(EnumType.STRING)
    @Column(name = "reaction",columnDefinition = "enum('STAR','THUMBS_UP','EXCITED','LAUGHTER','CELEBRATION')")
    private Reaction reaction;

    public long getWall_post_reaction_id() {
        return wall_post_reaction_id;
    }

    public void setWall_post_reaction_id(long wall_post_reaction_id) {
        this.wall_post_reaction_id = wall_post_reaction_id;
    }

    public WallPost getWallPost() {
        return wallPost;
    }

    public void setWallPost(WallPost wallPost) {
        this.wallPost = wallPost;
    }

    public Student getStudent() {
        return student;
    }

    public void setStudent(Student student) {
        this.student = student;
    }

    public Reaction getReaction() {
        return reaction;
    }

    public void setReaction(Reaction reaction) {
        this.reaction = reaction;
    }
}
