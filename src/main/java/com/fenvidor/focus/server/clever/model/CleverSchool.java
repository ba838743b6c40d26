/*
 * Plain bean for one school, with a nested Location holding its address parts. Only id takes part
 * in equality, so a set of schools fetched more than once keeps one entry per id.
 * getDistrictGraphById collects these schools and loops over them to fetch each school's students
 * and sections. clymbSchool matches local schools by id, never by the name or address.
 */
package com.fenvidor.focus.server.clever.model;

import java.util.Objects;

/**
 * A Clever school (GET schools/{id}); district is the Clever id of its district. Field names are
 * the roster API's JSON keys. Equal Clever ids make equal schools.
 */
public class CleverSchool {
    private String id;
    private String district;
    private String name;
    private Location location;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public boolean equals(Object o) {
        // getClass instead of instanceof, so an instance of a subclass never equals a plain
        // CleverSchool.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two schools whose ids are both null count as equal, because Objects.equals(null, null)
        // is true.
        return Objects.equals(id, ((CleverSchool) o).id);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null id, which matches equals treating null ids as equal.
        return Objects.hashCode(id);
    }

    /**
     * Nested so the object under the location key maps field for field. It takes no part in
     * equality.
     */
    public static class Location {
        private String address;
        private String city;
        private String state;
        private String zip;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getZip() {
            return zip;
        }

        public void setZip(String zip) {
            this.zip = zip;
        }
    }
}
