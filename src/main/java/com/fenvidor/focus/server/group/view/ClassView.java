/*
 * Read-only view of one class record: its ids, name, subject, an external id, last sync time and
 * creation time.
 */
package com.fenvidor.focus.server.group.view;

import java.util.Date;

public interface ClassView {
    public Long getClass_id();
    public Long getInstructor_id();
    public Long getSchool_id();
    public String getClass_name();
    public String getSubject();
    public String getClever_id();
    public Date getLast_sync();
    public Date getCreatedAt();
}
