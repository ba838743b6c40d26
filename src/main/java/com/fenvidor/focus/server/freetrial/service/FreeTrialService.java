/*
 * Contract for free trial operations: paged listing, lookup by id or by organization, creation,
 * editing, deletion, and checks of whether a trial is active for a district, school, instructor,
 * student or corporate account. Creation returns an ordered string-to-object map rather than the
 * entity.
 */
package com.fenvidor.focus.server.freetrial.service;

import com.fenvidor.focus.server.freetrial.entity.FreeTrial;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.model.OrganizationType;
import com.fenvidor.focus.server.freetrial.request.FreeTrialRequest;
import com.fenvidor.focus.server.freetrial.request.GetFreeTrialsRequest;
import com.fenvidor.focus.server.freetrial.wrapper.FreeTrialWrapper;

import java.util.Date;
import java.util.LinkedHashMap;

import org.springframework.data.domain.Page;

public interface FreeTrialService {

    Page<FreeTrialWrapper> getFreeTrials(GetFreeTrialsRequest getFreeTrialsRequest);

    FreeTrial getFreeTrial(Long free_trial_id);

    /**
     * Takes the organization type as a string, matching the repository query of the same name.
     * editFreeTrial and deleteFreeTrial take the enum instead.
     */
    FreeTrial findByOrganizationTypeAndOrganizationId(String organization_type, long orgId);

    LinkedHashMap<String, Object> createFreeTrial(FreeTrialRequest context);

    boolean checkTrialActiveByDistrictId(long district_id);

    boolean checkTrialActiveBySchoolId(long school_id);

    boolean checkTrialActiveByInstructorId(long instructor_id);

    boolean checkTrialActiveByStudentId(long student_id);

    void deleteById(Long free_trial_id);

    FreeTrial getFreeTrialByDistrictId(long organization_id);

    FreeTrial getFreeTrialBySchoolId(long orgId);

    FreeTrial getFreeTrialByCorporateId(long organization_id);

    FreeTrial editFreeTrial(long organization_id, OrganizationType organization_type, String name_of_organization, FocusOn focus_on, Date trial_end_date);

    /**
     * Takes a deleted flag and returns a FreeTrial, whereas deleteById takes only the id and
     * returns nothing.
     */
    FreeTrial deleteFreeTrial(long organization_id, OrganizationType organization_type, boolean deleted);

    LinkedHashMap<String, Object> createFreeTrialForCorporate(FreeTrialRequest context);

    boolean checkTrialActiveByCorporateId(long corporate_id);

}
