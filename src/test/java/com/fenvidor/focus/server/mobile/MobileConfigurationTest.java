/*
 * Posts to the configuration endpoint with no body and no token, then compares the reply field by
 * field with the mobile row that has the lowest mobile_id, read directly through jdbc.
 */
package com.fenvidor.focus.server.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvidor.focus.server.support.ServerTest;

// The apps ask, before anyone signs in, for the versions and Zendesk keys of the first mobile row.
class MobileConfigurationTest extends ServerTest {

    @Test
    void anyoneGetsTheFirstMobileConfiguration() {
        HttpResponse<String> response = post("/api/mobile/get-configuration", null, null);
        assertEquals(200, response.statusCode(), response.body());
        JsonNode body = json(response);
        Map<String, Object> first = jdbc.queryForMap("SELECT * FROM mobile ORDER BY mobile_id LIMIT 1");
        // The driver may return mobile_id as any Number type, so it is widened to long before the
        // comparison.
        assertEquals(((Number) first.get("mobile_id")).longValue(), body.get("mobile_id").asLong());
        // The version and Zendesk fields are compared against the reply's text, so they match only
        // if the database returns them as strings.
        assertEquals(first.get("android_force_update_version"), body.get("android_force_update_version").asText());
        assertEquals(first.get("ios_current_version"), body.get("ios_current_version").asText());
        assertEquals(first.get("zendesk_application_id"), body.get("zendesk_application_id").asText());
    }
}
