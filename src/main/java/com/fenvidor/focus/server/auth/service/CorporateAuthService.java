/*
 * Contract for creating a corporate free-trial account from a sign-up request and a chosen FocusOn
 * value.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.corporate.entity.Corporate;
import com.fenvidor.focus.server.freetrial.model.FocusOn;
import com.fenvidor.focus.server.freetrial.request.FreeTrialAccountRequest;

public interface CorporateAuthService {
    Corporate createCorporateTrialAccount(FreeTrialAccountRequest corporate, FocusOn focus_on);
}
