/*
 * Holds one process-wide AES key derived at startup and offers static Base64 and encryption
 * helpers that any code can call without the bean. encrypt and decrypt share the static key, so
 * both fail until Spring has called setEncryptionKey. encrypt produces a single Base64 string that
 * decrypt splits back into IV and ciphertext.
 */
package com.fenvidor.focus.server.converter;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.ProviderException;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Base64 helpers and a symmetric encrypt/decrypt pair (AES-GCM) used for the login hand-over
 * tokens. Callers use the static methods; the key comes from the property app.encryption.key,
 * set once by Spring through this component.
 */
@Component
public class EncryptDecryptHelper {

    private static final String ALGORITHM = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Static and volatile: written once by the setter on the bean and read by the static methods
     * on any thread.
     */
    private static volatile SecretKeySpec secretKey;

    /** The AES-256 key is the SHA-256 digest of the configured secret. */
    @Value("${app.encryption.key}")
    public void setEncryptionKey(String encryptionKey) {
        if (encryptionKey == null || encryptionKey.isBlank()) {
            throw new IllegalStateException("app.encryption.key must not be empty");
        }
        try {
            // A secret of any length works, and the same secret always gives the same key, so
            // values survive a restart.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(encryptionKey.getBytes(StandardCharsets.UTF_8));
            secretKey = new SecretKeySpec(digest, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String base64Encode(String value) {
        return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
    }

    public static String base64Decode(String value) {
        // Surrounding whitespace is trimmed; text that is not Base64 throws
        // IllegalArgumentException.
        return new String(Base64.getDecoder().decode(value.trim()), StandardCharsets.UTF_8);
    }

    /** Base64 of a random IV followed by the ciphertext. */
    public static String encrypt(String plainText) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV for every call, so the same text encrypts differently each time; GCM must
            // never reuse an IV with the same key.
            RANDOM.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, getKey(), new GCMParameterSpec(TAG_LENGTH_BITS, iv));
            byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            // Layout: 12 IV bytes, then the ciphertext with its 16-byte tag. Example: 5 bytes of
            // text give 12 + 5 + 16 = 33 bytes, which is 44 Base64 characters.
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + cipherText.length)
                    .put(iv).put(cipherText).array());
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Unable to encrypt", e);
        }
    }

    /** Reverses encrypt; a value that was not made by encrypt with the same key is rejected. */
    public static String decrypt(String encrypted) {
        byte[] data;
        try {
            data = Base64.getDecoder().decode(encrypted.trim());
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Invalid encrypted value");
        }
        // At least 28 bytes, the 12-byte IV plus the 16-byte tag; an empty text encrypts to
        // exactly that size.
        if (data.length < IV_LENGTH + TAG_LENGTH_BITS / 8) {
            throw new IllegalArgumentException("Invalid encrypted value");
        }
        try {
            Cipher cipher = Cipher.getInstance(ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, getKey(), new GCMParameterSpec(TAG_LENGTH_BITS, data, 0, IV_LENGTH));
            // doFinal checks the tag, so a changed byte or a different key fails here instead of
            // returning wrong text.
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | ProviderException e) {
            // Every failure gives the same message, so callers cannot tell a wrong key from a
            // damaged value.
            throw new IllegalArgumentException("Invalid encrypted value");
        }
    }

    private static SecretKeySpec getKey() {
        SecretKeySpec key = secretKey;
        if (key == null) {
            throw new IllegalStateException("app.encryption.key is not set");
        }
        return key;
    }
}
