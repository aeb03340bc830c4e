package com.obdato.omniadmin.util;

import com.obdato.omniadmin.event.CombatHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;

/**
 * Shared cooldown + warmup gating for every teleport feature.
 *
 * <p>Flow: {@link #start} either completes immediately (no warmup configured
 * or staff bypass) or records the player's position and arms a pending
 * teleport. {@link #tick(MinecraftServer)} fires {@code onComplete}
 * once the warmup elapses, but only if the player hasn't moved more than
 * 0.3 blocks from the start position. A player who is in combat during the
 * warmup has the teleport cancelled. Each player has at most one pending
 * teleport; players are ticked independently.
 */
public final class TeleportManager {

    private TeleportManager() {}

    private static final class Pending {
        final double x, y, z;
        final long readyAtTick;
        final String category;
        final Runnable onComplete;

        Pending(double x, double y, double z, long readyAtTick, String category, Runnable onComplete) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.readyAtTick = readyAtTick;
            this.category = category;
            this.onComplete = onComplete;
        }
    }

    /** Player UUID to pending teleport. One pending teleport per player at a time. */
    private static final Map<UUID, Pending> pending = new HashMap<>();

    /** category -> player UUID -> last-teleport System.currentTimeMillis(). */
    private static final Map<String, Map<UUID, Long>> lastTeleport = new HashMap<>();

    private static boolean bypasses(ServerPlayerEntity player) {
        return player.func_195051_bN().func_197034_c(2)
                || PermissionUtil.hasRankNode(player, "omniadmin.bypass.teleport");
    }

    /** Seconds left on the cooldown for this category, or 0 if ready. Staff bypass always reports 0. */
    public static int cooldownRemaining(ServerPlayerEntity player, String category, int cooldownSeconds) {
        // A cooldown of zero or less means there is no cooldown at all.
        if (bypasses(player) || cooldownSeconds <= 0) {
            return 0;
        }
        Map<UUID, Long> map = lastTeleport.get(category);
        if (map == null) {
            return 0;
        }
        Long last = map.get(player.func_110124_au());
        if (last == null) {
            return 0;
        }
        // Counts whole seconds, rounded down: with a 10-second cooldown, 2.9 s elapsed counts as
        // 2, so 8 is reported.
        long elapsed = (System.currentTimeMillis() - last) / 1000L;
        return (int) Math.max(0, cooldownSeconds - elapsed);
    }

    /**
     * Begin a teleport: completes immediately unless the player has a non-zero
     * warmup to wait out, in which case {@code onComplete} runs after
     * {@code warmupSeconds} worth of 20-TPS server ticks, gated by the
     * 0.3-block stillness rule. Cooldown is only stamped once the teleport
     * actually fires (see {@link #complete}).
     */
    public static void start(ServerPlayerEntity player, String category, int warmupSeconds,
                              int cooldownSeconds, Runnable onComplete) {
        // Bypass or a zero warmup fires at once, before the combat check, so combat never blocks
        // those paths.
        if (bypasses(player) || warmupSeconds <= 0) {
            complete(player, category, cooldownSeconds, onComplete);
            return;
        }
        if (CombatHandler.isInCombat(player)) {
            send(player, "\u00a7cYou cannot teleport while in combat.");
            return;
        }
        // Only one pending teleport per player; a new request replaces any
        // in-progress warmup rather than stacking.
        pending.remove(player.func_110124_au());
        send(player, "\u00a7eTeleporting in " + warmupSeconds + " second"
                + (warmupSeconds == 1 ? "" : "s") + ". Don't move!");
        // At 20 ticks per second, a 3-second warmup is ready 60 ticks later. The 20L keeps the
        // product in long arithmetic.
        long readyAtTick = player.func_184102_h().func_71259_af() + warmupSeconds * 20L;
        // The start position is fixed here; movement is measured from it, not from the previous
        // tick.
        pending.put(player.func_110124_au(), new Pending(player.func_226277_ct_(), player.func_226278_cu_(),
                player.func_226281_cx_(),
                readyAtTick, category, () -> complete(player, category, cooldownSeconds, onComplete)));
    }

    /** Stamps the player's cooldown for {@code category}, then runs {@code onComplete} (the move). */
    private static void complete(ServerPlayerEntity player, String category,
                                  int cooldownSeconds, Runnable onComplete) {
        // The cooldown is stamped before onComplete runs, so it counts even if the move itself
        // throws.
        lastTeleport.computeIfAbsent(category, k -> new HashMap<>())
                .put(player.func_110124_au(), System.currentTimeMillis());
        onComplete.run();
    }

    /**
     * Ticks every pending teleport, completes any whose warmup has elapsed
     * (stamping its cooldown first via {@link #complete}), and cancels any
     * whose player moved or is in combat.
     */
    public static void tick(MinecraftServer server) {
        // Skips walking the player list on the common tick where nothing is pending.
        if (pending.isEmpty()) {
            return;
        }
        // Only players in this list are visited; an entry for any other player is neither fired
        // nor removed here.
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            Pending p = pending.get(player.func_110124_au());
            if (p == null) {
                continue;
            }
            // Checks run combat first, then movement, then readiness, so a player who moves on the
            // ready tick is cancelled, not teleported.
            if (CombatHandler.isInCombat(player)) {
                pending.remove(player.func_110124_au());
                send(player, "\u00a7cTeleport cancelled: you are in combat.");
                continue;
            }
            double dx = player.func_226277_ct_() - p.x;
            double dy = player.func_226278_cu_() - p.y;
            double dz = player.func_226281_cx_() - p.z;
            if (dx * dx + dy * dy + dz * dz > 0.09) { // 0.3 blocks, squared
                pending.remove(player.func_110124_au());
                send(player, "\u00a7cTeleport cancelled: you moved.");
                continue;
            }
            if (server.func_71259_af() >= p.readyAtTick) {
                // The entry is removed before running, so an onComplete that starts a new teleport
                // does not have it wiped afterwards.
                pending.remove(player.func_110124_au());
                p.onComplete.run();
            }
        }
    }

    /** Cancels a pending teleport, if any, and informs the player. */
    public static void cancelFor(ServerPlayerEntity player) {
        // No message is sent when nothing was pending.
        if (pending.remove(player.func_110124_au()) != null) {
            send(player, "\u00a7cTeleport cancelled.");
        }
    }

    /** True if the player currently has a pending (not yet fired) teleport. */
    public static boolean hasPending(UUID playerUuid) {
        return pending.containsKey(playerUuid);
    }

    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
