/*
 * A bean holding one video item's contentDetails duration string, as read from the API response
 * JSON.
 */
package com.fenvidor.focus.server.youtube.model;

public class YouTubeVideoDetailsItemContentDetails {

    /**
     * ISO-8601 duration as YouTube sends it, e.g. PT4M13S.
     */
    private String duration;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

}
