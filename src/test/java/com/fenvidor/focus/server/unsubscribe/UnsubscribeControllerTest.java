/*
 * Posts unsubscribe requests without a token and counts the resulting unsubscribe rows per address
 * and per type.
 */
package com.fenvidor.focus.server.unsubscribe;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.ServerTest;

// A mail recipient unsubscribes an address from one mail type; asking twice keeps one row.
class UnsubscribeControllerTest extends ServerTest {

    @Test
    void unsubscribeStoresOneRowPerAddressAndType() {
        String address = unique("reader") + "@focus.test";
        // The same address and type are sent twice and both calls must answer 200, yet the count
        // below must stay at 1. The type-2 request then adds a second row for the address.
        for (int i = 0; i < 2; i++) {
            assertEquals(200, post("/api/unsubscribe/from", Map.of("email_address", address, "unsubscribe_type", 1), null).statusCode());
        }
        assertEquals(200, post("/api/unsubscribe/from", Map.of("email_address", address, "unsubscribe_type", 2), null).statusCode());
        assertEquals(1, jdbc.queryForObject("SELECT COUNT(*) FROM unsubscribe WHERE email_address = ? AND unsubscribe_type = 1",
                Integer.class, address));
        assertEquals(2, jdbc.queryForObject("SELECT COUNT(*) FROM unsubscribe WHERE email_address = ?", Integer.class, address));
    }
}
