/*
 * Opens the caller's own ender chest inventory in a chest-style menu titled with the standard
 * ender chest translation key, but only after AuthUtil confirms the caller has logged in.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.util.AuthUtil;
import com.obdato.omniadmin.util.PermissionUtil;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ChestContainer;
import net.minecraft.inventory.container.SimpleNamedContainerProvider;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;

/**
 * /omniadmin enderchest - opens your ender chest as a real container menu.
 * Requires login first so the panel can't be used while unauthenticated.
 */
public final class EnderChestCommand {
    private EnderChestCommand() {
    }

    public static LiteralArgumentBuilder<CommandSource> enderChestCommand() {
        return Commands.func_197057_a("enderchest")
                .requires(PermissionUtil.requires("omniadmin.enderchest", 0))
                .executes(ctx -> open(ctx.getSource()));
    }

    /**
     * Returns 0 without opening anything if the caller is not logged in, and 1 once the menu is
     * requested.
     */
    private static int open(CommandSource source) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        if (!AuthUtil.isLoggedIn(player)) {
            player.func_145747_a(new StringTextComponent("\u00A7cYou must log in first."), player.func_110124_au());
            return 0;
        }

        // The container factory ignores its own player parameter and always builds the menu from
        // the captured caller's ender chest inventory.
        player.func_213829_a(new SimpleNamedContainerProvider(
                (id, inventory, playerEntity) -> ChestContainer.func_216992_a(id, inventory, player.func_71005_bN()),
                new TranslationTextComponent("container.enderchest")));
        return 1;
    }
}
