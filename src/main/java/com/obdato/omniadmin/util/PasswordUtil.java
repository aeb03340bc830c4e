package com.obdato.omniadmin.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Hashes /omniadmin register passwords (PBKDF2-HMAC-SHA256, a random salt each) and checks
 * /omniadmin login attempts against them, or against a plain SHA-256 hex hash stored by an older version.
 */
public final class PasswordUtil {

    /**
     * Stored inside each hash, so raising it changes only new hashes; older ones still verify with
     * their own count.
     */
    private static final int ITERATIONS = 600_000;
    private static final SecureRandom RANDOM = new SecureRandom();

    private PasswordUtil() {}

    /** "pbkdf2$iterations$salt$hash", salt and hash in lower-case hex, with a new 16-byte salt. */
    public static String hash(String password) {
        // 16 bytes of salt become 32 hex characters in the stored string.
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        return "pbkdf2$" + ITERATIONS + "$" + hex(salt) + "$" + hex(pbkdf2(password, salt, ITERATIONS));
    }

    /** True if the password hashes to the stored hash; false when nothing is stored. */
    public static boolean matches(String password, String storedHash) {
        if (storedHash == null) return false;
        // "$" is escaped because split takes a regex. A PBKDF2 hash splits into exactly four
        // parts; any other string is taken for the older SHA-256 hex form.
        String[] parts = storedHash.split("\\$");
        if (parts.length != 4) {
            // The stored hex must be lower-case, as sha256Hex writes it, or the bytes differ.
            return MessageDigest.isEqual(sha256Hex(password).getBytes(StandardCharsets.UTF_8),
                    storedHash.getBytes(StandardCharsets.UTF_8));
        }
        // Salt and count come from the stored string, so hashes made with another ITERATIONS still
        // match.
        return MessageDigest.isEqual(unhex(parts[3]), pbkdf2(password, unhex(parts[2]), Integer.parseInt(parts[1])));
    }

    private static byte[] pbkdf2(String password, byte[] salt, int iterations) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, 256)).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("PBKDF2WithHmacSHA256 is not available", e); // every Java 8+ runtime has it
        }
    }

    /** Lower-case hex SHA-256 digest of the password's UTF-8 bytes: the unsalted form stored before. */
    private static String sha256Hex(String password) {
        try {
            return hex(MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("SHA-256 is not available", e); // every Java runtime has it
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        // %02x keeps leading zeros and prints a negative byte unsigned: 10 becomes "0a", -1
        // becomes "ff".
        for (byte b : bytes) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        // Two characters per byte, and an odd trailing character is ignored; "ff" parses to 255,
        // which the cast turns into -1.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
