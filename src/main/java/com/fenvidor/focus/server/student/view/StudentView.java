/*
 * Declares a read-only view of a student with getters only: Long ids for related records, profile
 * and device strings, and boolean status and preference flags, including the same two
 * journal-sharing flags as the share request.
 */
package com.fenvidor.focus.server.student.view;

import java.util.Date;

public interface StudentView {

    /**
     * Ids are boxed Long values, so any of them can be null, while the boolean getters are
     * primitive and cannot be.
     */
    public Long getStudent_id();

    public Long getAccount_id();

    public Long getStandard_id();

    public Long getInstructor_id();

    public String getFirst_name();

    public String getLast_name();

    public String getGender();

    public String getEthnicity();

    public Long getAvatar_id();

    public boolean isShould_force_socio_emotional_assessment();

    public boolean isShould_auto_show_assessment();

    public boolean isNew_notificaitons();

    public boolean isShare_your_success();

    public boolean isShare_journal_with_instructor();

    public boolean isShare_journal_with_parents();

    public Date getLast_sync();

    public Long getSchool_id();

    public String getFcm_token();

    /**
     * Uses java.sql.Date, unlike getLast_sync, which returns java.util.Date.
     */
    public java.sql.Date getDate_of_birth();

    public String getOperating_system();

    public String getBrowser();

    public Long getParent_id();

    public String getClever_id();

    public boolean isDemo();

    public boolean isArchived();

    public boolean isAccess_removed_by_parent();

    public String getLanguage();

    public String getRegistration_code();

    public boolean isIs_verified();
}
