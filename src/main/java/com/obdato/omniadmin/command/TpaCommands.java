/*
 * Builds the Brigadier literals for the teleport-request flow and carries out both halves of it.
 * /tpa and /tpahere go through request, which checks the caller and the target and the tpa
 * cooldown, then stores a TpaRequest keyed by the target's UUID and messages both players.
 * /tpaccept and /tpdeny go through respond, which reads and clears the stored request for the
 * calling player. It then either tells the sender about a denial or hands the move to
 * TeleportManager under the shared "tpa" key. The toHere flag stored at request time decides which
 * of the two players is moved, and every handler returns 1 on success and 0 on failure.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.SavedLocation;
import com.obdato.omniadmin.data.TpaRequest;
import com.obdato.omniadmin.util.AuthUtil;
import com.obdato.omniadmin.util.PermissionUtil;
import com.obdato.omniadmin.util.TeleportManager;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;

/**
 * {@code /tpa}, {@code /tpahere}, {@code /tpaccept} and {@code /tpdeny} -- the in-game teleport
 * request flow. The target receives a chat message carrying two clickable [Accept]/[Deny]
 * buttons that simply run {@code /omniadmin tpaccept} or {@code /omniadmin tpdeny}.
 */
public final class TpaCommands {

    private TpaCommands() {}

    /** /tpa &lt;player&gt; -- ask to teleport to &lt;player&gt; */
    public static LiteralArgumentBuilder<CommandSource> tpaCommand() {
        // The word argument takes a name with no spaces; request does the lookup, so an offline or
        // misspelled name fails there and not at parse time.
        return Commands.func_197057_a("tpa")
            .requires(PermissionUtil.requires("omniadmin.tpa", 0))
            .then(Commands.func_197056_a("player", StringArgumentType.word())
                .executes(ctx -> request(ctx.getSource(),
                    StringArgumentType.getString(ctx, "player"), false)));
    }

    /** /tpahere &lt;player&gt; -- ask &lt;player&gt; to teleport over to the caller */
    public static LiteralArgumentBuilder<CommandSource> tpaHereCommand() {
        return Commands.func_197057_a("tpahere")
            .requires(PermissionUtil.requires("omniadmin.tpahere", 0))
            .then(Commands.func_197056_a("player", StringArgumentType.word())
                .executes(ctx -> request(ctx.getSource(),
                    StringArgumentType.getString(ctx, "player"), true)));
    }

    /**
     * No requires clause is attached here; respond itself turns away a caller who has no pending
     * request.
     */
    public static LiteralArgumentBuilder<CommandSource> tpAcceptCommand() {
        return Commands.func_197057_a("tpaccept")
            .executes(ctx -> respond(ctx.getSource(), true));
    }

    public static LiteralArgumentBuilder<CommandSource> tpDenyCommand() {
        return Commands.func_197057_a("tpdeny")
            .executes(ctx -> respond(ctx.getSource(), false));
    }

    /**
     * Checks run in order: caller logged in, target online, target not the caller, cooldown
     * elapsed. Only after all of them pass is the request stored and both players told.
     */
    private static int request(CommandSource source, String targetName, boolean toHere) throws CommandSyntaxException {
        ServerPlayerEntity sender = source.func_197035_h();
        if (!AuthUtil.isLoggedIn(sender)) return fail(sender, "You must log in first.");

        MinecraftServer server = source.func_197028_i();
        ServerPlayerEntity target = server.func_184103_al().func_152612_a(targetName);
        if (target == null) return fail(sender, "Player '" + targetName + "' is not online.");
        // Compares object identity, so this catches the case where the name lookup hands back the
        // caller's own entity.
        if (target == sender) return fail(sender, "You cannot send a teleport request to yourself.");

        int cooldown = OmniAdminConfig.TPA_COOLDOWN_SECONDS.get();
        // The "tpa" key matches the one respond passes to TeleportManager.start, which ties the
        // cooldown checked here to accepted teleports.
        int remaining = TeleportManager.cooldownRemaining(sender, "tpa", cooldown);
        if (remaining > 0) {
            return fail(sender, "You must wait " + remaining + " more second(s) before sending another request.");
        }

        int timeout = OmniAdminConfig.TPA_TIMEOUT_SECONDS.get();
        // This is an absolute expiry in epoch milliseconds, and the long literal keeps the
        // multiplication out of int range; for example, a 60 s timeout gives now + 60000.
        long expiresAt = System.currentTimeMillis() + timeout * 1000L;
        TpaRequest.set(target.func_110124_au(), new TpaRequest.Request(sender.func_110124_au(), toHere, expiresAt));

        send(sender, "\u00a76Teleport request sent to " + target.func_200200_C_().getString()
            + ". It expires in " + timeout + " seconds.");
        // Only the target gets the clickable message; the sender was sent plain text just above.
        target.func_145747_a(buildRequestMessage(sender.func_200200_C_().getString(), toHere, timeout), target.func_110124_au());
        return 1;
    }

    /** Builds the chat message the request target receives, including [Accept]/[Deny] buttons. */
    private static ITextComponent buildRequestMessage(String senderName, boolean toHere, int timeoutSeconds) {
        IFormattableTextComponent message = new StringTextComponent(senderName)
            .func_240699_a_(TextFormatting.YELLOW)
            .func_230529_a_(new StringTextComponent(toHere ? " wants you to teleport to them. " : " wants to teleport to you. ")
                .func_240699_a_(TextFormatting.GRAY));

        // Each button is a bold component whose click runs the omniadmin subcommand as the
        // clicking player. Clicking and typing /omniadmin tpaccept or tpdeny therefore reach the
        // same respond path.
        IFormattableTextComponent accept = new StringTextComponent("[Accept]")
            .func_240703_c_(Style.field_240709_b_
                .func_240712_a_(TextFormatting.GREEN)
                .func_240713_a_(true)
                .func_240715_a_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/omniadmin tpaccept"))
                .func_240716_a_(new HoverEvent(HoverEvent.Action.field_230550_a_, new StringTextComponent("Click to accept"))));

        IFormattableTextComponent deny = new StringTextComponent("[Deny]")
            .func_240703_c_(Style.field_240709_b_
                .func_240712_a_(TextFormatting.RED)
                .func_240713_a_(true)
                .func_240715_a_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/omniadmin tpdeny"))
                .func_240716_a_(new HoverEvent(HoverEvent.Action.field_230550_a_, new StringTextComponent("Click to deny"))));

        // The appends give: name, action text, [Accept], a space, [Deny], then the grey note, e.g.
        // "<name> wants to teleport to you. [Accept] [Deny] (expires in 60s)".
        message.func_230529_a_(accept).func_230529_a_(new StringTextComponent(" ")).func_230529_a_(deny)
            .func_230529_a_(new StringTextComponent(" \u00a77(expires in " + timeoutSeconds + "s)"));
        return message;
    }

    private static int respond(CommandSource source, boolean accept) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        TpaRequest.Request req = TpaRequest.get(player.func_110124_au());
        if (req == null) return fail(player, "You have no pending teleport request.");
        // The request is cleared before the sender lookup, so whether it is accepted, denied or
        // its sender has gone offline, it is used at most once and cannot linger.
        TpaRequest.clear(player.func_110124_au());

        // The request holds the sender's UUID, so this looks the sender up by ID rather than by
        // name.
        ServerPlayerEntity sender = source.func_197028_i().func_184103_al().func_177451_a(req.from);
        if (sender == null) return fail(player, "That player is no longer online.");

        if (!accept) {
            send(player, "\u00a7cRequest denied.");
            send(sender, "\u00a7c" + player.func_200200_C_().getString() + " denied your teleport request.");
            return 1;
        }

        // For /tpa (toHere false) the sender moves to the accepting player; for /tpahere the
        // accepting player moves to the sender.
        ServerPlayerEntity toMove = req.toHere ? player : sender;
        ServerPlayerEntity destinationPlayer = req.toHere ? sender : player;
        send(player, "\u00a76Request accepted.");

        // Only the player being moved must be logged in. By now "Request accepted" has already
        // been sent and the request cleared, so this case returns 0 with nothing left pending.
        if (!AuthUtil.isLoggedIn(toMove)) {
            send(toMove, "\u00a7cThe teleport could not happen: you must log in first.");
            return 0;
        }

        int warmup = OmniAdminConfig.TPA_WARMUP_SECONDS.get();
        int cooldown = OmniAdminConfig.TPA_COOLDOWN_SECONDS.get();
        TeleportManager.start(toMove, "tpa", warmup, cooldown, () -> {
            // The destination is captured inside the callback, so it is wherever destinationPlayer
            // stands when TeleportManager runs it, not where they stood at accept time.
            SavedLocation dest = SavedLocation.fromPlayer(destinationPlayer);
            dest.teleport(toMove);
            send(toMove, "\u00a76Teleported to " + destinationPlayer.func_200200_C_().getString() + ".");
            send(destinationPlayer, "\u00a76" + toMove.func_200200_C_().getString() + " has teleported to you.");
        });
        return 1;
    }

    /**
     * Sends the message in red and returns 0, so callers can use return fail(...) directly as the
     * command result.
     */
    private static int fail(ServerPlayerEntity player, String message) {
        send(player, "\u00a7c" + message);
        return 0;
    }

    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
