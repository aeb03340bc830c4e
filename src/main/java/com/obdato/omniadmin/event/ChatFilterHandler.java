/*
 * Filters public chat in four steps and stops at the first that applies. Staff-chat mode sends the
 * message to StaffChatCommand.broadcast instead. An active mute from MuteStorage blocks it, and so
 * does a configured banned word. Anti-spam then blocks messages sent too soon or repeated. Each
 * block cancels the event and tells only the sender; SessionState.lastChatTime and lastChatMessage
 * are updated only for messages that pass.
 */
package com.obdato.omniadmin.event;

import com.obdato.omniadmin.command.StaffChatCommand;
import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.MuteStorage;
import com.obdato.omniadmin.data.SessionState;

import java.util.List;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Routes staff chat, enforces mutes, banned words, and anti-spam on public chat. */
public class ChatFilterHandler {

    /**
     * HIGH priority lets these checks cancel a message before normal-priority chat handlers see
     * it.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onChat(ServerChatEvent event) {
        ServerPlayerEntity player = event.getPlayer();
        MinecraftServer server = player.func_184102_h();
        if (server == null) return;

        // Staff chat privacy mode
        if (SessionState.staffChatMode.contains(player.func_110124_au())) {
            // Cancelling keeps the message out of public chat; staff-chat messages skip the mute,
            // word and spam checks.
            event.setCanceled(true);
            StaffChatCommand.broadcast(server, player.func_200200_C_().getString(), event.getMessage());
            return;
        }

        // Mute check
        MuteStorage.Entry mute = MuteStorage.get(server).getActive(player.func_110124_au());
        if (mute != null) {
            event.setCanceled(true);
            // Every mute that is not permanent gets the same "expires soon" text, whatever time is
            // left on it.
            send(player, "\u00a7cYou are muted" + (mute.isPermanent() ? "" : ", expires soon") + (mute.reason.isEmpty() ? "." : ". Reason: " + mute.reason));
            return;
        }

        // Banned words
        List<? extends String> banned = OmniAdminConfig.BANNED_WORDS.get();
        if (!banned.isEmpty()) {
            String lower = event.getMessage().toLowerCase();
            for (String word : banned) {
                // A plain substring match on the lower-cased message, so the entry "bad" also
                // blocks "Badge"; blank entries are ignored.
                if (!word.trim().isEmpty() && lower.contains(word.trim().toLowerCase())) {
                    event.setCanceled(true);
                    send(player, "\u00a7cYour message was blocked: it contains a word that isn't allowed here.");
                    return;
                }
            }
        }

        // Anti-spam
        if (OmniAdminConfig.ANTI_SPAM_ENABLED.get() && !player.func_195051_bN().func_197034_c(2)) {
            long now = System.currentTimeMillis();
            Long lastTime = SessionState.lastChatTime.get(player.func_110124_au());
            String lastMessage = SessionState.lastChatMessage.get(player.func_110124_au());
            int cooldownMs = OmniAdminConfig.ANTI_SPAM_COOLDOWN_SECONDS.get() * 1000;

            // With a 3-second cooldown (3000 ms), a message 1500 ms after the last accepted one is
            // blocked. Rejected messages don't move the timestamp, so the wait counts from the
            // last accepted message.
            if (lastTime != null && now - lastTime < cooldownMs) {
                event.setCanceled(true);
                send(player, "\u00a7cYou are sending messages too fast. Please slow down.");
                return;
            }
            // Compares with the last accepted message only, ignoring case and with no time limit.
            if (lastMessage != null && lastMessage.equalsIgnoreCase(event.getMessage())) {
                event.setCanceled(true);
                send(player, "\u00a7cPlease don't repeat the same message.");
                return;
            }
            SessionState.lastChatTime.put(player.func_110124_au(), now);
            SessionState.lastChatMessage.put(player.func_110124_au(), event.getMessage());
        }
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Turning staff-chat mode off at logout makes the player rejoin in public chat.
        SessionState.staffChatMode.remove(event.getPlayer().func_110124_au());
    }

    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
