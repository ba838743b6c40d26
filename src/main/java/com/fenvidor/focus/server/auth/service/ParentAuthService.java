/*
 * Contract for creating a parent free-trial account under the given corporate id.
 */
package com.fenvidor.focus.server.auth.service;

import com.fenvidor.focus.server.freetrial.request.FreeTrialAccountRequest;
import com.fenvidor.focus.server.parent.entity.Parent;

public interface ParentAuthService {
    Parent createParentTrialAccount(long corporate_id, FreeTrialAccountRequest parent);
}
