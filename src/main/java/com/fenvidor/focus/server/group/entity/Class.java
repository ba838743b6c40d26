/*
 * JPA entity for a class row. It links to one instructor and one school through nullable join
 * columns, and to many instructors and students through the instructor_class and student_class
 * join tables. Transient instructor_id and school_id fields let callers set ids without loading
 * the related entities. The getters for those ids prefer the loaded entity and fall back to the
 * transient value. All relations are hidden from JSON output, so serialized classes carry only
 * scalar fields.
 */
package com.fenvidor.focus.server.group.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.school.entity.School;
import com.fenvidor.focus.server.student.entity.Student;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.FetchType;
import jakarta.persistence.ForeignKey;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.JoinTable;
import jakarta.persistence.ManyToMany;
import jakarta.persistence.OneToOne;
import jakarta.persistence.OrderBy;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.persistence.UniqueConstraint;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(uniqueConstraints = { @UniqueConstraint(columnNames = {"clever_id"}) })
public class Class {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long class_id;

    // Not stored; it is read by getInstructor_id only while instructor is null.
    @Transient
    private long instructor_id;

    // With NotFound IGNORE, a stored instructor_id that matches no instructor row loads as null
    // instead of raising an error.
    @OneToOne(targetEntity = Instructor.class, fetch = FetchType.LAZY)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(nullable = true, name = "instructor_id", foreignKey = @ForeignKey(name = "none"))
    @JsonIgnoreProperties({"classes"})
    @JsonIgnore
    private Instructor instructor;

    // Loaded eagerly with every class and ordered by instructor_id. This set is separate from the
    // single instructor field above.
    @ManyToMany(targetEntity = Instructor.class, fetch = FetchType.EAGER)
    @JoinTable(name = "instructor_class",
            joinColumns = @JoinColumn(nullable = false, name = "class_id"),
            inverseJoinColumns = @JoinColumn(nullable = false, name = "instructor_id"))
    @OrderBy("instructor_id asc")
    @JsonIgnoreProperties({"standards"})
    @JsonIgnore
    private Set<Instructor> instructors = new HashSet<>();

    @Transient
    private long school_id;

    @OneToOne(targetEntity = School.class, fetch = FetchType.LAZY)
    @NotFound(action = NotFoundAction.IGNORE)
    @JoinColumn(nullable = true, name = "school_id", foreignKey = @ForeignKey(name = "none"))
    @JsonIgnore
    private School school;

    private String class_name;

    private String subject;

    // Loaded lazily, so reading it needs an open persistence session.
    @ManyToMany(targetEntity = Student.class, fetch = FetchType.LAZY)
    @JoinTable(name = "student_class",
            joinColumns = @JoinColumn(nullable = false, name = "class_id"),
            inverseJoinColumns = @JoinColumn(nullable = false, name = "student_id"))
    @OrderBy("student_id asc")
    @JsonIgnoreProperties({"classes"})
    @JsonIgnore
    private Set<Student> students = new HashSet<>();

    @Column(unique = true)
    private String clever_id;

    // Hibernate fills this on insert, so a value set beforehand is replaced.
    @CreationTimestamp
    public Date createdAt;
    // No annotations, so it is persisted as a plain column, and it is left out of toString.
    public Date last_sync;

    public Date getLast_sync() {
        return last_sync;
    }

    public void setLast_sync(Date last_sync) {
        this.last_sync = last_sync;
    }

    public long getClass_id() {
        return class_id;
    }

    public void setClass_id(long class_id) {
        this.class_id = class_id;
    }

    public Set<Instructor> getInstructors() {
        return instructors;
    }

    public void setInstructors(Set<Instructor> instructors) {
        this.instructors = instructors;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public Set<Student> getStudents() {
        return students;
    }

    public void setStudents(Set<Student> students) {
        this.students = students;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Instructor getInstructor() {
        return instructor;
    }

    public void setInstructor(Instructor instructor) {
        this.instructor = instructor;
    }

    // Example: with instructor null and setInstructor_id(7), this returns 7; once an instructor
    // with id 3 is set, it returns 3 whatever the field holds.
    public long getInstructor_id() {
        return instructor == null ? instructor_id : instructor.getInstructor_id();
    }

    // Changes only the fallback value; the stored join column follows the instructor field.
    public void setInstructor_id(long instructor_id) {
        this.instructor_id = instructor_id;
    }

    public String getClever_id() {
        return clever_id;
    }

    public void setClever_id(String clever_id) {
        this.clever_id = clever_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    // Same rule as getInstructor_id: a set school wins over the transient school_id.
    public long getSchool_id() {
        return school == null ? school_id : school.getSchool_id();
    }

    public void setSchool_id(long school_id) {
        this.school_id = school_id;
    }

    public School getSchool() {
        return school;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    // Prints the raw transient id fields rather than the getters, so instructor_id may show 0
    // while an instructor is set. It also reads the lazy students, instructor and school, which
    // needs an open session.
    @Override
    public String toString() {
        return "Class{" +
                "class_id=" + class_id +
                ", instructor_id=" + instructor_id +
                ", instructor=" + instructor +
                ", instructors=" + instructors +
                ", school_id=" + school_id +
                ", school=" + school +
                ", class_name='" + class_name + '\'' +
                ", students=" + students +
                ", clever_id='" + clever_id + '\'' +
                ", createdAt=" + createdAt +
                '}';
    }
}
