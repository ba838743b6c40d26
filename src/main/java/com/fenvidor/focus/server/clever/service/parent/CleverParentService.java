/*
 * Contract for reading parent user records with a bare access token.
 */
package com.fenvidor.focus.server.clever.service.parent;

import com.fenvidor.focus.server.clever.model.CleverParent;

import java.util.Set;

public interface CleverParentService {
    Set<CleverParent> getCleverParents(String access_token);

    CleverParent getCleverParentById(String access_token, String id);
}
