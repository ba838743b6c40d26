/*
 * Mutable bean of four strings for one student: the student's name, the mood before, the video
 * watched and the mood after. Every field starts null and changes only through its setter, with no
 * validation applied.
 */
package com.fenvidor.focus.server.dashboard.model;

public class MoodInsight {
    private String student_name;
    private String mood_before;
    private String video_watched;
    private String mood_after;

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getMood_before() {
        return mood_before;
    }

    public void setMood_before(String mood_before) {
        this.mood_before = mood_before;
    }

    public String getVideo_watched() {
        return video_watched;
    }

    public void setVideo_watched(String video_watched) {
        this.video_watched = video_watched;
    }

    public String getMood_after() {
        return mood_after;
    }

    public void setMood_after(String mood_after) {
        this.mood_after = mood_after;
    }
}
