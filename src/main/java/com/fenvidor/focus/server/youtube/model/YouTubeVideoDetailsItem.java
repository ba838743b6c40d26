/*
 * Wraps one entry of a video details response, carrying only its content details.
 */
package com.fenvidor.focus.server.youtube.model;

public class YouTubeVideoDetailsItem {

    /**
     * Stays null until set, so callers must check before use.
     */
    private YouTubeVideoDetailsItemContentDetails contentDetails = null;

    public YouTubeVideoDetailsItemContentDetails getContentDetails() {
        return contentDetails;
    }

    public void setContentDetails(YouTubeVideoDetailsItemContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }


}
