/*
 * Carries the title and legacy_id of a district admin role as two plain strings.
 */
package com.fenvidor.focus.server.clever.model;

public class CleverRoleDistrictAdmin {

    private String title;
    /**
     * The snake_case getter keeps the bean property name as legacy_id; the value is null until
     * set.
     */
    private String legacy_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLegacy_id() {
        return legacy_id;
    }

    public void setLegacy_id(String legacy_id) {
        this.legacy_id = legacy_id;
    }
}
