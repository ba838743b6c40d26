/*
 * Response pairing a WallPostWrapper with its author entity. The all-args constructor takes the
 * fields in order: wall post, student, instructor.
 */
package com.fenvidor.focus.server.wallpost.wrapper;

import com.fenvidor.focus.server.instructor.entity.Instructor;
import com.fenvidor.focus.server.student.entity.Student;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A wall post with the profile of its author: the student or the instructor (the other stays null).
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class WallPostProfileWrapper {

    private WallPostWrapper wallPost;

    private Student student;

    private Instructor instructor;
}
