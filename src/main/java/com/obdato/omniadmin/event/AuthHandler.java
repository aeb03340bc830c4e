/*
 * Gates logins. A banned or timed-out player is disconnected first, using BanStorage and
 * TimeoutStorage. When REQUIRE_AUTH is on, anyone else gets the unauthenticated effects, a start
 * time in SessionState.loginTimers and a prompt to log in or register. onServerTick kicks anyone
 * whose timer runs past AUTH_TIMEOUT_SECONDS. While REQUIRE_AUTH is on, hurt and block-break
 * events are cancelled for players missing from SessionState.authenticatedPlayers. Logout drops
 * the player from both, so a rejoin passes through the gate again.
 */
package com.obdato.omniadmin.event;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.BanStorage;
import com.obdato.omniadmin.data.SessionState;
import com.obdato.omniadmin.data.TimeoutStorage;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/** Handles ban/timeout checks on login, the login/register gate and auth-timeout kicking. */
public class AuthHandler {

    /** Applies the effects (blindness, slowness, mining fatigue) used while unauthenticated. */
    public static void applyAuthEffects(ServerPlayerEntity player) {
        int seconds = OmniAdminConfig.AUTH_TIMEOUT_SECONDS.get();
        // Effect durations are in ticks at 20 per second; a 60-second timeout gives 1200 ticks, so
        // the effects last as long as the login window.
        int ticks = seconds * 20;

        // The ambient and particle flags are both false; amplifiers count from zero, so 1 and 5
        // mean levels 2 and 6.
        player.func_195064_c(new EffectInstance(Effects.field_76440_q, ticks, 1, false, false));
        player.func_195064_c(new EffectInstance(Effects.field_76421_d, ticks, 5, false, false));
        player.func_195064_c(new EffectInstance(Effects.field_76419_f, ticks, 5, false, false));
    }

    /**
     * Takes off the same three effects that applyAuthEffects adds, so the two lists must change
     * together.
     */
    public static void removeAuthEffects(ServerPlayerEntity player) {
        player.func_195063_d(Effects.field_76440_q);
        player.func_195063_d(Effects.field_76421_d);
        player.func_195063_d(Effects.field_76419_f);
    }

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        // Check ban / timeout first
        BanStorage.Entry ban = BanStorage.get(player.func_184102_h()).getBan(player.func_110124_au());
        // A ban is checked before the timeout and the auth gate; returning here means a banned
        // player never gets a login timer. The reason line is added only when the stored reason is
        // non-empty.
        if (ban != null) {
            player.field_71135_a.func_194028_b(new StringTextComponent("\u00a7cYou are banned from this server."
                    + (ban.reason.isEmpty() ? "" : "\n\u00a7fReason: \u00a7e" + ban.reason)));
            return;
        }
        TimeoutStorage.Entry timeout = TimeoutStorage.get(player.func_184102_h()).getActive(player.func_110124_au());
        if (timeout != null) {
            // The expiry is shown as yyyy-MM-dd HH:mm in the server's default time zone, not the
            // player's.
            String expiry = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
                    .format(Instant.ofEpochMilli(timeout.expiresAtMillis).atZone(ZoneId.systemDefault()));
            player.field_71135_a.func_194028_b(new StringTextComponent("\u00a7cYou are timed out until " + expiry
                    + (timeout.reason.isEmpty() ? "" : "\n\u00a7fReason: \u00a7e" + timeout.reason)));
            return;
        }

        // Auth gate
        if (!OmniAdminConfig.REQUIRE_AUTH.get()) return;
        applyAuthEffects(player);
        // Wall-clock start in milliseconds; onServerTick measures elapsed time from this value.
        SessionState.loginTimers.put(player.func_110124_au(), System.currentTimeMillis());
        player.func_145747_a(new StringTextComponent("\u00a7eLog in: /omniadmin login <password> or /omniadmin register <password> within "
                + OmniAdminConfig.AUTH_TIMEOUT_SECONDS.get() + " seconds."), player.func_110124_au());
    }

    @SubscribeEvent
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();
        // Removing both means a rejoining player must authenticate again and cannot be kicked by
        // an old timer.
        SessionState.authenticatedPlayers.remove(player.func_110124_au());
        SessionState.loginTimers.remove(player.func_110124_au());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is used, so the scan runs once per server tick; with REQUIRE_AUTH
        // off, no timers are checked, not even ones already stored.
        if (event.phase != TickEvent.Phase.END || !OmniAdminConfig.REQUIRE_AUTH.get()) return;

        // Multiplying by 1000L keeps the arithmetic in long rather than int.
        long timeoutMs = OmniAdminConfig.AUTH_TIMEOUT_SECONDS.get() * 1000L;
        long now = System.currentTimeMillis();
        List<UUID> toKick = new ArrayList<>();

        SessionState.loginTimers.forEach((uuid, start) -> {
            // The comparison is strictly greater: with a 60-second timeout (60000 ms), a timer
            // started at 0 kicks on the first tick after 60000 ms have passed.
            if (now - start > timeoutMs) toKick.add(uuid);
        });

        // Kicks are gathered first and applied after forEach finishes, so loginTimers is not
        // changed while it is being walked. The timer is removed before the lookup, so a player
        // who already left is not retried.
        for (UUID uuid : toKick) {
            SessionState.loginTimers.remove(uuid);
            // Match on the online player list
            ServerLifecycleHooks.getCurrentServer()
                    .func_184103_al().func_181057_v().stream()
                    .filter(p -> p.func_110124_au().equals(uuid))
                    .findFirst()
                    .ifPresent(p -> p.field_71135_a.func_194028_b(
                            new StringTextComponent("\u00a7cKicked: Authentication timeout.")));
        }
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // With REQUIRE_AUTH off, no damage is blocked here.
        if (!OmniAdminConfig.REQUIRE_AUTH.get()) return;
        if (event.getEntityLiving() instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) event.getEntityLiving();
            // An unauthenticated player takes no damage from any source.
            if (!SessionState.authenticatedPlayers.contains(player.func_110124_au())) {
                event.setCanceled(true);
                return;
            }
        }
        // The attacker is checked separately, so a hit is cancelled if either side is
        // unauthenticated.
        if (event.getSource().func_76346_g() instanceof PlayerEntity) {
            PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
            if (!SessionState.authenticatedPlayers.contains(attacker.func_110124_au())) {
                event.setCanceled(true);
            }
        }
    }

    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!OmniAdminConfig.REQUIRE_AUTH.get()) return;
        PlayerEntity player = event.getPlayer();
        // Break events can come without a player; those are left alone.
        if (player == null) return;
        if (!SessionState.authenticatedPlayers.contains(player.func_110124_au())) {
            event.setCanceled(true);
        }
    }
}
