/*
 * Checks DurationUtil's parsing and formatting of durations and PasswordUtil's salted hashing and
 * matching directly, without a server.
 */
package com.obdato.omniadmin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdato.omniadmin.util.DurationUtil;
import com.obdato.omniadmin.util.PasswordUtil;

import org.junit.jupiter.api.Test;

class UtilTest {
    @Test
    void durations() {
        // 1d is 86,400,000 ms and 12H adds 43,200,000, giving 129,600,000; an uppercase unit is
        // accepted.
        assertEquals(129_600_000L, DurationUtil.parseMillis("1d12H"));
        for (String bad : new String[] {"", "30", "5w", "0m0s", "1d 2h"}) assertEquals(-1L, DurationUtil.parseMillis(bad), bad);
        assertEquals("1d 12h", DurationUtil.format(129_600_000L));
        // 3,600,500 ms is 1h plus 500 ms, shown as 1s, while 499 ms gives 0s, so leftover
        // milliseconds round at the half second.
        assertEquals("1h 1s", DurationUtil.format(3_600_500L));
        assertEquals("0s", DurationUtil.format(499L));
    }

    @Test
    void passwords() {
        String hash = PasswordUtil.hash("secret");
        assertNotEquals(hash, PasswordUtil.hash("secret"), "each hash has its own salt");
        assertTrue(PasswordUtil.matches("secret", hash));
        assertFalse(PasswordUtil.matches("Secret", hash));
        assertTrue(PasswordUtil.matches("secret", "2bb1b87d13acad6621975845e70f331de99e587ba9d7a8235e210fccde5a0411"));
        // A null stored hash gives false rather than an error.
        assertFalse(PasswordUtil.matches("secret", null));
    }
}
