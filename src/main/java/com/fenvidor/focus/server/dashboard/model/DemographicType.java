/*
 * Fixed set of demographic categories: gender, age, ethnicity and grade.
 */
package com.fenvidor.focus.server.dashboard.model;

public enum DemographicType {
    GENDER, AGE, ETHNICITY, GRADE
}
