/*
 * Pairs a set of PostMoodDTO with a set of MoodDTO; both start empty and the setters replace each
 * set as a whole.
 */
package com.fenvidor.focus.server.post.wrapper;

import com.fenvidor.focus.server.mood.dto.MoodDTO;
import com.fenvidor.focus.server.postmood.dto.PostMoodDTO;

import java.util.HashSet;
import java.util.Set;

public class PostMoodListAndMoodListWrapper {
    private Set<PostMoodDTO> post_mood_list = new HashSet<>();

    private Set<MoodDTO> mood_list = new HashSet<>();

    public Set<PostMoodDTO> getPost_mood_list() {
        return post_mood_list;
    }

    /**
     * Keeps the passed reference without copying it, so passing null makes the getter return null.
     */
    public void setPost_mood_list(Set<PostMoodDTO> post_mood_list) {
        this.post_mood_list = post_mood_list;
    }

    public Set<MoodDTO> getMood_list() {
        return mood_list;
    }

    public void setMood_list(Set<MoodDTO> mood_list) {
        this.mood_list = mood_list;
    }
}
