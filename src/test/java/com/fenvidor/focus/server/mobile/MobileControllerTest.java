/*
 * Posts without a token and checks that the reply carries the smallest mobile_id in the table and
 * that row's android_current_version.
 */
package com.fenvidor.focus.server.mobile;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.ServerTest;

// The mobile app reads its configuration: the first row of the mobile table.
class MobileControllerTest extends ServerTest {

    @Test
    void appGetsFirstConfigurationRow() {
        HttpResponse<String> r = post("/api/mobile/get-configuration", null, null);
        assertEquals(200, r.statusCode(), r.body());
        // MIN(mobile_id) selects the same row as ordering by id and taking the first.
        long first = jdbc.queryForObject("SELECT MIN(mobile_id) FROM mobile", Long.class);
        assertEquals(first, json(r).get("mobile_id").asLong());
        assertEquals(jdbc.queryForObject("SELECT android_current_version FROM mobile WHERE mobile_id = ?", String.class, first),
                json(r).get("android_current_version").asText());
    }
}
