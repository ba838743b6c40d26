/*
 * Checks, over HTTP against the server ServerTest starts, the tokens that sign-in hands out. A
 * refresh token yields a new access and refresh pair on both refresh paths. getUserAuthDetails
 * turns a student or corporate role token into a JWT whose subject is that user. The protected
 * path refuses a missing, altered or malformed token. Each token that comes back is also used on
 * PROTECTED, which shows it works and not only that it was issued.
 */
package com.fenvidor.focus.server.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.fenvidor.focus.server.support.Accounts;
import com.fenvidor.focus.server.support.Accounts.User;
import com.fenvidor.focus.server.support.ServerTest;

// The tokens login hands out: refreshing them, turning a role token into a JWT, and the filter that checks them.
class TokenTest extends ServerTest {

    /**
     * A signed-in request to this path answers 200, so the tests use it to probe whether a token
     * is accepted.
     */
    private static final String PROTECTED = "/api/auth/get/all/schools";

    @Test
    void bothRefreshEndpointsGiveAWorkingTokenPair() throws Exception {
        // The school is created with an admin's token, and its refresh token is what both paths
        // receive.
        User school = Accounts.schoolSignedIn(Accounts.admin(jdbc).token());
        for (String path : new String[]{"/refreshToken", "/api/auth/refreshToken"}) {
            HttpResponse<String> r = send("GET", path, null, Map.of("Authorization_Refresh_Token", school.refreshToken()));
            assertEquals(200, r.statusCode(), path + " " + r.body());
            String token = r.headers().firstValue("Authorization").orElseThrow();
            assertTrue(token.startsWith("Bearer "));
            // The new access token must still name the school as its subject.
            assertEquals(school.username(), subjectOf(token));
            assertTrue(r.headers().firstValue("Authorization_Refresh_Token").isPresent());
            assertEquals(200, get(PROTECTED, token).statusCode());
        }
        // an access token is not a refresh token
        assertNotEquals(200, send("GET", "/refreshToken", null, Map.of("Authorization_Refresh_Token", school.token())).statusCode());
    }

    @Test
    void userAuthDetailsTurnsTheRoleTokenIntoAJwtOfThatUser() throws Exception {
        User admin = Accounts.admin(jdbc);
        User school = Accounts.schoolSignedIn(admin.token());
        User student = Accounts.student(jdbc, Accounts.instructor(school.id()).id());
        User corporate = Accounts.corporate(admin.token());
        // Only these two role tokens are exchanged; the admin, school and instructor exist just so
        // these users can be created.
        for (User u : new User[]{student, corporate}) {
            HttpResponse<String> r = get("/api/auth/getUserAuthDetails", u.token());
            assertEquals(200, r.statusCode(), r.body());
            String jwt = r.headers().firstValue("Authorization").orElseThrow();
            assertEquals(u.username(), subjectOf(jwt));
            assertTrue(r.headers().firstValue("Authorization_Refresh_Token").isPresent());
            assertEquals(200, get(PROTECTED, jwt).statusCode());
        }
    }

    @Test
    void protectedPathNeedsAValidToken() {
        User admin = Accounts.admin(jdbc);
        User student = Accounts.student(jdbc, Accounts.instructor(Accounts.schoolSignedIn(admin.token()).id()).id());
        assertEquals(200, get(PROTECTED, admin.token()).statusCode());
        assertEquals(200, get(PROTECTED, student.token()).statusCode());
        assertNotEquals(200, get(PROTECTED, null).statusCode());
        // One extra character breaks the signature, so an otherwise genuine token must fail.
        assertNotEquals(200, get(PROTECTED, admin.token() + "x").statusCode());
        // An arbitrary string with no dot-separated parts is refused as well.
        assertNotEquals(200, get(PROTECTED, "bm90IGEgdG9rZW4=").statusCode());
    }

    /**
     * Strips "Bearer ", takes the second dot-separated part (the payload), base64url-decodes it as
     * UTF-8 JSON and returns its sub claim; the signature is never checked here.
     */
    private static String subjectOf(String jwt) throws Exception {
        String payload = jwt.replace("Bearer ", "").split("\\.")[1];
        return JSON.readTree(new String(Base64.getUrlDecoder().decode(payload), StandardCharsets.UTF_8)).get("sub").asText();
    }
}
