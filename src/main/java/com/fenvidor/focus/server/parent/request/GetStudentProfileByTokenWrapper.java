/*
 * Pairs a Student entity with a school name string, each set and read through a plain getter and
 * setter with no checks.
 */
package com.fenvidor.focus.server.parent.request;

import com.fenvidor.focus.server.student.entity.Student;

public class GetStudentProfileByTokenWrapper {

    private Student student;

    private String school_name;

    public Student getStudent() {
        return student;
    }

    public void setStudent(Student student) {
        this.student = student;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }
}
