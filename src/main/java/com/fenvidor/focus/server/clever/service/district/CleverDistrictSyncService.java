/*
 * Declares syncing a district by numeric id, asynchronously or on the caller's thread.
 */
package com.fenvidor.focus.server.clever.service.district;

public interface CleverDistrictSyncService {
    void syncDistrict(long district_id) throws InterruptedException;
    void syncDistrictNonAsync(long district_id) throws InterruptedException;
}
