/*
 * Keeps a per-player combat timestamp in SessionState.lastCombatTime, taken from hurt events, and
 * reads it back through the public static isInCombat. Two checks use that tag. With
 * PREVENT_PVP_EATING on, starting to eat while tagged is cancelled. With COMBAT_LOG_PENALTY on,
 * logging out while tagged calls func_174812_G on the player.
 */
package com.obdato.omniadmin.event;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.SessionState;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Combat-tagging, PvP-eating prevention, and combat-log punishment. */
public class CombatHandler {

    /** Tags a hurt player, and any attacking player, as "in combat". */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // Any damage tags a player, not only damage from other players, and tagging happens even
        // when both options that use it are off.
        if (event.getEntityLiving() instanceof PlayerEntity) {
            PlayerEntity victim = (PlayerEntity) event.getEntityLiving();
            SessionState.lastCombatTime.put(victim.func_110124_au(), System.currentTimeMillis());
        }
        // The damage source is checked separately, so a player who hits a mob is tagged too.
        if (event.getSource().func_76346_g() instanceof PlayerEntity) {
            PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
            SessionState.lastCombatTime.put(attacker.func_110124_au(), System.currentTimeMillis());
        }
    }

    /** Prevents eating while in combat (anti PvP-eating). */
    @SubscribeEvent
    public void onPlayerItemUseStart(LivingEntityUseItemEvent.Start event) {
        if (!OmniAdminConfig.PREVENT_PVP_EATING.get()) return;
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();

        // Cancelling the Start event stops the use before it begins.
        if (event.getItem().func_222117_E() && isInCombat(player)) {
            event.setCanceled(true);
            player.func_145747_a(new StringTextComponent("\u00a7cYou can't eat while in combat!"), player.func_110124_au());
        }
    }

    /** If a player logs out while in combat, they are killed. */
    @SubscribeEvent(priority = EventPriority.HIGH) // before AuthHandler ends the session, which would block the damage
    public void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();
        // The config flag is read first, so the timestamp lookup is skipped when the penalty is
        // off.
        if (OmniAdminConfig.COMBAT_LOG_PENALTY.get() && isInCombat(player)) {
            player.func_174812_G();
        }
    }

    public static boolean isInCombat(PlayerEntity player) {
        Long last = SessionState.lastCombatTime.get(player.func_110124_au());
        // A player never tagged is out of combat.
        if (last == null) return false;
        long windowMs = OmniAdminConfig.COMBAT_TAG_SECONDS.get() * 1000L;
        // A 15-second window is 15000 ms: a player hurt at t = 0 is in combat until just before
        // 15000 ms, and at exactly 15000 the tag has expired.
        return System.currentTimeMillis() - last < windowMs;
    }
}
