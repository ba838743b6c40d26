/*
 * Read-only view of a grade that exposes its id and two name values.
 */
package com.fenvidor.focus.server.grade.view;

public interface GradeView {
    long getGrade_id();
    String getGrade_name();
    String getGrade_name_es();
}
