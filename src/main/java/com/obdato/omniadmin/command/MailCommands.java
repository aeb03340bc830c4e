/*
 * Stores, lists and clears per-recipient mail through MailStorage, with /mail send, read and clear
 * in one command tree. Sending turns the target name into a UUID, preferring a player online now
 * and falling back to the server's profile cache for offline players. It then stores the sender's
 * display name with the text and notifies the target if they are online. Reading and clearing act
 * on the caller's own UUID, and each handler returns a result count, with failures reported
 * through fail, which returns 0.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.MailStorage;
import com.obdato.omniadmin.util.AuthUtil;
import com.obdato.omniadmin.util.PermissionUtil;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.UUID;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;

/**
 * /mail -- offline messaging. Mail is stored per recipient; a recipient who
 * is online right now gets a notice immediately (we don't force a read; they
 * have to /mail read to see it).
 */
public final class MailCommands {

    private MailCommands() {}

    /**
     * Renders year-month-day and 24-hour hours:minutes; read applies the server's default time
     * zone before formatting.
     */
    private static final DateTimeFormatter TIME_FORMAT =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public static LiteralArgumentBuilder<CommandSource> mailCommand() {
        // The whole tree is gated on the omniadmin.mail permission at default level 0; send takes
        // a single-word name and then a greedy message, so everything after the name, spaces
        // included, becomes the mail body.
        return Commands.func_197057_a("mail")
                .requires(PermissionUtil.requires("omniadmin.mail", 0))

                .then(Commands.func_197057_a("send")
                        .then(Commands.func_197056_a("player", StringArgumentType.word())
                                .then(Commands.func_197056_a("message", StringArgumentType.greedyString())
                                        .executes(ctx -> send(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "player"),
                                                StringArgumentType.getString(ctx, "message"))))))

                .then(Commands.func_197057_a("read")
                        .executes(ctx -> read(ctx.getSource())))

                .then(Commands.func_197057_a("clear")
                        .executes(ctx -> clear(ctx.getSource())));
    }

    private static int send(CommandSource source, String targetName, String message) throws CommandSyntaxException {
        ServerPlayerEntity sender = source.func_197035_h();
        // The login check runs before any lookup, so a sender who is not logged in gets 0 and
        // nothing is stored.
        if (!AuthUtil.isLoggedIn(sender)) return fail(sender, "You must log in first.");

        MinecraftServer server = source.func_197028_i();

        // Look up the profile cache -- works for offline players too, not just
        // currently-online ones (which is the whole point of mail).
        GameProfile profile = server.func_152358_ax() != null
                ? server.func_152358_ax().func_152655_a(targetName) : null;

        // The online lookup is kept separate from the cache lookup because the notice at the end
        // needs the live player object; when both exist, the online player's UUID wins.
        ServerPlayerEntity onlineTarget = server.func_184103_al().func_152612_a(targetName);
        UUID targetUuid;
        if (onlineTarget != null) {
            targetUuid = onlineTarget.func_110124_au();
        } else if (profile != null) {
            targetUuid = profile.getId();
        } else {
            // A name found neither online nor in the cache counts as never having joined, and no
            // mail is stored.
            return fail(sender, "Player '" + targetName + "' has never joined this server.");
        }

        // The sender's current display name is stored as plain text alongside the message.
        MailStorage.get(server).send(targetUuid, sender.func_200200_C_().getString(), message);
        send(sender, "§6Mail sent to " + targetName + ".");

        // Only an online target gets this notice; an offline recipient sees the mail on their next
        // read.
        if (onlineTarget != null) {
            send(onlineTarget, "§eYou have new mail from " + sender.func_200200_C_().getString()
                    + ". Type /omniadmin mail read.");
        }
        return 1;
    }

    private static int read(CommandSource source) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        // Mail is fetched by the caller's UUID, so each player sees only their own mailbox.
        List<MailStorage.Entry> entries = MailStorage.get(source.func_197028_i()).getMail(player.func_110124_au());

        if (entries.isEmpty()) {
            send(player, "§cYour mailbox is empty.");
            return 0;
        }

        send(player, "§6=== Mail (" + entries.size() + ") ===");
        for (MailStorage.Entry entry : entries) {
            // entry.timestamp is epoch milliseconds, converted to the server's local time before
            // formatting.
            String time = TIME_FORMAT.format(Instant.ofEpochMilli(entry.timestamp).atZone(ZoneId.systemDefault()));
            send(player, "§7[" + time + "] §e" + entry.fromName + "§f: " + entry.message);
        }
        send(player, "§7Type /omniadmin mail clear to empty your mailbox.");
        // Returns the number of entries shown, so a mailbox of three messages yields 3 and an
        // empty one yields 0.
        return entries.size();
    }

    private static int clear(CommandSource source) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        // Clearing reports success and returns 1 whether or not the mailbox held anything.
        MailStorage.get(source.func_197028_i()).clear(player.func_110124_au());
        send(player, "§6Your mailbox has been cleared.");
        return 1;
    }

    private static int fail(ServerPlayerEntity player, String message) {
        send(player, "§c" + message);
        return 0;
    }

    /**
     * Chat-output overload of send, separate from the three-argument send handler; it passes the
     * receiving player's own UUID as the sender id.
     */
    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
