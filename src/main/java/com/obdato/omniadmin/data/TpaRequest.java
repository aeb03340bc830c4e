package com.obdato.omniadmin.data;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Pending teleport requests: who asked, who's being asked, which direction, and until
 * when. Kept entirely in-memory and expired lazily (checked whenever the request is
 * queried) rather than scheduled for removal.
 */
public final class TpaRequest {

    public static final class Request {
        public final UUID from;
        /**
         * toHere is true when the request is for the target to come to the sender.
         */
        public final boolean toHere;
        public final long expiresAtMillis;

        public Request(UUID from, boolean toHere, long expiresAtMillis) {
            this.from = from;
            this.toHere = toHere;
            this.expiresAtMillis = expiresAtMillis;
        }

        public boolean isExpired() {
            // The request is dead from its expiry instant on.
            return System.currentTimeMillis() >= expiresAtMillis;
        }
    }

    /** target uuid -> pending request aimed at that player */
    private static final Map<UUID, Request> requests = new HashMap<>();

    private TpaRequest() {}

    public static void set(UUID target, Request request) {
        requests.put(target, request);
    }

    /** Returns the non-expired request for this target, or null. Clears it if stale. */
    public static Request get(UUID target) {
        Request r = requests.get(target);
        // Removal only happens on lookup; expired requests that are never queried stay in the map.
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
