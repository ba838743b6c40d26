/*
 * The list starts empty, so a record with no schools key still iterates. saveCleverInstructor
 * still checks it for null because the setter can store null.
 */
package com.fenvidor.focus.server.clever.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The staff role of a Clever user; schools holds the Clever ids of the staff member's schools.
 */
public class CleverRoleStaff {
    private List<String> schools = new ArrayList<>();

    public List<String> getSchools() {
        return schools;
    }

    public void setSchools(List<String> schools) {
        this.schools = schools;
    }
}
