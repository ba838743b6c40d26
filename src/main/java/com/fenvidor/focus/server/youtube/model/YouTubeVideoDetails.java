/*
 * Holds the video entries of a details response; the list starts empty, so it can be iterated
 * before any items are set.
 */
package com.fenvidor.focus.server.youtube.model;

import java.util.ArrayList;
import java.util.List;

public class YouTubeVideoDetails {

    private List<YouTubeVideoDetailsItem> items = new ArrayList<YouTubeVideoDetailsItem>();

    public List<YouTubeVideoDetailsItem> getItems() {
        return items;
    }

    /**
     * Replaces the list outright; passing null makes getItems return null.
     */
    public void setItems(List<YouTubeVideoDetailsItem> items) {
        this.items = items;
    }

}
