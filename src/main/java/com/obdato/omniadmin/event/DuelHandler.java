package com.obdato.omniadmin.event;

import com.obdato.omniadmin.data.DuelSession;
import com.obdato.omniadmin.data.DuelStatsStorage;
import com.obdato.omniadmin.data.SavedLocation;

import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Ends a duel when one of its players dies or disconnects.
 * {@link LivingDeathEvent} is cancelled for the loser so they never visibly
 * die, then both players are restored. The logout handler covers the
 * disconnect path, awarding the win by forfeit.
 */
public class DuelHandler
{
    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event)
    {
        // Only server-side players are handled; other living entities return before any duel
        // lookup.
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity loser = (ServerPlayerEntity) event.getEntityLiving();

        DuelSession.Session session = DuelSession.get(loser.func_110124_au());
        if (session == null) return;

        // Stop the death from actually killing the player. We restore them
        // immediately in finish(), so they never visually die.
        event.setCanceled(true);

        MinecraftServer server = loser.func_184102_h();
        if (server == null) return;

        // The opponent may not be found, for example when offline, so winner can be null; finish()
        // then records and messages the loss only.
        ServerPlayerEntity winner = server.func_184103_al()
            .func_177451_a(session.opponentOf(loser.func_110124_au()));

        finish(session, server, winner, loser);
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event)
    {
        DuelSession.Session session = DuelSession.get(event.getPlayer().func_110124_au());
        if (session == null) return;

        MinecraftServer server = event.getPlayer().func_184102_h();
        if (server == null) return;

        UUID disconnectedUuid = event.getPlayer().func_110124_au();
        // Picks which saved snapshot (A or B) restores the leaver; the winner gets the other side.
        boolean disconnectedIsA = disconnectedUuid.equals(session.playerA);
        ServerPlayerEntity winner = server.func_184103_al()
            .func_177451_a(session.opponentOf(disconnectedUuid));

        // Disconnect counts as forfeit: record the loss and restore the
        // surviving winner, and the leaver too, before their data is saved.
        DuelSession.end(session);
        restorePlayer((ServerPlayerEntity) event.getPlayer(), session, disconnectedIsA);

        DuelStatsStorage storage = DuelStatsStorage.get(server);
        storage.recordLoss(disconnectedUuid, event.getPlayer().func_195047_I_());

        if (winner != null)
        {
            storage.recordWin(winner.func_110124_au(), winner.func_200200_C_().getString());
            restorePlayer(winner, session, !disconnectedIsA);
            winner.func_145747_a(new StringTextComponent(
                "\u00A76Your opponent disconnected -- you win by forfeit!"), winner.func_110124_au());
        }
    }

    /**
     * Ends the session, then restores, records and messages the loser before the winner, so the
     * loser is handled even when winner is null.
     */
    private static void finish(DuelSession.Session session, MinecraftServer server,
                               ServerPlayerEntity winner, ServerPlayerEntity loser)
    {
        DuelSession.end(session);
        DuelStatsStorage storage = DuelStatsStorage.get(server);

        // Heal the loser before restoring them, otherwise they'd come back
        // at near-death hp.
        loser.func_70606_j(loser.func_110138_aP());
        // Sets the value to 20 alongside the heal above, so the loser does not return in the state
        // they died in.
        loser.func_71024_bL().func_75114_a(20);
        // Any player who is not playerA is restored from side B.
        restorePlayer(loser, session, session.playerA.equals(loser.func_110124_au()));
        storage.recordLoss(loser.func_110124_au(), loser.func_200200_C_().getString());
        loser.func_145747_a(new StringTextComponent("\u00A7cYou lost the duel"
            + (winner != null ? " against " + winner.func_200200_C_().getString() : "") + "."),
            loser.func_110124_au());

        if (winner != null)
        {
            restorePlayer(winner, session, session.playerA.equals(winner.func_110124_au()));
            storage.recordWin(winner.func_110124_au(), winner.func_200200_C_().getString());
            winner.func_145747_a(new StringTextComponent("\u00A76You won the duel against "
                + loser.func_200200_C_().getString() + "!"), winner.func_110124_au());
        }
    }

    /**
     * Teleports the player back to the position, dimension and facing saved for the chosen side,
     * then loads that side's saved inventory into them. isSideA true selects the A fields, false
     * the B fields.
     */
    private static void restorePlayer(ServerPlayerEntity player,
                                      DuelSession.Session session, boolean isSideA)
    {
        SavedLocation loc = isSideA
            ? new SavedLocation(session.dimensionA, session.positionA.field_72450_a,
                session.positionA.field_72448_b, session.positionA.field_72449_c,
                session.yawA, session.pitchA)
            : new SavedLocation(session.dimensionB, session.positionB.field_72450_a,
                session.positionB.field_72448_b, session.positionB.field_72449_c,
                session.yawB, session.pitchB);
        ListNBT inventory = isSideA ? session.inventoryA : session.inventoryB;
        loc.teleport(player);
        player.field_71071_by.func_70443_b(inventory);
    }
}
