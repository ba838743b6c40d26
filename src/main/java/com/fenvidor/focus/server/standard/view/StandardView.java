/*
 * Read-only projection of a standard's id, name, grade id and timestamps.
 */
package com.fenvidor.focus.server.standard.view;

import java.util.Date;

public interface StandardView {
    Long getStandard_id();
    String getStandard_name();
    Long getGrade_id();
    Date getCreatedAt();
    Date getUpdatedAt();
}
