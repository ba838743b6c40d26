/*
 * Plain bean for one section. saveCleverSection copies name and subject to the local class and
 * looks up stored teachers and students by these id lists. It picks the primary instructor by
 * matching teacher against the teachers it found. The lists start empty, but the setters can
 * replace them with null, which saveCleverSection handles through isNullOrEmpty.
 */
package com.fenvidor.focus.server.clever.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A Clever section (a class). school, teacher (the primary teacher), teachers and students hold
 * Clever ids. Field names are the roster API's JSON keys. Equal Clever ids make equal sections.
 */
public class CleverSection {
    private String id;
    private String school;
    private String name;
    private String subject;
    private String teacher;
    private List<String> teachers = new ArrayList<>();
    private List<String> students = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public List<String> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<String> teachers) {
        this.teachers = teachers;
    }

    public List<String> getStudents() {
        return students;
    }

    public void setStudents(List<String> students) {
        this.students = students;
    }

    @Override
    public boolean equals(Object o) {
        // Only id counts: a LinkedHashSet of sections, as syncSections receives, holds each id
        // once. Two sections with null ids are equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(id, ((CleverSection) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
