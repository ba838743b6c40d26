/*
 * Builds a code by drawing each of its LENGTH characters independently from CHARS with one shared
 * SecureRandom. nextInt(CHARS.length()) gives an index from 0 to length minus one, so every listed
 * character is equally likely at each position.
 */
package com.fenvidor.focus.server.auth.util;

import java.security.SecureRandom;

/**
 * Registration codes that people type in at sign-up. Callers add their own prefix ("S", "P",
 * ...) and check the code is not taken yet.
 */
public class KeyGenerator {

    // Upper-case letters and digits without the easily confused 0/O and 1/I/L.
    private static final String CHARS = "ABCDEFGHJKMNPQRSTUVWXYZ23456789";
    private static final int LENGTH = 6;
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generateUniqueAuthCode() {
        StringBuilder sb = new StringBuilder(LENGTH);
        for (int i = 0; i < LENGTH; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
