/*
 * Carries two independent boolean flags for sharing a journal, one with an instructor and one with
 * parents, through a no-argument constructor and a getter/setter pair for each flag.
 */
package com.fenvidor.focus.server.student.request;

public class ShouldShareWithInstructorAndParentsRequest {

    /**
     * Both flags start false, so any flag that is never set reads as not shared.
     */
    private boolean share_journal_with_instructor = false;
    private boolean share_journal_with_parents = false;

    public ShouldShareWithInstructorAndParentsRequest() {
    }

    public boolean isShare_journal_with_instructor() {
        return share_journal_with_instructor;
    }

    public void setShare_journal_with_instructor(boolean share_journal_with_instructor) {
        this.share_journal_with_instructor = share_journal_with_instructor;
    }

    public boolean isShare_journal_with_parents() {
        return share_journal_with_parents;
    }

    public void setShare_journal_with_parents(boolean share_journal_with_parents) {
        this.share_journal_with_parents = share_journal_with_parents;
    }
}
