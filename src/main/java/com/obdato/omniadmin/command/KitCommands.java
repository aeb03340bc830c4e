/*
 * Provides the player-facing kit command for listing and claiming kits, and the operator kitadmin
 * command for creating, deleting, tuning and listing them, all backed by the server's KitStorage.
 * Kits are built by copying the creator's inventory. Each kit is gated by its effective permission
 * node through PermissionUtil with level 2 as the default, which the create reply describes as
 * operator-only until a rank is granted the node. Claiming runs a fixed chain of checks, hands out
 * copies of the stored stacks and marks the claim in storage for the cooldown. setCooldown and
 * setPermission edit a KitData in place and then call markDirty on the storage.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.KitData;
import com.obdato.omniadmin.data.KitStorage;
import com.obdato.omniadmin.util.AuditLog;
import com.obdato.omniadmin.util.PermissionUtil;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.ISuggestionProvider;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;

public final class KitCommands {

    private KitCommands() {
    }

    /**
     * Completes with every stored kit name regardless of permission, read fresh on each request.
     */
    private static final SuggestionProvider<CommandSource> KIT_SUGGESTIONS = (ctx, builder) -> ISuggestionProvider.func_197005_b(
            KitStorage.get(ctx.getSource().func_197028_i()).getKits().keySet(), builder);

    /**
     * No requires is set here, so any source may run it; permission is checked per kit when
     * listing and claiming.
     */
    public static LiteralArgumentBuilder<CommandSource> kitCommand() {
        return Commands.func_197057_a("kit")
                .executes(ctx -> listAvailable(ctx.getSource()))
                .then(Commands.func_197056_a("name", StringArgumentType.word())
                        .suggests(KIT_SUGGESTIONS)
                        .executes(ctx -> claim(ctx.getSource(), StringArgumentType.getString(ctx, "name"))));
    }

    /**
     * Returns the number of kits listed as the command result, or 0 when the player may use none
     * of them.
     */
    private static int listAvailable(CommandSource source) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        KitStorage storage = KitStorage.get(source.func_197028_i());

        List<String> available = new ArrayList<>();
        for (KitData kit : storage.getKits().values()) {
            // Uses the same check as claim, so a kit listed here can be claimed unless it is on
            // cooldown or has no items.
            if (PermissionUtil.has(source, kit.effectivePermissionNode(), 2)) {
                available.add(kit.name);
            }
        }

        if (available.isEmpty()) {
            send(player, "§cThere are no kits available to you right now.");
            return 0;
        }

        send(player, "§6Available kits: §e" + String.join(", ", available)
                + " §7(use /omniadmin kit <name>)");
        return available.size();
    }

    private static int claim(CommandSource source, String name) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        KitStorage storage = KitStorage.get(source.func_197028_i());
        // The kit is looked up by the name exactly as typed.
        KitData kit = storage.getKit(name);

        // Checks run in a fixed order: existence, permission, cooldown, then contents, and each
        // failure returns 0 before anything is given or recorded.
        if (kit == null) {
            send(player, "§cNo kit named '" + name + "'.");
            return 0;
        }

        if (!PermissionUtil.has(source, kit.effectivePermissionNode(), 2)) {
            send(player, "§cYou don't have permission to use this kit.");
            return 0;
        }

        // The kit's current cooldownSeconds is passed with the player's UUID; any positive result
        // blocks the claim and is shown through formatDuration.
        int remaining = storage.cooldownRemaining(name, player.func_110124_au(), kit.cooldownSeconds);
        if (remaining > 0) {
            send(player, "§cYou can use this kit again in " + formatDuration(remaining) + ".");
            return 0;
        }

        // An empty kit is rejected before markClaimed, so it never starts a cooldown.
        if (kit.items.isEmpty()) {
            send(player, "§cThis kit has no items configured yet.");
            return 0;
        }

        for (ItemStack stack : kit.items) {
            // Each stack is copied, so inserting it into the inventory can never shrink or hand
            // out the kit's stored stack.
            ItemStack copy = stack.func_77946_l();
            if (!player.field_71071_by.func_70441_a(copy)) {
                // Inventory full -- the overflow is dropped at the player's feet
                // rather than being silently destroyed.
                player.func_71019_a(copy, false);
            }
        }

        // The claim is recorded only after every stack has been either added to the inventory or
        // dropped.
        storage.markClaimed(name, player.func_110124_au());
        send(player, "§6You received the '" + name + "' kit.");
        return 1;
    }

    /**
     * Example: 45 gives "45s", 125 gives "2m 5s", and 3725 gives "1h 2m" with the leftover seconds
     * dropped; 0 gives "0s".
     */
    private static String formatDuration(int seconds) {
        if (seconds < 60) {
            return seconds + "s";
        }
        if (seconds < 3600) {
            return (seconds / 60) + "m " + (seconds % 60) + "s";
        }
        return (seconds / 3600) + "h " + ((seconds % 3600) / 60) + "m";
    }

    /**
     * Every subcommand but list takes a single-word kit name; cooldown accepts 0 to 2592000
     * seconds, and node is a greedy string that takes the rest of the line, spaces included.
     */
    public static LiteralArgumentBuilder<CommandSource> kitAdminCommand() {
        return Commands.func_197057_a("kitadmin")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197057_a("create")
                .then(Commands.func_197056_a("name", StringArgumentType.word())
                .executes(ctx -> create(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(Commands.func_197057_a("delete")
                .then(Commands.func_197056_a("name", StringArgumentType.word())
                .suggests(KIT_SUGGESTIONS)
                .executes(ctx -> delete(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(Commands.func_197057_a("cooldown")
                .then(Commands.func_197056_a("name", StringArgumentType.word())
                .suggests(KIT_SUGGESTIONS)
                .then(Commands.func_197056_a("seconds", IntegerArgumentType.integer(0, 2592000))
                .executes(ctx -> setCooldown(ctx.getSource(), StringArgumentType.getString(ctx, "name"),
                        IntegerArgumentType.getInteger(ctx, "seconds"))))))
                .then(Commands.func_197057_a("permission")
                .then(Commands.func_197056_a("name", StringArgumentType.word())
                .suggests(KIT_SUGGESTIONS)
                .then(Commands.func_197056_a("node", StringArgumentType.greedyString())
                .executes(ctx -> setPermission(ctx.getSource(),
                        StringArgumentType.getString(ctx, "name"),
                        StringArgumentType.getString(ctx, "node"))))))
                .then(Commands.func_197057_a("list")
                .executes(ctx -> list(ctx.getSource())));
    }

    private static int create(CommandSource source, String name) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        KitStorage storage = KitStorage.get(source.func_197028_i());

        KitData kit = new KitData(name);
        // Only the inventory's main slot list is read, empty stacks are skipped, and each stack is
        // copied so later inventory changes don't alter the kit.
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (!stack.func_190926_b()) {
                kit.items.add(stack.func_77946_l());
            }
        }

        // The empty check comes before createKit, so an empty inventory never takes up the name.
        if (kit.items.isEmpty()) {
            send(player, "§cYour inventory is empty -- put the items this kit should give in your inventory first.");
            return 0;
        }

        // A false result from createKit is reported as the name already being in use.
        if (!storage.createKit(kit)) {
            send(player, "§cA kit named '" + name + "' already exists. Delete it first with /omniadmin kitadmin delete.");
            return 0;
        }

        AuditLog.log(source, "created kit '" + name + "' (" + kit.items.size() + " item stack(s))");
        send(player, "§6Kit '" + name + "' created from your inventory ("
                + kit.items.size() + " item stack(s)). By default only operators can use it"
                + " -- grant '" + kit.effectivePermissionNode() + "' to a rank to share it,"
                + " and set a cooldown with /omniadmin kitadmin cooldown.");
        return 1;
    }

    private static int delete(CommandSource source, String name) {
        // These admin actions reply through the source and never ask for a player, so they also
        // work from non-player sources.
        if (!KitStorage.get(source.func_197028_i()).deleteKit(name)) {
            source.func_197021_a(new StringTextComponent("§cNo kit named '" + name + "'."));
            return 0;
        }
        AuditLog.log(source, "deleted kit '" + name + "'");
        source.func_197030_a(new StringTextComponent("§6Kit '" + name + "' deleted."), false);
        return 1;
    }

    private static int setCooldown(CommandSource source, String name, int seconds) {
        KitData kit = KitStorage.get(source.func_197028_i()).getKit(name);
        if (kit == null) {
            source.func_197021_a(new StringTextComponent("§cNo kit named '" + name + "'."));
            return 0;
        }
        // The KitData is changed in place, so markDirty is needed to flag the storage for saving.
        kit.cooldownSeconds = seconds;
        KitStorage.get(source.func_197028_i()).markDirty();
        AuditLog.log(source, "set cooldown of kit '" + name + "' to " + seconds + "s");
        source.func_197030_a(new StringTextComponent("§6Cooldown of kit '" + name
                + "' set to " + formatDuration(seconds) + "."), false);
        return 1;
    }

    private static int setPermission(CommandSource source, String name, String node) {
        KitData kit = KitStorage.get(source.func_197028_i()).getKit(name);
        if (kit == null) {
            source.func_197021_a(new StringTextComponent("§cNo kit named '" + name + "'."));
            return 0;
        }
        // "default" in any letter case clears the custom node so effectivePermissionNode falls
        // back to its default; any other node is stored lowercased.
        kit.permissionNode = node.equalsIgnoreCase("default") ? null : node.toLowerCase();
        KitStorage.get(source.func_197028_i()).markDirty();
        AuditLog.log(source, "set permission node of kit '" + name
                + "' to '" + kit.effectivePermissionNode() + "'");
        source.func_197030_a(new StringTextComponent("§6Kit '" + name + "' now requires: "
                + kit.effectivePermissionNode()), false);
        return 1;
    }

    private static int list(CommandSource source) {
        KitStorage storage = KitStorage.get(source.func_197028_i());
        if (storage.getKits().isEmpty()) {
            source.func_197021_a(new StringTextComponent("§cNo kits have been created yet."));
            return 0;
        }

        source.func_197030_a(new StringTextComponent("§6=== Kits ==="), false);
        for (KitData kit : storage.getKits().values()) {
            source.func_197030_a(new StringTextComponent("§e- " + kit.name
                    + " §7(" + kit.items.size() + " item stack(s), cooldown "
                    + formatDuration(kit.cooldownSeconds)
                    + ", node: " + kit.effectivePermissionNode() + ")"), false);
        }
        // Returns the number of kits as the command result.
        return storage.getKits().size();
    }

    /**
     * Sends a chat message to the player, passing their UUID as the sender id.
     */
    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
