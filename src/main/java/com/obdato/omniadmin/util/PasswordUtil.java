package com.obdato.omniadmin.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hashes /omniadmin register passwords (SHA-256, hex) and checks /omniadmin login attempts against them. */
public final class PasswordUtil {

    private PasswordUtil() {}

    /** Lower-case hex SHA-256 digest of the password's UTF-8 bytes. */
    public static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 is not available", e); // every Java runtime has it
        }
    }

    /** True if the password hashes to the stored hash; false when nothing is stored. */
    public static boolean matches(String password, String storedHash) {
        return storedHash != null && hash(password).equals(storedHash);
    }
}
