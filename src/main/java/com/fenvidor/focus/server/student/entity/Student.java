/*
 * Entity for a student and the hub of its links to other tables. Every association is optional,
 * and a missing target row loads as null instead of failing. The hand-written getters turn an
 * absent id into 0, let a transient status override the one from the access code, and read the
 * avatar URL from the loaded avatar. The class-membership set loads eagerly with every student, so
 * each load also fetches the student's classes.
 */
package com.fenvidor.focus.server.student.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenvidor.focus.server.accesscode.entity.AccessCode;
import com.fenvidor.focus.server.account.entity.Account;
import com.fenvidor.focus.server.auth.model.Status;
import com.fenvidor.focus.server.avatar.entity.Avatar;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.parent.entity.Parent;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.standard.entity.Standard;
import com.fenvidor.focus.server.student.model.AppType;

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
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.OneToOne;
import jakarta.persistence.Transient;

import java.sql.Date;
import java.util.HashSet;
import java.util.Set;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Mapped entity for the student table. Each *_id column is written through its association
 * (account, standard, instructor, school, parent); the *_id fields only read the column and their
 * getters prefer the attached association. avatar_id is the exception: it is written directly
 * (setAvatar_id then save), and setAvatar keeps it in step.
 */
@Entity
@Getter
@Setter
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"})
public class Student {

    // Generated by the database on insert; it stays 0 on a new object until then.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long student_id;

    private String first_name;
    private String last_name;
    private String gender;
    // java.sql.Date, unlike last_sync, so it carries a date with no time of day.
    private Date date_of_birth;
    private String ethnicity;

    // Filled on load only. setStandard_id changes the object but never the row.
    @Column(name = "standard_id", insertable = false, updatable = false)
    private Long standard_id;

    // With NotFound IGNORE, a standard_id that points at no row loads as a null standard, and
    // getStandard_id then falls back to the raw column.
    @ManyToOne(targetEntity = Standard.class)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(nullable = true, name = "standard_id", foreignKey = @ForeignKey(name = "none"))
    private Standard standard;

    @Column(name = "instructor_id", insertable = false, updatable = false)
    private Long instructor_id;

    // Same pattern as standard: it writes instructor_id, and a missing row loads as null.
    @ManyToOne(targetEntity = Instructor.class)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(nullable = true, name = "instructor_id", foreignKey = @ForeignKey(name = "none"))
    private Instructor instructor;

    @Column(name = "school_id", insertable = false, updatable = false)
    private Long school_id;

    // Hidden from JSON, while school_id stays visible through its getter.
    @ManyToOne(targetEntity = School.class)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(nullable = true, name = "school_id", foreignKey = @ForeignKey(name = "none"))
    @JsonIgnore
    private School school;

    // The one writable id column; the avatar association below only reads it.
    private Long avatar_id;

    // Its join column is read-only, so the stored avatar always follows avatar_id.
    @ManyToOne(targetEntity = Avatar.class)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(name = "avatar_id", insertable = false, updatable = false, foreignKey = @ForeignKey(name = "none"))
    private Avatar avatar;

    // Owns the student_class rows of this student, like Class.students does from the class side.
    @ManyToMany(targetEntity = com.fenvidor.focus.server.group.entity.Class.class, fetch = FetchType.EAGER)
    @JoinTable(name = "student_class",
            joinColumns = @JoinColumn(nullable = false, name = "student_id"),
            inverseJoinColumns = @JoinColumn(nullable = false, name = "class_id"))
    private Set<com.fenvidor.focus.server.group.entity.Class> classes = new HashSet<>();

    @Column(name = "account_id", insertable = false, updatable = false)
    private Long account_id;

    // The account's fields never reach JSON; account_id is still exposed.
    @OneToOne(targetEntity = Account.class)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(nullable = true, name = "account_id", foreignKey = @ForeignKey(name = "none"))
    @JsonIgnore
    private Account account;

    @Column(name = "parent_id", insertable = false, updatable = false)
    private Long parent_id;

    // Omits the parent's students during serialisation, so a student does not recurse back through
    // its parent.
    @ManyToOne(targetEntity = Parent.class)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(nullable = true, name = "parent_id", foreignKey = @ForeignKey(name = "none"))
    @JsonIgnoreProperties(value = {"students"})
    private Parent parent;

    // The inverse side: the access code's student field owns the key, so assigning this writes
    // nothing. getStatus reads it when no status was set.
    @OneToOne(mappedBy = "student", fetch = FetchType.LAZY)
    @JsonIgnore
    private AccessCode accessCode;

    private boolean demo;
    @Column(name = "is_verified")
    private boolean isVerified;
    private boolean should_force_socio_emotional_assessment;
    private boolean should_auto_show_assessment;
    // Misspelled like the column (see Student_.NEW_NOTIFICAITONS).
    private boolean new_notificaitons;
    private boolean share_your_success;
    private boolean share_journal_with_instructor;
    private boolean share_journal_with_parents;
    private boolean archived;
    private boolean access_removed_by_parent;
    private String fcm_token;
    // Stored as the constant's name, so reordering AppType is harmless but renaming a constant
    // leaves existing rows unreadable.
    @Enumerated(EnumType.STRING)
    private AppType appType;
    private String browser;
    private String operating_system;
    private String clever_id;
    // A full timestamp, unlike date_of_birth.
    private java.util.Date last_sync;
    private String language;
    private String registration_code;

    // Not stored. Services copy the profile OTP status here; otherwise getStatus reads the status of
    // the student's access code.
    @Transient
    private Status status;

    // Precedence is the attached standard, then the raw column, then 0. Example: a new Student
    // given a standard with id 7 reports 7 before any save, and a loaded row with standard_id 7
    // whose standard is missing still reports 7.
    public long getStandard_id() {
        return standard != null ? standard.getStandard_id() : standard_id == null ? 0 : standard_id;
    }

    // Same precedence as getStandard_id; the next three getters follow it too.
    public long getInstructor_id() {
        return instructor != null ? instructor.getInstructor_id() : instructor_id == null ? 0 : instructor_id;
    }

    public long getSchool_id() {
        return school != null ? school.getSchool_id() : school_id == null ? 0 : school_id;
    }

    public long getAccount_id() {
        return account != null ? account.getAccount_id() : account_id == null ? 0 : account_id;
    }

    public long getParent_id() {
        return parent != null ? parent.getParent_id() : parent_id == null ? 0 : parent_id;
    }

    // Reads only the column. After setAvatar_id the id changes at once, while avatar and
    // getAvatar_url still reflect the previously loaded row.
    public long getAvatar_id() {
        return avatar_id == null ? 0 : avatar_id;
    }

    // The transient status wins. With neither a status nor an access code the result is null.
    public Status getStatus() {
        return status != null ? status : accessCode == null ? null : accessCode.getStatus();
    }

    // Null when no avatar is loaded, including when avatar_id points at a missing row.
    public String getAvatar_url() {
        return avatar == null ? null : avatar.getPreview_url();
    }

    // Copies the avatar's id so a save writes it; passing null clears both.
    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
        this.avatar_id = avatar == null ? null : avatar.getAvatar_id();
    }

    // These hand-written accessors make isVerified the bean property name used for binding and
    // JSON.
    public boolean getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }
}
