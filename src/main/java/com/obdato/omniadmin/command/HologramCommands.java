/*
 * Registers the hologram command, whose create, remove, color and list branches manage floating
 * name text held by invisible armor stands. Each branch gets the per-world HologramStorage, which
 * maps a text id to the armor stand's entity UUID. create spawns the stand and then records its
 * UUID, while remove and color look the UUID up and then find the entity in the executing world.
 * Colors come from resolveColor, which turns a typed name or 'default' into a TextFormatting
 * constant, and recoloring swaps only the leading code via stripLeadingColor. create, remove and
 * color return 1 on success and 0 after an error message, and list returns the number of ids, or 0
 * when there are none.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.HologramStorage;
import com.obdato.omniadmin.util.PermissionUtil;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.UUID;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ArmorStandEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

public final class HologramCommands {
    private HologramCommands() {
    }

    public static LiteralArgumentBuilder<CommandSource> hologramCommand() {
        // The node name and level 2 go to PermissionUtil.requires, which decides who can use every
        // branch below. The arguments are ordered id, color, text because the greedy text argument
        // takes the rest of the input, spaces included, so it has to come last.
        return Commands.func_197057_a("hologram")
                .requires(PermissionUtil.requires("omniadmin.hologram", 2))
                .then(Commands.func_197057_a("create")
                        .then(Commands.func_197056_a("id", StringArgumentType.word())
                                .then(Commands.func_197056_a("color", StringArgumentType.word())
                                        .then(Commands.func_197056_a("text", StringArgumentType.greedyString())
                                                .executes(ctx -> {
                                                    // The stand is positioned at the executing player
                                                    // and added to the player's world, while the storage
                                                    // is looked up from the source's world.
                                                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                                    ServerWorld world = ctx.getSource().func_197023_e();
                                                    String id = StringArgumentType.getString(ctx, "id");
                                                    String colorArg = StringArgumentType.getString(ctx, "color");
                                                    String rawText = StringArgumentType.getString(ctx, "text");

                                                    HologramStorage storage = HologramStorage.get(world);
                                                    // The id check comes before color validation, so a
                                                    // taken id is reported even when the color is also
                                                    // wrong. An existing id is never overwritten.
                                                    if (storage.exists(id)) {
                                                        player.func_145747_a(new StringTextComponent(
                                                                "A hologram with id '" + id + "' already exists. Remove it first or pick a different id.")
                                                                .func_240699_a_(TextFormatting.RED), player.func_110124_au());
                                                        return 0;
                                                    }

                                                    // A null here means the name matched no formatting
                                                    // constant, and nothing has been spawned yet at this
                                                    // point.
                                                    TextFormatting color = resolveColor(colorArg);
                                                    if (color == null) {
                                                        player.func_145747_a(new StringTextComponent(
                                                                "Unknown color '" + colorArg + "'. Use one of: " + colorNameList() + ", or 'default'.")
                                                                .func_240699_a_(TextFormatting.RED), player.func_110124_au());
                                                        return 0;
                                                    }

                                                    // The color constant's string form is its formatting
                                                    // code, and '&' in the typed text becomes the
                                                    // section sign so users can add their own codes. For
                                                    // example, color gold with text '&lHi' gives the
                                                    // gold code, then the bold code, then 'Hi'. That
                                                    // leading code is what stripLeadingColor later
                                                    // replaces.
                                                    String displayText = color + rawText.replace("&", "\u00A7");

                                                    // The stand is created at the player's exact
                                                    // coordinates and carries the display text as its
                                                    // custom name.
                                                    ArmorStandEntity holo = new ArmorStandEntity(player.field_70170_p, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_());
                                                    holo.func_200203_b(new StringTextComponent(displayText));
                                                    holo.func_174805_g(true);
                                                    holo.func_82142_c(true);
                                                    holo.func_189654_d(true);
                                                    // The stand is written to a fresh tag, the Marker,
                                                    // Invisible, NoGravity and NoBasePlate keys are set
                                                    // to true, and the tag is read back into the same
                                                    // entity. This way the stand is added to the world
                                                    // with those flags already applied.
                                                    CompoundNBT tag = holo.func_189511_e(new CompoundNBT());
                                                    tag.func_74757_a("Marker", true);
                                                    tag.func_74757_a("Invisible", true);
                                                    tag.func_74757_a("NoGravity", true);
                                                    tag.func_74757_a("NoBasePlate", true);
                                                    holo.func_70020_e(tag);
                                                    player.field_70170_p.func_217376_c(holo);

                                                    // The mapping is saved only after the stand has been
                                                    // added, using the UUID it was created with, which
                                                    // remove and color later use to find it.
                                                    storage.put(id, holo.func_110124_au());
                                                    player.func_145747_a(new StringTextComponent("Hologram '" + id + "' created.").func_240699_a_(TextFormatting.GREEN), player.func_110124_au());
                                                    return 1;
                                                })))))
                .then(Commands.func_197057_a("remove")
                        .then(Commands.func_197056_a("id", StringArgumentType.word())
                                .executes(ctx -> {
                                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                    ServerWorld world = ctx.getSource().func_197023_e();
                                    String id = StringArgumentType.getString(ctx, "id");

                                    HologramStorage storage = HologramStorage.get(world);
                                    // A null UUID means the id was never created or has already
                                    // been removed.
                                    UUID entityUuid = storage.getEntityUuid(id);
                                    if (entityUuid == null) {
                                        player.func_145747_a(new StringTextComponent("No hologram with id '" + id + "'.").func_240699_a_(TextFormatting.RED), player.func_110124_au());
                                        return 0;
                                    }

                                    // The lookup only searches this world. When it returns null
                                    // the entity is left alone, but the id is still dropped from
                                    // storage below, which frees it for create.
                                    Entity entity = world.func_217461_a(entityUuid);
                                    if (entity != null) {
                                        entity.func_70106_y();
                                    }
                                    storage.remove(id);
                                    player.func_145747_a(new StringTextComponent("Hologram '" + id + "' removed.").func_240699_a_(TextFormatting.GREEN), player.func_110124_au());
                                    return 1;
                                })))
                .then(Commands.func_197057_a("color")
                        .then(Commands.func_197056_a("id", StringArgumentType.word())
                                .then(Commands.func_197056_a("color", StringArgumentType.word())
                                        .executes(ctx -> {
                                            ServerPlayerEntity player = ctx.getSource().func_197035_h();
                                            ServerWorld world = ctx.getSource().func_197023_e();
                                            String id = StringArgumentType.getString(ctx, "id");
                                            String colorArg = StringArgumentType.getString(ctx, "color");

                                            HologramStorage storage = HologramStorage.get(world);
                                            UUID entityUuid = storage.getEntityUuid(id);
                                            if (entityUuid == null) {
                                                player.func_145747_a(new StringTextComponent("No hologram with id '" + id + "'.").func_240699_a_(TextFormatting.RED), player.func_110124_au());
                                                return 0;
                                            }

                                            Entity entity = world.func_217461_a(entityUuid);
                                            // Recoloring needs the live entity and its current
                                            // name. A stand that is not loaded, or an entity
                                            // without a custom name, stops here before the color
                                            // is even checked, and nothing changes.
                                            if (!(entity instanceof ArmorStandEntity) || entity.func_200201_e() == null) {
                                                player.func_145747_a(new StringTextComponent("That hologram is not currently loaded (try getting closer)."), player.func_110124_au());
                                                return 0;
                                            }

                                            TextFormatting color = resolveColor(colorArg);
                                            if (color == null) {
                                                player.func_145747_a(new StringTextComponent(
                                                        "Unknown color '" + colorArg + "'. Use one of: " + colorNameList() + ", or 'default'.")
                                                        .func_240699_a_(TextFormatting.RED), player.func_110124_au());
                                                return 0;
                                            }

                                            // Only one leading code is replaced. With the red
                                            // code, a name made of the gold code, the bold code
                                            // and 'Hi' becomes the red code, the bold code and
                                            // 'Hi', so codes the user typed survive.
                                            String plainText = stripLeadingColor(entity.func_200201_e().getString());
                                            entity.func_200203_b(new StringTextComponent(color + plainText));
                                            player.func_145747_a(new StringTextComponent("Hologram '" + id + "' recolored.").func_240699_a_(TextFormatting.GREEN), player.func_110124_au());
                                            return 1;
                                        }))))
                .then(Commands.func_197057_a("list")
                        .executes(ctx -> {
                            ServerPlayerEntity player = ctx.getSource().func_197035_h();
                            ServerWorld world = ctx.getSource().func_197023_e();
                            HologramStorage storage = HologramStorage.get(world);
                            // An empty registry returns 0. Otherwise each registered id is printed
                            // and the count is returned, and ids are listed whether or not their
                            // stand is loaded.
                            if (storage.getAll().isEmpty()) {
                                player.func_145747_a(new StringTextComponent("There are no holograms registered."), player.func_110124_au());
                                return 0;
                            }
                            player.func_145747_a(new StringTextComponent("=== Holograms ===").func_240699_a_(TextFormatting.GOLD), player.func_110124_au());
                            storage.getAll().keySet().forEach(id ->
                                    player.func_145747_a(new StringTextComponent("- " + id).func_240699_a_(TextFormatting.YELLOW), player.func_110124_au()));
                            return storage.getAll().size();
                        }));
    }

    /**
     * Sixteen color names shown in the unknown-color message. resolveColor goes through the enum's
     * valueOf rather than this array, so the array only feeds that message.
     */
    private static final String[] COLOR_NAMES = {
            "black", "dark_blue", "dark_green", "dark_aqua", "dark_red", "dark_purple", "gold", "gray", "dark_gray",
            "blue", "green", "aqua", "red", "light_purple", "yellow", "white"
    };

    private static String colorNameList() {
        return String.join(", ", COLOR_NAMES);
    }

    /**
     * The input is trimmed and lowercased so it can be compared with 'default', which is replaced
     * by the configured HOLOGRAM_DEFAULT_COLOR. The result is then uppercased to match the enum
     * constant names, so ' Dark_Red ' becomes DARK_RED. A name with no matching constant,
     * including a configured default that matches none, makes valueOf throw and yields null.
     */
    private static TextFormatting resolveColor(String name) {
        String normalized = name.trim().toLowerCase();
        if (normalized.equals("default")) {
            normalized = OmniAdminConfig.HOLOGRAM_DEFAULT_COLOR.get().trim().toLowerCase();
        }
        try {
            return TextFormatting.valueOf(normalized.toUpperCase());
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String stripLeadingColor(String text) {
        // The length check keeps a lone section sign from being cut past its end. Text without a
        // leading code, or shorter than two characters, is returned unchanged, and 'x§6Hi' keeps
        // its code because only position 0 is checked.
        if (text.length() >= 2 && text.charAt(0) == '\u00A7') {
            return text.substring(2);
        }
        return text;
    }
}
