/*
 * Entry points for bulk syncing of Clever-sourced districts and schools.
 */
package com.fenvidor.focus.server.clever.service.sync;

public interface CleverSyncService {
    void syncAll();
    void syncAllDistrict();
    void syncAllSchool();

}
