package com.obdato.omniadmin.util;

/**
 * Shared helpers for rendering position coordinates the same way across every
 * command's chat output, so changing the format here updates all of them at once.
 */
public final class MessageUtil {

    private MessageUtil() {
    }

    /**
     * Returns a labeled X/Y/Z coordinate display, e.g., "X: 128 Y: 64 Z: -256",
     * with the numbers colorized for readability:
     *   - Labels (X:, Y:, Z:): green (§a)
     *   - Numbers: aqua (§b)
     */
    public static String coords(int x, int y, int z) {
        // coords(128, 64, -256) gives "§aX: §b128 §aY: §b64 §aZ: §b-256".
        return "§aX: §b" + x + " §aY: §b" + y + " §aZ: §b" + z;
    }

    /**
     * Returns a compact color "x, y, z" coordinate string (no labels), e.g., "128, 64, -256".
     */
    public static String coordsInline(int x, int y, int z) {
        // coordsInline(128, 64, -256) gives "§b128§f, §b64§f, §b-256", with the commas in white.
        return "§b" + x + "§f, §b" + y + "§f, §b" + z;
    }
}
