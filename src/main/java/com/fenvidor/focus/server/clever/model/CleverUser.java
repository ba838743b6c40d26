/*
 * Plain bean shared by the sync flows. saveCleverInstructor reads the teacher and staff schools
 * from roles, and saveCleverStudent reads the student school. Both copy name.first and name.last
 * as they are. createCleverAccount tries email, then id, as the username. roles and name may be
 * null and are checked before use.
 */
package com.fenvidor.focus.server.clever.model;

import java.util.Objects;

/**
 * One Clever user record (GET users/{id}): the field names are the roster API's JSON keys. The
 * instructor, student, parent and staff records are the same record and extend this class. token
 * is not part of the record; the code-login flow sets it to the user's own access token.
 */
public class CleverUser {
    private String id;
    private String district;
    private String email;
    private Name name;
    private CleverRoles roles;
    private String token;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Name getName() {
        return name;
    }

    public void setName(Name name) {
        this.name = name;
    }

    public CleverRoles getRoles() {
        return roles;
    }

    public void setRoles(CleverRoles roles) {
        this.roles = roles;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Two records are the same user when their Clever ids match, so sets keep one per user.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass instead of instanceof, so a CleverInstructor and a CleverStudent with the same
        // id are not equal. A set merges records of one subtype only.
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(id, ((CleverUser) o).id);
    }

    @Override
    public int hashCode() {
        // Hash from id alone, matching equals; a null id hashes to 0.
        return Objects.hashCode(id);
    }

    /**
     * first and last are copied onto the local instructor or student unchanged, including null
     * parts.
     */
    public static class Name {
        private String first;
        private String last;

        public String getFirst() {
            return first;
        }

        public void setFirst(String first) {
            this.first = first;
        }

        public String getLast() {
            return last;
        }

        public void setLast(String last) {
            this.last = last;
        }
    }
}
