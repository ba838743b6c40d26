/*
 * Declares read-only getters for one instructor record: IDs, registration code, name, client
 * operating system and browser, city and state, flags, language and timestamps.
 */
package com.fenvidor.focus.server.instructor.view;

import java.util.Date;

public interface InstructorView {
    /**
     * ID getters return the Long wrapper and so may return null; the flag getters return primitive
     * boolean, which is never null.
     */
    public Long getInstructor_id();
    public Long getAccount_id();
    public Long getSchool_id();
    public String getRegistration_code();
    public String getFirst_name();
    public String getLast_name();
    public String getOperating_system();
    public String getBrowser();
    public String getCity();
    public String getState();
    public boolean isNew_notificaitons();
    public String getClever_id();
    public boolean isArchived();
    public boolean isAuto_approve_wall_posts();
    public String getLanguage();
    public Date getCreatedAt();
    public Date getLast_sync();
}
