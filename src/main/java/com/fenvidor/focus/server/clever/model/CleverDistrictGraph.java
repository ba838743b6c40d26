/*
 * Gathers one district with the schools, instructors, students, sections and parents collected for
 * it, so they travel as a single object. Each collection starts as an empty HashSet, so a new
 * graph returns no null set until a setter is given null.
 */
package com.fenvidor.focus.server.clever.model;

import java.util.HashSet;
import java.util.Set;

public class CleverDistrictGraph {
    private CleverDistrict cleverDistrict;
    /**
     * Whether two elements count as one is decided by the element types' equals and hashCode;
     * adding the same object twice keeps one entry.
     */
    private Set<CleverSchool> cleverSchools = new HashSet<>();
    private Set<CleverInstructor> cleverInstructors = new HashSet<>();
    private Set<CleverStudent> cleverStudents = new HashSet<>();
    private Set<CleverSection> cleverSections = new HashSet<>();
    private Set<CleverParent> cleverParents = new HashSet<>();

    public CleverDistrict getCleverDistrict() {
        return cleverDistrict;
    }

    public void setCleverDistrict(CleverDistrict cleverDistrict) {
        this.cleverDistrict = cleverDistrict;
    }

    /**
     * Returns the live set rather than a copy, so adding to the result changes the graph itself.
     */
    public Set<CleverSchool> getCleverSchools() {
        return cleverSchools;
    }

    /**
     * Replaces the whole set reference; the earlier contents are dropped, not merged.
     */
    public void setCleverSchools(Set<CleverSchool> cleverSchools) {
        this.cleverSchools = cleverSchools;
    }

    public Set<CleverInstructor> getCleverInstructors() {
        return cleverInstructors;
    }

    public void setCleverInstructors(Set<CleverInstructor> cleverInstructors) {
        this.cleverInstructors = cleverInstructors;
    }

    public Set<CleverStudent> getCleverStudents() {
        return cleverStudents;
    }

    public void setCleverStudents(Set<CleverStudent> cleverStudents) {
        this.cleverStudents = cleverStudents;
    }

    public Set<CleverSection> getCleverSections() {
        return cleverSections;
    }

    public void setCleverSections(Set<CleverSection> cleverSections) {
        this.cleverSections = cleverSections;
    }

    public Set<CleverParent> getCleverParents() {
        return cleverParents;
    }

    public void setCleverParents(Set<CleverParent> cleverParents) {
        this.cleverParents = cleverParents;
    }
}
