/*
 * Declares two ways to sync a single school identified by a long id.
 */
package com.fenvidor.focus.server.clever.service.school;

public interface CleverSchoolSyncService {
    void syncSchool(long schoolId);

    void syncSchoolNonAsync(long schoolId);
}
