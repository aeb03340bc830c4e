package com.obdato.omniadmin.util;

/**
 * Rolling server tick-rate estimate. Measures the wall-clock time between
 * consecutive tick starts and keeps a sliding window average. The result is
 * capped at the target rate of 20 TPS.
 */
public final class TpsTracker {

    private static final int WINDOW_SIZE = 100;
    private static final long[] tickDurationsNanos = new long[WINDOW_SIZE];
    private static int index = 0;
    private static int filled = 0;
    private static long lastTickStart = -1L;

    private TpsTracker() {}

    /**
     * Records the duration since the previous call (i.e. tick N start to
     * tick N+1 start) into the sliding window.
     */
    public static void onTickStart() {
        long now = System.nanoTime();
        // The first call only sets the baseline; a sample needs two tick starts.
        if (lastTickStart >= 0L) {
            tickDurationsNanos[index] = now - lastTickStart;
            index = (index + 1) % WINDOW_SIZE;
            if (filled < WINDOW_SIZE) {
                filled++;
            }
        }
        lastTickStart = now;
    }

    /** Mean tick duration over the sampling window, in milliseconds (0 if no data yet). */
    public static double meanTickMillis() {
        if (filled == 0) {
            return 0.0;
        }
        long sum = 0L;
        // The ring fills slots 0 to filled-1 before wrapping, so summing the first filled slots
        // covers exactly the recorded samples.
        for (int i = 0; i < filled; i++) {
            sum += tickDurationsNanos[i];
        }
        return (sum / (double) filled) / 1_000_000.0;
    }

    /** Estimated real TPS, capped at the target ceiling of 20. */
    public static double estimatedTps() {
        double mspt = meanTickMillis();
        if (mspt <= 0.0) {
            return 20.0;
        }
        // Example: a 62.5 ms mean gives 16 TPS; a 40 ms mean would give 25 and is capped to 20.
        return Math.min(20.0, 1000.0 / mspt);
    }

    /** True once we have at least a few ticks of data to trust the average. */
    public static boolean hasEnoughData() {
        // 20 samples is about one second at the target rate.
        return filled >= 20;
    }
}
