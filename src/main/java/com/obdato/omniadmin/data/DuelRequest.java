package com.obdato.omniadmin.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * In-memory pending duel challenges, keyed by the REQUEST RECIPIENT (the player
 * who must accept). A single pending slot per target; a newer request
 * replaces the old one.
 */
public final class DuelRequest {

    public static final class Request {
        public final UUID from;
        public final long expiresAtMillis;

        public Request(UUID from, long expiresAtMillis) {
            this.from = from;
            this.expiresAtMillis = expiresAtMillis;
        }

        public boolean isExpired() {
            // Uses >= so a request is already expired at its exact expiry time.
            return System.currentTimeMillis() >= expiresAtMillis;
        }
    }

    private static final Map<UUID, Request> requests = new HashMap<>();

    private DuelRequest() {}

    /** Stores a request for {@code target}, overwriting any prior pending one. */
    public static void set(UUID target, Request request) {
        // A target holds one pending request, so a second challenger replaces the first.
        requests.put(target, request);
    }

    /** Returns the pending request for this player, or null if none / expired. */
    public static Request get(UUID target) {
        Request r = requests.get(target);
        // Expiry is checked lazily; an expired entry stays in the map until this lookup or clear
        // removes it.
        if (r != null && r.isExpired()) {
            requests.remove(target);
            return null;
        }
        return r;
    }

    public static void clear(UUID target) {
        requests.remove(target);
    }
}
