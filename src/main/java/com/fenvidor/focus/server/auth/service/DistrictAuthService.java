/*
 * Contract for creating a district free-trial account from a sign-up request and a chosen FocusOn
 * value.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.district.entity.District;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.request.FreeTrialAccountRequest;

public interface DistrictAuthService {
    District createDistrictTrialAccount(FreeTrialAccountRequest large_organization, FocusOn focus_on);
}
