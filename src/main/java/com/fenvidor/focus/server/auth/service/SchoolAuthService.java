/*
 * Contract for creating a school free-trial account under a district id, with a chosen FocusOn
 * value.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.request.FreeTrialAccountRequest;
import com.fenvidor.focus.server.school.entity.School;

public interface SchoolAuthService {
    School createSchoolTrialAccount(long district_id, FreeTrialAccountRequest request, FocusOn focus_on);
}
