/*
 * Plain mutable carrier of one lesson's values under snake_case names. Every setter stores its
 * argument unchanged and every getter returns it, with no validation or conversion.
 */
package com.fenvidor.focus.server.lesson.wrapper;

public class LessonWrapper {

    /**
     * The id fields are primitive longs and default to 0, so a never-set id cannot be told apart
     * from an explicit 0.
     */
    private long lesson_id;
    private long grade_id;
    private long test_id;
    /**
     * Defaults to 0 when unset, the same as a lesson placed first if indexing starts at 0.
     */
    private int lesson_index;
    private String guide_post_text;
    private String video_url;
    /**
     * Any string is accepted; no set of allowed status values is enforced here.
     */
    private String status;

    public long getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(long lesson_id) {
        this.lesson_id = lesson_id;
    }

    public long getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(long grade_id) {
        this.grade_id = grade_id;
    }

    public int getLesson_index() {
        return lesson_index;
    }

    public void setLesson_index(int lesson_index) {
        this.lesson_index = lesson_index;
    }

    public String getGuide_post_text() {
        return guide_post_text;
    }

    public void setGuide_post_text(String guide_post_text) {
        this.guide_post_text = guide_post_text;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public long getTest_id() {
        return test_id;
    }

    public void setTest_id(long test_id) {
        this.test_id = test_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
