/*
 * Builds the Brigadier command trees for claiming, unclaiming, listing and trusting regions, plus
 * operator-only team, priority and display-text settings, all kept in the ClaimStorage fetched
 * from the server on each run. Each handler reads its arguments and fetches the named ClaimData.
 * It then stops with 0 on a missing region or a failed owner/operator check, otherwise changes the
 * claim, calls markDirty so the change is saved, usually writes an AuditLog entry, and replies.
 * Creating a claim needs a finished two-corner selection in ClaimSelection, so the usual order is
 * give, click two blocks, then claim <name>.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.config.OmniAdminConfig;
import com.obdato.omniadmin.data.ClaimData;
import com.obdato.omniadmin.data.ClaimSelection;
import com.obdato.omniadmin.data.ClaimStorage;
import com.obdato.omniadmin.util.AuditLog;
import com.obdato.omniadmin.util.ClaimTool;
import com.obdato.omniadmin.util.MessageUtil;
import com.obdato.omniadmin.util.PlayerClaimTool;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.ISuggestionProvider;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.IFormattableTextComponent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.Style;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.event.ClickEvent;
import net.minecraft.util.text.event.HoverEvent;
import net.minecraft.world.server.ServerWorld;

/**
 * Claim management commands.
 *
 * <pre>
 * /omniadmin claim give                         -> hand the selection tool
 * /omniadmin claim &lt;region-name&gt;              -> create a claim from the current selection
 * /omniadmin unclaim &lt;region-name&gt;            -> delete a claim you own
 * /omniadmin list                                  -> only OP -- list every claim
 * /omniadmin trust &lt;region-name&gt; &lt;player&gt;    -> trust a player inside a claim
 * /omniadmin untrust &lt;region-name&gt; &lt;player&gt;  -> remove a trusted player
 * /omniadmin regiontext &lt;region-name&gt; &lt;text&gt; -> only OP -- set/clear the region's display text
 * /omniadmin claim priority &lt;region&gt; &lt;0-1000&gt;  -> only OP -- higher wins where claims overlap
 * /omniadmin claim addteam &lt;region&gt; &lt;team&gt;     -> only OP -- members of a vanilla team can build/break/chest
 * /omniadmin claim removeteam &lt;region&gt; &lt;team&gt;  -> only OP
 * </pre>
 *
 * <p>Without OP, priority and team grants aren't available -- only individual
 * trust. After creating a claim everyone gets a clickable "Show Flags" hint;
 * OPs additionally get "Set Priority" and "Add Team".
 */
public final class ClaimCommands {

    /**
     * Holds only static builders and helpers, so it is never instantiated.
     */
    private ClaimCommands() {}

    /**
     * Suggests existing region names.
     */
    private static final SuggestionProvider<CommandSource> REGION_SUGGESTIONS = (ctx, builder) ->
            ISuggestionProvider.func_197005_b(ClaimStorage.get(ctx.getSource().func_197028_i()).getClaims().keySet(), builder);

    /**
     * The literals give, priority, addteam and removeteam are attached beside the bare region
     * argument. Brigadier prefers a matching literal over an argument, so those four words always
     * run their subcommand and can't be used as new region names here.
     */
    public static LiteralArgumentBuilder<CommandSource> claimCommand() {
        // Every operator-only branch repeats the same requires check, which also hides it from
        // suggestions for other players. The priority argument type itself rejects values outside
        // 0 to 1000 before setPriority runs.
        return Commands.func_197057_a("claim")
                .then(Commands.func_197057_a("give")
                        .executes(ctx -> giveTool(ctx.getSource())))
                .then(Commands.func_197057_a("priority")
                        .requires(source -> source.func_197034_c(2))
                        .then(Commands.func_197056_a("region", StringArgumentType.word())
                                .suggests(REGION_SUGGESTIONS)
                                .then(Commands.func_197056_a("value", IntegerArgumentType.integer(0, 1000))
                                        .executes(ctx -> setPriority(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "region"),
                                                IntegerArgumentType.getInteger(ctx, "value"))))))
                .then(Commands.func_197057_a("addteam")
                        .requires(source -> source.func_197034_c(2))
                        .then(Commands.func_197056_a("region", StringArgumentType.word())
                                .suggests(REGION_SUGGESTIONS)
                                .then(Commands.func_197056_a("team", StringArgumentType.word())
                                        .suggests((ctx, builder) -> ISuggestionProvider.func_197005_b(
                                                ctx.getSource().func_197028_i().func_200251_aP().func_96531_f(), builder))
                                        .executes(ctx -> addTeam(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "region"),
                                                StringArgumentType.getString(ctx, "team"))))))
                .then(Commands.func_197057_a("removeteam")
                        .requires(source -> source.func_197034_c(2))
                        .then(Commands.func_197056_a("region", StringArgumentType.word())
                                .suggests(REGION_SUGGESTIONS)
                                .then(Commands.func_197056_a("team", StringArgumentType.word())
                                        .executes(ctx -> removeTeam(ctx.getSource(),
                                                StringArgumentType.getString(ctx, "region"),
                                                StringArgumentType.getString(ctx, "team"))))))
                .then(Commands.func_197056_a("region", StringArgumentType.word())
                        .executes(ctx -> createClaim(ctx.getSource(), StringArgumentType.getString(ctx, "region"))));
    }

    /**
     * Deletes a region by its exact name, but only for its owner or an operator, as decided by
     * canManage.
     */
    public static LiteralArgumentBuilder<CommandSource> unclaimCommand() {
        return Commands.func_197057_a("unclaim")
                .then(Commands.func_197056_a("region", StringArgumentType.word())
                        .suggests(REGION_SUGGESTIONS)
                        .executes(ctx -> {
                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                    String regionName = StringArgumentType.getString(ctx, "region");
                    ClaimStorage storage = ClaimStorage.get(ctx.getSource().func_197028_i());
                    ClaimData claim = storage.getClaim(regionName);

                    // An unknown name stops here with 0, before any ownership check.
                    if (claim == null) {
                        send(player, "§cNo region with that name.");
                        return 0;
                    }
                    if (!canManage(ctx.getSource(), player, claim)) {
                        send(player, "§cYou can only unclaim regions you own (or be an operator).");
                        return 0;
                    }

                    // The claim is removed first and only then logged, so the audit entry only
                    // appears for a deletion that ran.
                    storage.removeClaim(regionName);
                    AuditLog.log(ctx.getSource(), "deleted region '" + regionName + "'");
                    send(player, "§6Region '" + regionName + "' has been removed.");
                    return 1;
                }));
    }

    /**
     * Grants management on the operator-level check, or when the claim's owner UUID equals the
     * player's. This relies on every stored claim having a non-null owner, since equals is called
     * on it.
     */
    private static boolean canManage(CommandSource source,
                                     ServerPlayerEntity player, ClaimData claim) {
        return source.func_197034_c(2) || claim.owner.equals(player.func_110124_au());
    }

    public static LiteralArgumentBuilder<CommandSource> listCommand() {
        return Commands.func_197057_a("list")
                // Operator only: lists every claim on the server.
                .requires(source -> source.func_197034_c(2))
                .executes(ctx -> {
            ServerPlayerEntity player = ctx.getSource().func_197035_h();
            ClaimStorage storage = ClaimStorage.get(ctx.getSource().func_197028_i());

            // With no claims the command returns 0, so it counts as failed instead of printing an
            // empty header.
            if (storage.getClaims().isEmpty()) {
                send(player, "§cThere are no protected regions registered.");
                return 0;
            }

            send(player, "§6=== Protected Regions ===");
            // Lines appear in whatever iteration order the map from getClaims gives, one message
            // per claim.
            storage.getClaims().forEach((name, claim) -> {
                // Sizes come from ClaimData, and both corners go through MessageUtil.coordsInline
                // so the min and max corners print in the same form.
                String info = "§e- " + name
                        + " §7(" + claim.dimension
                        + ", priority " + claim.priority + ")"
                        + " §fsize: " + claim.sizeX() + "x" + claim.sizeY() + "x" + claim.sizeZ()
                        + " §f| from: " + MessageUtil.coordsInline(claim.min.func_177958_n(), claim.min.func_177956_o(), claim.min.func_177952_p())
                        + " §f| to: " + MessageUtil.coordsInline(claim.max.func_177958_n(), claim.max.func_177956_o(), claim.max.func_177952_p());
                send(player, info);
            });
            // The result is the number of claims, e.g. 4 stored regions return 4, not 1.
            return storage.getClaims().size();
        });
    }

    /**
     * Adds a player name to a claim's trusted list. The target is a string argument, so quoted
     * names are accepted, and nothing checks that such a player exists or is online.
     */
    public static LiteralArgumentBuilder<CommandSource> trustCommand() {
        return Commands.func_197057_a("trust")
                .then(Commands.func_197056_a("region", StringArgumentType.word())
                        .suggests(REGION_SUGGESTIONS)
                        .then(Commands.func_197056_a("target", StringArgumentType.string())
                                .executes(ctx -> {
                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                    String regionName = StringArgumentType.getString(ctx, "region");
                    String targetName = StringArgumentType.getString(ctx, "target");
                    ClaimStorage storage = ClaimStorage.get(ctx.getSource().func_197028_i());
                    ClaimData claim = storage.getClaim(regionName);

                    if (claim == null) {
                        send(player, "§cNo region with that name.");
                        return 0;
                    }
                    if (!canManage(ctx.getSource(), player, claim)) {
                        send(player, "§cYou can only manage trust in regions you own (or be an operator).");
                        return 0;
                    }

                    // The name is stored lower-cased, so "Steve" and "steve" become one entry.
                    claim.trustedPlayers.add(targetName.toLowerCase());
                    // Without markDirty the changed list would not be written out with the saved
                    // data.
                    storage.markDirty();
                    AuditLog.log(ctx.getSource(), "trusted '" + targetName + "' in region '" + regionName + "'");
                    send(player, "§6" + targetName + " has been added as trusted in region '" + regionName + "'.");
                    return 1;
                })));
    }

    /**
     * Mirrors trust, with the same owner/operator rule and the same lower-casing, so the removed
     * name matches how trust stored it.
     */
    public static LiteralArgumentBuilder<CommandSource> untrustCommand() {
        return Commands.func_197057_a("untrust")
                .then(Commands.func_197056_a("region", StringArgumentType.word())
                        .suggests(REGION_SUGGESTIONS)
                        .then(Commands.func_197056_a("target", StringArgumentType.string())
                                .executes(ctx -> {
                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                    String regionName = StringArgumentType.getString(ctx, "region");
                    String targetName = StringArgumentType.getString(ctx, "target");
                    ClaimStorage storage = ClaimStorage.get(ctx.getSource().func_197028_i());
                    ClaimData claim = storage.getClaim(regionName);

                    if (claim == null) {
                        send(player, "§cNo region with that name.");
                        return 0;
                    }
                    if (!canManage(ctx.getSource(), player, claim)) {
                        send(player, "§cYou can only manage trust in regions you own (or be an operator).");
                        return 0;
                    }

                    // The result of remove is not checked, so a name that was never trusted still
                    // gets the success reply and 1.
                    claim.trustedPlayers.remove(targetName.toLowerCase());
                    storage.markDirty();
                    AuditLog.log(ctx.getSource(), "untrusted '" + targetName + "' in region '" + regionName + "'");
                    send(player, "§6Trust has been revoked from " + targetName + " in region '" + regionName + "'.");
                    return 1;
                })));
    }

    /**
     * Sets the text shown to players standing inside the region. "&" is turned
     * into the color code prefix; the text "clear" removes it.
     */
    public static LiteralArgumentBuilder<CommandSource> regionTextCommand() {
        // Operator-only. The text argument is greedy, so everything after the region name, spaces
        // included, becomes the text.
        return Commands.func_197057_a("regiontext")
                .requires(source -> source.func_197034_c(2))
                .then(Commands.func_197056_a("region", StringArgumentType.word())
                        .suggests(REGION_SUGGESTIONS)
                        .then(Commands.func_197056_a("text", StringArgumentType.greedyString())
                                .executes(ctx -> {
                    ServerPlayerEntity player = ctx.getSource().func_197035_h();
                    String regionName = StringArgumentType.getString(ctx, "region");
                    String rawText = StringArgumentType.getString(ctx, "text");
                    ClaimStorage storage = ClaimStorage.get(ctx.getSource().func_197028_i());
                    ClaimData claim = storage.getClaim(regionName);

                    if (claim == null) {
                        send(player, "§cNo region with that name.");
                        return 0;
                    }

                    // "clear" in any letter case clears the text, so that exact word can't be set
                    // as display text.
                    if (rawText.equalsIgnoreCase("clear")) {
                        // null is how a region with no display text is stored.
                        claim.regionText = null;
                        storage.markDirty();
                        send(player, "§6Display text cleared for region '" + regionName + "'.");
                        return 1;
                    }

                    // Every "&" becomes "§", so "&aWelcome &lhome" is stored as "§aWelcome
                    // §lhome".
                    claim.regionText = rawText.replace("&", "§");
                    storage.markDirty();
                    send(player, "§6Display text set for region '" + regionName + "'. Anyone standing inside will now see it.");
                    return 1;
                })));
    }

    // ----- Implementations -----

    private static int giveTool(CommandSource source) throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        // Operators get ClaimTool, everyone else gets PlayerClaimTool, and only while player
        // claims are enabled in the config.
        boolean isOp = source.func_197034_c(2);

        if (!isOp && !OmniAdminConfig.PLAYER_CLAIMS_ENABLED.get()) {
            send(player, "§cPlayer claims are currently disabled on this server.");
            return 0;
        }

        ItemStack tool = isOp ? ClaimTool.create() : PlayerClaimTool.create();
        // If adding the stack to the inventory reports failure, the stack goes to func_71019_a
        // instead, so the player is still given the tool.
        if (!player.field_71071_by.func_70441_a(tool)) {
            player.func_71019_a(tool, false);
        }
        send(player, "§6You received the Claim Tool. "
                + "Left-click a block for corner 1, right-click a block for corner 2, "
                + "then run /omniadmin claim <region-name>.");
        return 1;
    }

    /**
     * Replies go through the source instead of send, and nothing here needs a player, so this path
     * also works for a source that is not a player. The value is already within 0 to 1000 from the
     * argument type.
     */
    private static int setPriority(CommandSource source, String regionName, int value) {
        ClaimStorage storage = ClaimStorage.get(source.func_197028_i());
        ClaimData claim = storage.getClaim(regionName);
        if (claim == null) {
            source.func_197021_a(new StringTextComponent("§cNo region with that name."));
            return 0;
        }
        claim.priority = value;
        // The storage is fetched again here; it is the same per-server lookup used above, so
        // markDirty marks the data holding this claim.
        ClaimStorage.get(source.func_197028_i()).markDirty();
        AuditLog.log(source, "set priority of region '" + regionName + "' to " + value);
        source.func_197030_a(new StringTextComponent("§6Priority of '" + regionName + "' set to " + value
                + ". Where regions overlap, the higher priority wins."), false);
        return 1;
    }

    /**
     * Grants a named team access to a region, operator-only. It checks in order that the region
     * exists, that the team exists, and that the team isn't already listed, and each failure
     * returns 0 without marking anything dirty.
     */
    private static int addTeam(CommandSource source, String regionName, String teamName) {
        ClaimStorage storage = ClaimStorage.get(source.func_197028_i());
        ClaimData claim = storage.getClaim(regionName);
        if (claim == null) {
            source.func_197021_a(new StringTextComponent("§cNo region with that name."));
            return 0;
        }
        // The team lookup returns null for unknown names; teams must already exist, as the reply
        // points to /team add.
        if (source.func_197028_i().func_200251_aP().func_96508_e(teamName) == null) {
            source.func_197021_a(new StringTextComponent("§cNo team named '" + teamName + "' exists. "
                    + "Create it first with vanilla's /team add " + teamName + "."));
            return 0;
        }
        // add returning false means the team was already present; team names are kept exactly as
        // typed, unlike player names, which are lower-cased.
        if (!claim.trustedTeams.add(teamName)) {
            source.func_197021_a(new StringTextComponent("§cTeam '" + teamName + "' is already trusted in region '" + regionName + "'."));
            return 0;
        }
        storage.markDirty();
        AuditLog.log(source, "trusted team '" + teamName + "' in region '" + regionName + "'");
        source.func_197030_a(new StringTextComponent("§6Team '" + teamName + "' can now build, break and use chests in region '" + regionName + "' freely."), false);
        return 1;
    }

    /**
     * Reverses addTeam with the same exact-name matching, so the team name must match its stored
     * letter case.
     */
    private static int removeTeam(CommandSource source, String regionName, String teamName) {
        ClaimStorage storage = ClaimStorage.get(source.func_197028_i());
        ClaimData claim = storage.getClaim(regionName);
        if (claim == null) {
            source.func_197021_a(new StringTextComponent("§cNo region with that name."));
            return 0;
        }
        // remove returning false means the team wasn't listed, which is reported as a failure with
        // 0.
        if (!claim.trustedTeams.remove(teamName)) {
            source.func_197021_a(new StringTextComponent("§cTeam '" + teamName + "' is not trusted in region '" + regionName + "'."));
            return 0;
        }
        storage.markDirty();
        AuditLog.log(source, "untrusted team '" + teamName + "' in region '" + regionName + "'");
        source.func_197030_a(new StringTextComponent("§6Team '" + teamName + "' is no longer trusted in region '" + regionName + "'."), false);
        return 1;
    }

    /**
     * Runs every check before anything is stored: the config gate, the selection, the dimension,
     * the size, the player's claim count and overlaps. Only the final addClaim writes, so an
     * earlier refusal leaves storage untouched.
     */
    private static int createClaim(CommandSource source, String regionName)
            throws CommandSyntaxException {
        ServerPlayerEntity player = source.func_197035_h();
        ServerWorld world = source.func_197023_e();
        // The dimension id string is what selections and stored claims are compared against.
        String dimension = world.func_234923_W_().func_240901_a_().toString();
        boolean isOp = source.func_197034_c(2);

        if (!isOp && !OmniAdminConfig.PLAYER_CLAIMS_ENABLED.get()) {
            send(player, "§cPlayer claims are currently disabled on this server.");
            return 0;
        }

        // Selections are keyed by player UUID, so only corners this player clicked are used.
        ClaimSelection.Selection sel = ClaimSelection.get(player.func_110124_au());
        if (sel == null || !sel.isComplete()) {
            send(player, "§cSelect two corners first: run /omniadmin claim give, "
                    + "left-click one block and right-click another.");
            return 0;
        }
        // Corners picked in another dimension are refused; the player has to select again in the
        // current one.
        if (!dimension.equals(sel.dimension)) {
            send(player, "§cYour selection was made in a different dimension. Select the corners again here.");
            return 0;
        }

        // Normalising the corners lets them be clicked in any order: pos1 (10,64,-5) and pos2
        // (3,70,2) give min (3,64,-5) and max (10,70,2).
        int minX = Math.min(sel.pos1.func_177958_n(), sel.pos2.func_177958_n());
        int maxX = Math.max(sel.pos1.func_177958_n(), sel.pos2.func_177958_n());
        int minY = Math.min(sel.pos1.func_177956_o(), sel.pos2.func_177956_o());
        int maxY = Math.max(sel.pos1.func_177956_o(), sel.pos2.func_177956_o());
        int minZ = Math.min(sel.pos1.func_177952_p(), sel.pos2.func_177952_p());
        int maxZ = Math.max(sel.pos1.func_177952_p(), sel.pos2.func_177952_p());

        // With full-height claims the clicked Y values are ignored and replaced by 0 up to
        // world.func_217301_I() - 1, e.g. 0 to 255 when that returns 256.
        if (OmniAdminConfig.CLAIM_FULL_HEIGHT.get()) {
            minY = 0;
            maxY = world.func_217301_I() - 1;
        }

        ClaimStorage storage = ClaimStorage.get(source.func_197028_i());
        // Operators and players have separate side-length limits.
        int maxSize = isOp
                ? OmniAdminConfig.MAX_CLAIM_SIZE.get()
                : OmniAdminConfig.PLAYER_CLAIM_MAX_SIZE.get();
        // Lengths are inclusive, hence +1: with a limit of 100, X from 0 to 100 is 101 blocks and
        // is refused. Height is only checked when full-height claims are off, since the forced
        // height could exceed the limit.
        if (maxX - minX + 1 > maxSize || maxZ - minZ + 1 > maxSize
                || (!OmniAdminConfig.CLAIM_FULL_HEIGHT.get() && maxY - minY + 1 > maxSize)) {
            send(player, "§cThat area is too large. "
                    + "The maximum length of any side is " + maxSize + " blocks.");
            return 0;
        }

        // Operators have no claim-count limit. Players are counted across every dimension, and
        // owning as many as the limit refuses the claim, e.g. a limit of 3 with 3 owned.
        if (!isOp) {
            int maxClaims = OmniAdminConfig.PLAYER_MAX_CLAIMS.get();
            long owned = storage.getClaims().values().stream()
                    .filter(c -> c.owner.equals(player.func_110124_au()))
                    .count();
            if (owned >= maxClaims) {
                send(player, "§cYou already own " + owned + " region(s), the maximum allowed is "
                        + maxClaims + ". Unclaim one first with /omniadmin unclaim <region>.");
                return 0;
            }
        }

        BlockPos min = new BlockPos(minX, minY, minZ);
        BlockPos max = new BlockPos(maxX, maxY, maxZ);

        // Only claims in the same dimension can overlap. A player is refused on the first overlap
        // with someone else's claim, while operators may overlap anything; the names are collected
        // for the notice afterwards.
        List<String> overlapping = new ArrayList<>();
        for (Map.Entry<String, ClaimData> entry : storage.getClaims().entrySet()) {
            ClaimData other = entry.getValue();
            if (other.dimension.equals(dimension) && other.intersects(min, max)) {
                if (!isOp && !other.owner.equals(player.func_110124_au())) {
                    send(player, "§cThat area overlaps region '" + entry.getKey()
                            + "'. You can only claim over regions you own (or be an operator).");
                    return 0;
                }
                overlapping.add(entry.getKey());
            }
        }

        // The creator becomes the owner, operators included.
        ClaimData claim = new ClaimData(player.func_110124_au(), dimension, min, max);
        // addClaim returning false means the name is taken, which is only found out after the
        // overlap scan.
        if (!storage.addClaim(regionName, claim)) {
            send(player, "§cThere is already a region with that name.");
            return 0;
        }
        AuditLog.log(source,
                "created region '" + regionName + "' in " + dimension
                + " (" + claim.sizeX() + "x" + claim.sizeY() + "x" + claim.sizeZ() + ")");

        // Mobs are removed only after the claim is stored, using the claim's final bounds.
        int removedMobs = despawnBlacklistedMobs(world, claim);

        player.func_145747_a(buildClaimCreatedMessage(regionName, claim, isOp), player.func_110124_au());

        // Overlaps aren't blocked for allowed cases; the player is just told. Only operators see
        // the priority hint, because only they can run that subcommand.
        if (!overlapping.isEmpty()) {
            send(player, "§eThis overlaps: " + String.join(", ", overlapping)
                    + ". All regions here have priority 0 by default -- the smallest "
                    + "region wins ties. "
                    + (isOp ? "Use /omniadmin claim priority <region> <value> to control this explicitly." : ""));
        }
        if (removedMobs > 0) {
            send(player, "§e" + removedMobs + " blacklisted mob(s) already inside were removed.");
        }
        return 1;
    }

    /**
     * Builds the confirmation shown to the player after claiming a region, with
     * clickable buttons that fill in follow-up commands: "Show Flags" plus, for
     * operators, "Set Priority" and "Add Team".
     */
    private static ITextComponent buildClaimCreatedMessage(String regionName, ClaimData claim, boolean isOp) {
        // The header shows the claim's inclusive size from ClaimData, the same numbers that were
        // logged.
        IFormattableTextComponent component = new StringTextComponent(
                "§6Region '" + regionName + "' claimed! §7("
                        + claim.sizeX() + " x " + claim.sizeY() + " x " + claim.sizeZ() + " blocks)");

        // The buttons go on a new line. Each suggested command ends with a space so the cursor is
        // ready for the next argument.
        IFormattableTextComponent line = new StringTextComponent("\n")
                .func_230529_a_(suggestButton("Show Flags", "/omniadmin flag " + regionName + " "));

        if (isOp) {
            line = line.func_230529_a_(new StringTextComponent("  "))
                    .func_230529_a_(suggestButton("Set Priority", "/omniadmin claim priority " + regionName + " "))
                    .func_230529_a_(new StringTextComponent("  "))
                    .func_230529_a_(suggestButton("Add Team", "/omniadmin claim addteam " + regionName + " "));
        }

        // The button line is appended to the header so the whole confirmation arrives as one chat
        // message.
        component.func_230529_a_(line);
        return component;
    }

    /**
     * A single green "[+] Show Flags" style button, clicking it fills the chat
     * input with {@code suggestedCommand} (still needs Enter) and shows that
     * command as a hover tooltip.
     */
    private static IFormattableTextComponent suggestButton(String label, String suggestedCommand) {
        // One style carries the colour, the click action that puts the command into the chat box,
        // and a hover tooltip repeating that command.
        Style style = Style.field_240709_b_
                .func_240712_a_(TextFormatting.GREEN)
                .func_240715_a_(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, suggestedCommand))
                .func_240716_a_(new HoverEvent(HoverEvent.Action.field_230550_a_,
                        new StringTextComponent("§fClick to fill in: §e" + suggestedCommand)));

        // The "[+] " prefix uses the base style, while the label uses the same style with
        // func_240713_a_(true) applied, so both parts share the click and hover actions.
        return new StringTextComponent("[+] ")
                .func_240703_c_(style)
                .func_230529_a_(new StringTextComponent(label).func_240703_c_(style.func_240713_a_(true)));
    }

    /**
     * Removes living entities of blacklisted types from a new claim's area and returns how many
     * were removed, for the reply in createClaim.
     */
    private static int despawnBlacklistedMobs(ServerWorld world, ClaimData claim) {
        List<? extends String> blacklist = OmniAdminConfig.BLACKLISTED_MOBS.get();
        // An empty blacklist returns 0 at once, without searching for entities.
        if (blacklist.isEmpty()) {
            return 0;
        }

        // Claim corners are inclusive block coordinates, so the box is extended by 1 on the max
        // side to cover the last block: a claim from 0 to 9 searches 0 to 10.
        AxisAlignedBB searchBox = new AxisAlignedBB(
                claim.min.func_177958_n(), claim.min.func_177956_o(), claim.min.func_177952_p(),
                claim.max.func_177958_n() + 1, claim.max.func_177956_o() + 1, claim.max.func_177952_p() + 1);

        // The box is a coarse filter; claim.contains on the entity's block position decides
        // membership. Types are matched by their registry name as text, in namespace:path form,
        // and a type with no registry name is skipped.
        List<LivingEntity> inside =
                world.func_175647_a(LivingEntity.class, searchBox,
                        e -> claim.contains(e.func_233580_cy_())
                                && e.func_200600_R().getRegistryName() != null
                                && blacklist.contains(e.func_200600_R().getRegistryName().toString()));

        for (LivingEntity entity : inside) {
            entity.func_70106_y();
        }
        // The count is the size of the matched list, each of which was passed to func_70106_y
        // above.
        return inside.size();
    }

    /**
     * Wraps a string, including any § colour codes, in a text component and sends it to that
     * player only.
     */
    private static void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
    }
}
