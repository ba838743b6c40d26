/*
 * Contract for flagging a student for the socio-emotional assessment, by grade and by how long ago
 * the last test was taken.
 */
package com.fenvidor.focus.server.socioemotionaltestresult.service;

import com.fenvidor.focus.server.student.entity.Student;

import java.util.List;

public interface SocioEmotionalTestService {
    void is30DaysPassedToLastSocioEmotionalTest(Student student);
    void setShould_auto_show_assessment(Student student);
    List<String> getStandardNamesWhichNotNeedSocioEmotionalTest();
}
