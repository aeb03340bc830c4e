package com.obdato.omniadmin.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes the short durations that mute, timeout, rank tempgive and
 * rollback use: a number plus d/h/m/s, chained (e.g. "7d", "1d12h").
 */
public final class DurationUtil {

    private static final Pattern WHOLE = Pattern.compile("(\\d{1,9}[dhms])+", Pattern.CASE_INSENSITIVE);
    private static final Pattern PART = Pattern.compile("(\\d{1,9})([dhms])", Pattern.CASE_INSENSITIVE);

    private DurationUtil() {}

    /** Total milliseconds of e.g. "30m" or "1d12h" (case-insensitive), or -1 if not valid or zero. */
    public static long parseMillis(String text) {
        if (!WHOLE.matcher(text).matches()) return -1;
        long total = 0;
        Matcher m = PART.matcher(text);
        while (m.find()) {
            total += Long.parseLong(m.group(1)) * unitMillis(Character.toLowerCase(m.group(2).charAt(0)));
        }
        return total > 0 ? total : -1;
    }

    /** E.g. "1d 12h", "30m": largest unit first, zero parts left out, "0s" below half a second. */
    public static String format(long millis) {
        long seconds = Math.max(0L, (millis + 500) / 1000);
        StringBuilder out = new StringBuilder();
        append(out, seconds / 86400, "d");
        append(out, seconds / 3600 % 24, "h");
        append(out, seconds / 60 % 60, "m");
        append(out, seconds % 60, "s");
        return out.length() == 0 ? "0s" : out.toString();
    }

    private static long unitMillis(char unit) {
        switch (unit) {
            case 'd': return 86_400_000L;
            case 'h': return 3_600_000L;
            case 'm': return 60_000L;
            default: return 1_000L;
        }
    }

    private static void append(StringBuilder out, long amount, String unit) {
        if (amount == 0) return;
        if (out.length() > 0) out.append(' ');
        out.append(amount).append(unit);
    }
}
