/*
 * Static helper that keys a JCA Mac with the UTF-8 bytes of the key, digests the UTF-8 bytes of
 * data and hex-encodes the 20-byte result into 40 characters.
 */
package com.fenvidor.focus.server.payment.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 (RFC 2104) of data with key, as lower-case hex, used to check PayKickStart's IPN
 * hash.
 */
public class HmacSha1Signature {

    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";

    public static String calculateRFC2104HMAC(String data, String key)
            throws SignatureException, NoSuchAlgorithmException, InvalidKeyException {
        SecretKeySpec signingKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), HMAC_SHA1_ALGORITHM);
        Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder(rawHmac.length * 2);
        for (byte b : rawHmac) {
            // %02x formats each byte as unsigned with a leading zero, so byte -1 gives ff and byte
            // 5 gives 05.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
