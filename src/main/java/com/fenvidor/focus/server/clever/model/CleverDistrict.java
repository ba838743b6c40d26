/*
 * Plain bean with id and name. getDistrictGraphById puts it at the root of the graph it builds,
 * and getDistrictByCleverId returns it.
 */
package com.fenvidor.focus.server.clever.model;

/**
 * A Clever district (GET districts/{id}); field names are the roster API's JSON keys.
 */
public class CleverDistrict {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
