/*
 * Lets callers that pass the stricter requires check view and change per-region flags on claims in
 * ClaimStorage. A region is looked up by its exact name in the claims map. A flag is either stored
 * explicitly as true or false on the claim, or left out so that the claim's isAllowed falls back
 * to its default. Changes are marked dirty in storage and written to AuditLog, and every result is
 * reported to the command source.
 */
package com.obdato.omniadmin.command;

import com.obdato.omniadmin.data.ClaimData;
import com.obdato.omniadmin.data.ClaimStorage;
import com.obdato.omniadmin.data.RegionFlag;
import com.obdato.omniadmin.util.AuditLog;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.ISuggestionProvider;
import net.minecraft.util.text.StringTextComponent;

/**
 * Per-region flag configuration:
 * /omniadmin flag <region> list and /omniadmin flag <region> <flag> allow|deny|default.
 */
public final class FlagCommands {
    private FlagCommands() {
    }

    /**
     * Suggests the keys of the claims map, which are the same names setFlag and listFlags look up.
     */
    private static final SuggestionProvider<CommandSource> REGION_SUGGESTIONS =
            (ctx, builder) -> ISuggestionProvider.func_197005_b(ClaimStorage.get(ctx.getSource().func_197028_i()).getClaims().keySet(), builder);

    /**
     * The literal "list" and the flag argument sit at the same position after the region name, so
     * "list" is added to the flag ids to make both appear as completions.
     */
    private static final SuggestionProvider<CommandSource> FLAG_SUGGESTIONS = (ctx, builder) -> {
        List<String> options = new ArrayList<>(RegionFlag.ids());
        options.add("list");
        return ISuggestionProvider.func_197005_b(options, builder);
    };

    public static LiteralArgumentBuilder<CommandSource> flagCommand() {
        return Commands.func_197057_a("flag")
                .requires(s -> s.func_197034_c(2))
                .then(Commands.func_197056_a("region", StringArgumentType.word())
                        .suggests(REGION_SUGGESTIONS)
                        .then(Commands.func_197057_a("list")
                                .executes(ctx -> listFlags(ctx.getSource(), StringArgumentType.getString(ctx, "region"))))
                        .then(Commands.func_197056_a("flag", StringArgumentType.word())
                                .suggests(FLAG_SUGGESTIONS)
                                .then(Commands.func_197056_a("value", StringArgumentType.word())
                                        .suggests((ctx, builder) -> ISuggestionProvider.func_197005_b(Arrays.asList("allow", "deny", "default"), builder))
                                        .executes(ctx -> setFlag(
                                                ctx.getSource(),
                                                StringArgumentType.getString(ctx, "region"),
                                                StringArgumentType.getString(ctx, "flag"),
                                                StringArgumentType.getString(ctx, "value"))))));
    }

    /**
     * Checks that the region exists, that the flag id is known, and that the value is valid,
     * stopping at the first failure. Storage is only marked dirty and the change only logged after
     * a valid value has been applied.
     */
    private static int setFlag(CommandSource source, String regionName, String flagId, String value) {
        ClaimStorage storage = ClaimStorage.get(source.func_197028_i());
        ClaimData claim = storage.getClaims().get(regionName);
        if (claim == null) {
            return fail(source, "No region named '" + regionName + "'.");
        }

        RegionFlag flag = RegionFlag.byId(flagId);
        if (flag == null) {
            return fail(source, "Unknown flag '" + flagId + "'. Use /omniadmin flag "
                    + regionName + " list to see all flags.");
        }

        // Lowercased, so "ALLOW" or "Deny" are accepted. "default" removes the explicit entry
        // instead of storing a value.
        switch (value.toLowerCase()) {
            case "allow":
                claim.flags.put(flag.id, true);
                break;
            case "deny":
                claim.flags.put(flag.id, false);
                break;
            case "default":
                claim.flags.remove(flag.id);
                break;
            default:
                return fail(source, "Value must be 'allow', 'deny' or 'default'.");
        }

        storage.markDirty();
        AuditLog.log(source, "set flag '" + flag.id + "' = " + value.toLowerCase() + " on region '" + regionName + "'");
        // The reply reads the claim again after the change. An explicit entry shows as ALLOW or
        // DENY (explicit). No entry shows the fallback, for example DEFAULT (deny) when isAllowed
        // returns false.
        return ok(source, "Region '" + regionName + "': " + flag.id + " is now "
                + (claim.flags.containsKey(flag.id) ? (claim.isAllowed(flag) ? "ALLOW" : "DENY") + " (explicit)"
                : "DEFAULT (" + (claim.isAllowed(flag) ? "allow" : "deny") + ")"));
    }

    /**
     * Prints one line per RegionFlag value, showing both whether it is set explicitly and the
     * value isAllowed gives. Returns the number of flags as the command result.
     */
    private static int listFlags(CommandSource source, String regionName) {
        ClaimStorage storage = ClaimStorage.get(source.func_197028_i());
        ClaimData claim = storage.getClaims().get(regionName);
        if (claim == null) {
            return fail(source, "No region named '" + regionName + "'.");
        }

        ok(source, "\u00A76=== Flags for '" + regionName + "' ===");
        for (RegionFlag flag : RegionFlag.values()) {
            Boolean explicit = claim.getExplicit(flag);
            boolean effective = claim.isAllowed(flag);
            String state;
            if (explicit == null) {
                state = "\u00A77default (" + (effective ? "\u00A7aallow" : "\u00A7cdeny") + "\u00A77)";
            } else {
                state = (effective ? "\u00A7aALLOW" : "\u00A7cDENY") + " \u00A77(set explicitly)";
            }
            ok(source, "\u00A7e" + flag.id + "\u00A7f: " + state);
        }
        return RegionFlag.values().length;
    }

    private static int ok(CommandSource source, String message) {
        // Messages that already start with a section-sign colour code keep their own colour. All
        // others get the gold prefix.
        source.func_197030_a(new StringTextComponent(message.startsWith("\u00A7") ? message : "\u00A76" + message), false);
        return 1;
    }

    private static int fail(CommandSource source, String message) {
        source.func_197021_a(new StringTextComponent("\u00A7c" + message));
        return 0;
    }
}
