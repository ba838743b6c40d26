/*
 * Holds a school id and a journal flag, each read and written through its own getter and setter
 * pair.
 */
package com.fenvidor.focus.server.school.request;

public class EnableJournalRequest {

    private long school_id;
    /**
     * Defaults to false when never set.
     */
    private boolean enable_journal = false;


    public long getSchool_id() {
        return school_id;
    }

    public void setSchool_id(long school_id) {
        this.school_id = school_id;
    }

    public boolean isEnable_journal() {
        return enable_journal;
    }

    public void setEnable_journal(boolean enable_journal) {
        this.enable_journal = enable_journal;
    }
}
