/*
 * Carrier joining a lesson record, its lesson, and the latest result's answers and grade, filled
 * through the all-args constructor or setters.
 */
package com.fenvidor.focus.server.lesson.wrapper;

import com.fenvidor.focus.server.answer.entity.Answer;
import com.fenvidor.focus.server.lesson.entity.Lesson;
import com.fenvidor.focus.server.lessonrecord.entity.LessonRecord;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A lesson record with its lesson, and the answers and grade of the latest test result (null if none).
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class LessonRecordWrapper {

    private LessonRecord lessonRecord;

    private Lesson lesson;

    private List<Answer> answers;

    /**
     * Primitive float, so it cannot be null; it is 0.0 after the no-arg constructor.
     */
    private float grade;
}
