/*
 * Holds a type string and a CleverMeData payload through plain getters and setters; toString
 * embeds the payload's own toString, printing null when no payload is set.
 */
package com.fenvidor.focus.server.clever.model;

public class CleverMeInfo {
    private String type;
    private CleverMeData data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public CleverMeData getData() {
        return data;
    }

    public void setData(CleverMeData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CleverMeInfo{" +
                "type='" + type + '\'' +
                ", data=" + data +
                '}';
    }
}
