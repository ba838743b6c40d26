/*
 * Declares fetching one Clever district by id with a caller-supplied token.
 */
package com.fenvidor.focus.server.clever.service.district;

import com.fenvidor.focus.server.clever.model.CleverDistrict;

public interface CleverDistrictService {
    CleverDistrict getDistrictById(String token, String id);
}
