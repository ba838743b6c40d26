/*
 * Synchronizes every district and then every school whose id the repositories report as coming
 * from Clever, one id at a time. Each id is first checked by the validation service and is synced
 * only when the result is valid; invalid ids are skipped without output. An exception for one id
 * is printed and the loop moves on, so one failing district or school does not stop the rest.
 * syncAll chains the two passes and is marked for asynchronous execution, so a caller going
 * through the Spring proxy does not wait for it.
 */
package com.fenvidor.focus.server.clever.service.sync;

import com.fenvidor.focus.server.auth.service.ValidationService;
import com.fenvidor.focus.server.clever.service.district.CleverDistrictSyncService;
import com.fenvidor.focus.server.clever.service.school.CleverSchoolSyncService;
import com.fenvidor.focus.server.district.repository.DistrictCoreRepository;
import com.fenvidor.focus.server.school.repository.SchoolCoreRepository;

import java.util.List;

import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class CleverSyncServiceImpl implements CleverSyncService {

    private final DistrictCoreRepository districtCoreRepository;
    private final ValidationService validationService;
    private final CleverDistrictSyncService cleverDistrictSyncService;
    private final CleverSchoolSyncService cleverSchoolSyncService;
    private final SchoolCoreRepository schoolCoreRepository;

    public CleverSyncServiceImpl(DistrictCoreRepository districtCoreRepository,
                                 ValidationService validationService,
                                 CleverDistrictSyncService cleverDistrictSyncService,
                                 CleverSchoolSyncService cleverSchoolSyncService,
                                 SchoolCoreRepository schoolCoreRepository) {
        this.districtCoreRepository = districtCoreRepository;
        this.validationService = validationService;
        this.cleverDistrictSyncService = cleverDistrictSyncService;
        this.cleverSchoolSyncService = cleverSchoolSyncService;
        this.schoolCoreRepository = schoolCoreRepository;


    }

    /**
     * Both passes run one after the other within this single call, so every district sync finishes
     * before the first school sync begins.
     */
    @Override
    @Async
    public void syncAll() {
        syncAllDistrict();
        syncAllSchool();
    }

    @Override
    public void syncAllDistrict() {
        List<Long> district_ids = districtCoreRepository.findAllIdsFromClever();
        for (long district_id : district_ids) {
            // The try sits inside the loop so a failure ends only this id's work; an empty id list
            // means nothing is synced.
            try {
                if (validationService.isValidDistrict(district_id).isValid()) {
                    cleverDistrictSyncService.syncDistrictNonAsync(district_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void syncAllSchool() {
        List<Long> school_ids = schoolCoreRepository.findAllIdsFromClever();
        for (long school_id : school_ids) {
            try {
                if (validationService.isValidSchool(school_id).isValid()) {
                    cleverSchoolSyncService.syncSchoolNonAsync(school_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
