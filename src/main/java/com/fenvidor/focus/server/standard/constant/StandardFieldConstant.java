/*
 * Column names of the standard table, shared as string constants.
 */
package com.fenvidor.focus.server.standard.constant;

public interface StandardFieldConstant {
    String STANDARD_ID = "standard_id";
    String STANDARD_NAME = "standard_name";
    String GRADE_ID = "grade_id";
}
