/*
 * A single smoke check: once ServerTest's server is up, a public request sent with no token gets
 * 200.
 */
package com.fenvidor.focus.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.ServerTest;

// Starts the whole server against MariaDB, as the README's start command does, and asks it something public.
class ServerStartTest extends ServerTest {

    @Test
    void serverAnswersOnItsPort() {
        assertEquals(200, get("/api/about/get/aboutUs", null).statusCode());
    }
}
