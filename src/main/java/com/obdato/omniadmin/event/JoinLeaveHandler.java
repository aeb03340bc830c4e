/*
 * Sends server-wide join and leave messages and a per-player message of the day. Both broadcasts
 * depend on JOIN_LEAVE_ENABLED, but the MOTD is sent on every login whenever it is non-empty. Join
 * and leave templates go through format, which fills in the player's rank prefix, suffix and name.
 * broadcast then sends the result to every online player.
 */
package com.obdato.omniadmin.event;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.RankStorage;
import com.obdato.omniadmin.util.RankManager;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class JoinLeaveHandler
{
    @SubscribeEvent
    public void onJoin(PlayerEvent.PlayerLoggedInEvent event)
    {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;

        if (OmniAdminConfig.JOIN_LEAVE_ENABLED.get())
        {
            broadcast(server, format(OmniAdminConfig.JOIN_MESSAGE_FORMAT.get(), player, server));
        }

        String motd = OmniAdminConfig.MOTD.get();
        if (!motd.isEmpty())
        {
            // '&' becomes the section-sign formatting code, and a literal backslash-n typed in the
            // config becomes a real line break, so "&aHi\nRules" arrives as two lines.
            player.func_145747_a(new StringTextComponent(motd.replace('&', '\u00A7').replace("\\n", "\n")),
                player.func_110124_au());
        }
    }

    @SubscribeEvent
    public void onLeave(PlayerEvent.PlayerLoggedOutEvent event)
    {
        if (!OmniAdminConfig.JOIN_LEAVE_ENABLED.get()) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;

        broadcast(server, format(OmniAdminConfig.LEAVE_MESSAGE_FORMAT.get(), player, server));
    }

    private static String format(String template, ServerPlayerEntity player, MinecraftServer server)
    {
        RankManager.Display display = RankManager.getDisplay(RankStorage.get(server), player.func_110124_au());

        // '&' is swapped before the placeholders are filled, so any '&' inside a prefix, suffix or
        // name stays as typed; "&7{name} joined" for player1 becomes "§7player1 joined".
        return template
            .replace('&', '\u00A7')
            .replace("{prefix}", display.prefixText())
            .replace("{suffix}", display.suffixText())
            .replace("{name}", player.func_200200_C_().getString());
    }

    private static void broadcast(MinecraftServer server, String message)
    {
        // One component is built and the same instance goes to each recipient.
        StringTextComponent component = new StringTextComponent(message);
        for (ServerPlayerEntity p : server.func_184103_al().func_181057_v())
        {
            p.func_145747_a(component, p.func_110124_au());
        }
    }
}
