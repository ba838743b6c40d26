/*
 * Read-only getters over a Streak's stored columns, without received. Long and Integer are boxed
 * so they can be null, and getCreated_at follows the created_at column name.
 */
package com.fenvidor.focus.server.streak.view;

import com.fenvidor.focus.server.streak.model.StreakType;

import java.util.Date;

public interface StreakView {
    public Long getStreak_id();
    public String getImage();
    public String getImage_es();
    public String getTitle();
    public String getTitle_es();
    public String getDescription();
    public String getDescription_es();
    public Integer getOccurrence();
    public StreakType getStreak_type();
    public Date getCreated_at();

}
