/*
 * Plain bean. GetUserInfoFromCleverCode takes its id to fetch the full user record with the same
 * user token.
 */
package com.fenvidor.focus.server.clever.model;

/**
 * The data of GET me: id is the Clever id of the token's owner, type its kind (e.g. "user").
 */
public class CleverMeData {
    private String id;
    private String district;
    private String type;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints all three fields quoted, with a null field shown as 'null'. The bean holds no token.
     */
    @Override
    public String toString() {
        return "CleverMeData{" +
                "id='" + id + '\'' +
                ", district='" + district + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
