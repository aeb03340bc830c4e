/*
 * Declares the mod's server settings as a Forge config spec, so every tunable value lives in one
 * TOML file that Forge loads and checks. Public static value handles are declared first. A single
 * static block then walks one shared builder through named sections: each push opens a section,
 * each define call registers a key with its default and limits, and each pop closes the section.
 * The closing build call freezes everything defined so far into SPEC. Other code reads a setting
 * by calling get on the matching handle once Forge has loaded the file against SPEC.
 */
package com.obdato.omniadmin.config;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds only static state. Each handle is final and is assigned exactly once inside the static
 * block, and the compiler rejects the class if any one is left unassigned.
 */
public class OmniAdminConfig {

    /**
     * Declared above the static block, so Java initializes it before the block runs. Because it is
     * shared, the order of push, comment, define and pop calls in the block decides where each key
     * lands in the file.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    // --- LOOT SPAWNER ---
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> NORMAL_LOOT;
    /**
     * Uses the same entry layout as NORMAL_LOOT. The three tier lists differ only in their
     * contents and keys.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> MEDIUM_LOOT;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> HIGH_LOOT;

    // --- GENERAL PROTECTION ---
    public static final ForgeConfigSpec.BooleanValue PREVENT_PVP_EATING;
    /**
     * This is the claim cap for operators. Compare PLAYER_CLAIM_MAX_SIZE, whose default is 100
     * against 5000 here and whose upper bound is 10000 against 100000.
     */
    public static final ForgeConfigSpec.IntValue MAX_CLAIM_SIZE;
    /**
     * Off by default. The two limits that follow apply only once this is turned on.
     */
    public static final ForgeConfigSpec.BooleanValue PLAYER_CLAIMS_ENABLED;
    public static final ForgeConfigSpec.IntValue PLAYER_CLAIM_MAX_SIZE;
    public static final ForgeConfigSpec.IntValue PLAYER_MAX_CLAIMS;
    /**
     * Applies only inside protected regions. BLACKLIST_MOBS further down is the server-wide list,
     * stored under a different key and section, so the two never collide in the file.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLISTED_MOBS;
    public static final ForgeConfigSpec.BooleanValue LIMITED_FIRE_SPREAD;
    /**
     * Gates ITEM_DESPAWN_TIME. When this is false, the seconds value is ignored, according to both
     * descriptions.
     */
    public static final ForgeConfigSpec.BooleanValue CLEAR_DESPAWN_ITEMS;
    public static final ForgeConfigSpec.IntValue ITEM_DESPAWN_TIME;
    /**
     * Holds raw text using section-sign color codes, unlike the join, leave, MOTD and chat
     * formats, which use ampersand codes.
     */
    public static final ForgeConfigSpec.ConfigValue<String> CUSTOM_DENY_MESSAGE;
    public static final ForgeConfigSpec.BooleanValue COMBAT_LOG_PENALTY;
    /**
     * This is the window shared by PREVENT_PVP_EATING and COMBAT_LOG_PENALTY. With the default of
     * 10, a hit at second 0 keeps the player tagged until second 10. The range allows 1 to 300
     * seconds, so the window is at most five minutes.
     */
    public static final ForgeConfigSpec.IntValue COMBAT_TAG_SECONDS;

    // --- AUTH ---
    public static final ForgeConfigSpec.BooleanValue REQUIRE_AUTH;
    /**
     * Bounded 5 to 600, so a joining player gets between five seconds and ten minutes to register
     * or log in.
     */
    public static final ForgeConfigSpec.IntValue AUTH_TIMEOUT_SECONDS;

    // --- HOLOGRAMS ---
    public static final ForgeConfigSpec.ConfigValue<String> HOLOGRAM_DEFAULT_COLOR;

    // --- CHAT MODERATION ---
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BANNED_WORDS;
    /**
     * ANTI_SPAM_COOLDOWN_SECONDS matters only while this is true. Its range of 1 to 60 means an
     * enabled filter always enforces at least a one-second gap.
     */
    public static final ForgeConfigSpec.BooleanValue ANTI_SPAM_ENABLED;
    public static final ForgeConfigSpec.IntValue ANTI_SPAM_COOLDOWN_SECONDS;

    // --- JOIN/LEAVE + MOTD ---
    public static final ForgeConfigSpec.BooleanValue JOIN_LEAVE_ENABLED;
    /**
     * Together with LEAVE_MESSAGE_FORMAT, this is used only when JOIN_LEAVE_ENABLED is true. Both
     * accept the {prefix}, {name} and {suffix} placeholders named in that setting's text.
     */
    public static final ForgeConfigSpec.ConfigValue<String> JOIN_MESSAGE_FORMAT;
    public static final ForgeConfigSpec.ConfigValue<String> LEAVE_MESSAGE_FORMAT;
    public static final ForgeConfigSpec.ConfigValue<String> MOTD;

    // --- REGION TEXT ---
    public static final ForgeConfigSpec.IntValue REGION_TEXT_REFRESH_TICKS;

    // --- SPAWN/HOME ---
    public static final ForgeConfigSpec.BooleanValue TELEPORT_TO_SPAWN_ON_JOIN;
    /**
     * Like the join flag, this has no effect until a spawn point has been set, as its description
     * states.
     */
    public static final ForgeConfigSpec.BooleanValue TELEPORT_TO_SPAWN_ON_DEATH;
    public static final ForgeConfigSpec.IntValue MAX_HOMES;
    /**
     * Each warmup allows 0 to 600 seconds and each cooldown 0 to 86400, which is 24 times 3600,
     * one full day. A value of 0 turns that wait off.
     */
    public static final ForgeConfigSpec.IntValue HOME_WARMUP_SECONDS;
    public static final ForgeConfigSpec.IntValue HOME_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue SPAWN_WARMUP_SECONDS;
    public static final ForgeConfigSpec.IntValue SPAWN_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue WARP_WARMUP_SECONDS;
    public static final ForgeConfigSpec.IntValue WARP_COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.IntValue TPA_WARMUP_SECONDS;
    public static final ForgeConfigSpec.IntValue TPA_COOLDOWN_SECONDS;
    /**
     * The only timing value here with a non-zero minimum, 5. A request therefore always stays open
     * for at least five seconds.
     */
    public static final ForgeConfigSpec.IntValue TPA_TIMEOUT_SECONDS;

    // --- CLAIM/RANK ---
    public static final ForgeConfigSpec.BooleanValue CLAIM_FULL_HEIGHT;
    public static final ForgeConfigSpec.BooleanValue RANK_CHAT_ENABLED;
    /**
     * Only applied while RANK_CHAT_ENABLED is true. The default puts the AFK marker first, so an
     * AFK player's line starts with the marker before the rank prefix.
     */
    public static final ForgeConfigSpec.ConfigValue<String> RANK_CHAT_FORMAT;
    public static final ForgeConfigSpec.BooleanValue RANK_TAB_NAMETAG_ENABLED;
    /**
     * The spec only stores this list of strings. Refusing the listed nodes, and the wildcards
     * named in the description, happens wherever rank permissions are granted.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DANGEROUS_PERMISSION_NODES;
    /**
     * Each entry is one pipe-separated string. The element validator checks only that an entry is
     * a String, so a line with missing or extra fields still loads.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> CONFIGURED_RANKS;

    // --- AUDIT LOG ---
    public static final ForgeConfigSpec.BooleanValue AUDIT_LOG_ENABLED;

    // --- BACKUPS ---
    public static final ForgeConfigSpec.BooleanValue BACKUP_ENABLED;
    /**
     * Only matters while BACKUP_ENABLED is true. With the default 60-minute interval and 10 kept
     * copies, automatic backups span roughly the last ten hours.
     */
    public static final ForgeConfigSpec.BooleanValue BACKUP_AUTOMATIC;
    public static final ForgeConfigSpec.IntValue BACKUP_INTERVAL_MINUTES;
    public static final ForgeConfigSpec.IntValue BACKUP_KEEP_COUNT;

    // --- BLACKLIST ---
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLIST_BLOCKS;
    /**
     * Both blacklist keys use hyphens, unlike the camelCase keys elsewhere. The key string is what
     * appears in the file, so renaming it stops existing files from matching, and the default is
     * used instead.
     */
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BLACKLIST_MOBS;

    // --- BLOCK LOG ---
    public static final ForgeConfigSpec.IntValue BLOCK_LOG_MAX_ENTRIES;

    /**
     * Assigned by the last statement of the static block. Anything defined on BUILDER after that
     * call is not part of this spec.
     */
    public static final ForgeConfigSpec SPEC;

    static {
        // Section names become table headers in the file. Each push here is matched by a pop
        // before the next push, so all sections stay at the top level rather than nesting.
        BUILDER.push("Loot Spawner Settings");
        BUILDER.comment("=== How to use this section ===",
                "Each line in the lists below (normalLoot / mediumLoot / highLoot) must",
                "follow this exact format:",
                "  \"modid:item_id,percent_chance,min_amount,max_amount\"",
                "",
                "Example: \"minecraft:diamond,30,1,4\"",
                "  -> Means: diamond, 30% chance to appear (each entry has its own",
                "    independent chance -- these are NOT relative weights against each",
                "    other), and if it does appear, the amount is random between 1 and 4.",
                "",
                "Percent chance maxes out at 100 (100 = guaranteed every time). Amount",
                "maxes out at 64 (a normal stack) -- any bigger number is automatically",
                "clamped so it never produces an invalid stack.",
                "",
                "Server command: /omniadmin lootspawn <normal|medium|high|all> <radius>",
                "It scans every empty chest/barrel within radius of the player, and for",
                "each empty one found, rolls every entry in the chosen tier's list",
                "(each with its own independent chance) and places any that hit.");

        // The third argument of defineList validates each element and accepts any String, so the
        // comma layout is not checked here. For example, "minecraft:apple,100,1,3" means, by the
        // format above, between 1 and 3 apples in every chest rolled.
        NORMAL_LOOT = BUILDER.comment("Items for the 'normal' tier -- format: \"modid:item_id,percent,min,max\"")
                .defineList("normalLoot", Arrays.asList("minecraft:apple,100,1,3", "minecraft:stick,90,2,5", "minecraft:bread,100,1,4"), entry -> entry instanceof String);

        // Same format as the normal tier. Here, "minecraft:iron_sword,30,1,1" gives a 30 percent
        // chance of exactly one sword.
        MEDIUM_LOOT = BUILDER.comment("Items for the 'medium' tier -- same format")
                .defineList("mediumLoot", Arrays.asList("minecraft:iron_ingot,70,1,4", "minecraft:iron_sword,30,1,1", "minecraft:gold_ingot,50,1,3"), entry -> entry instanceof String);

        // By the format, the netherite entry at 5 percent hits on about one chest in twenty.
        HIGH_LOOT = BUILDER.comment("Items for the 'high' tier -- same format")
                .defineList("highLoot", Arrays.asList("minecraft:diamond,30,1,2", "minecraft:netherite_ingot,5,1,1", "minecraft:golden_apple,15,1,2"), entry -> entry instanceof String);
        // Closes the loot section. Omitting any pop would nest every later section inside this
        // one.
        BUILDER.pop();

        BUILDER.push("Chat Moderation Settings");
        // Defaults to an empty list, so no message is blocked until an admin adds words.
        BANNED_WORDS = BUILDER.comment("=== How to use this setting ===",
                "A message containing any of these words (case-insensitive, matches",
                "anywhere inside a word too) is blocked entirely and the sender is",
                "told it was blocked. Empty by default -- add your own, e.g. \"badword\".",
                "This is a simple substring filter, not a smart profanity detector.")
                .defineList("bannedWords", Arrays.asList(), entry -> entry instanceof String);
        ANTI_SPAM_ENABLED = BUILDER.comment("=== How to use this setting ===",
                "false (default) = chat is not rate-limited at all.",
                "true = players (operators are exempt) must wait antiSpamCooldownSeconds",
                "between messages, and can't send the exact same message twice in a row.")
                .define("antiSpamEnabled", false);
        // The cooldown is read only when antiSpamEnabled is true. The range of 1 to 60 is in
        // seconds.
        ANTI_SPAM_COOLDOWN_SECONDS = BUILDER.comment("Minimum seconds between chat messages when antiSpamEnabled is true.")
                .defineInRange("antiSpamCooldownSeconds", 2, 1, 60);
        BUILDER.pop();

        BUILDER.push("Join/Leave & MOTD Settings");
        // When this is false, neither format string below is used, while the MOTD is governed
        // separately by its own empty-string rule.
        JOIN_LEAVE_ENABLED = BUILDER.comment("=== How to use this setting ===",
                "true = broadcasts a styled join/leave message using the player's rank",
                "prefix/suffix, IN ADDITION to vanilla's own join/leave message (this mod",
                "cannot suppress that one in 1.16.5). Placeholders: {prefix} {name} {suffix}")
                .define("joinLeaveEnabled", true);
        JOIN_MESSAGE_FORMAT = BUILDER.comment("Use & for colors.")
                .define("joinMessageFormat", "&a+ {prefix}{name}{suffix}");
        LEAVE_MESSAGE_FORMAT = BUILDER.comment("Use & for colors.")
                .define("leaveMessageFormat", "&c- {prefix}{name}{suffix}");
        // The doubled backslash in the Java source makes the file text show a literal backslash
        // followed by n, which is what admins type for a line break.
        MOTD = BUILDER.comment("=== How to use this setting ===",
                "Sent privately to a player when they join. Use & for colors, and \\n",
                "for a line break. Leave empty (\"\") to disable.")
                .define("motd", "&6Welcome to the server!");
        BUILDER.pop();

        // Settings in the Java groups for AUTH, HOLOGRAMS and REGION TEXT are also defined in this
        // section. A key's place in the file comes from the push active when it is defined, not
        // from the field grouping above.
        BUILDER.push("General Server Protection & Auth Settings");
        // Depends on COMBAT_TAG_SECONDS for what counts as in combat. With the default of 10,
        // eating is blocked for ten seconds after the last hit.
        PREVENT_PVP_EATING = BUILDER.comment("=== How to use this setting ===",
                "true = a player cannot eat (food or golden apple) while currently",
                "'in combat' (hit someone or got hit within the last combatTagSeconds",
                "seconds). Prevents the eat-and-run PVP tactic.")
                .define("preventPvPEating", true);
        // Applies per side. A 5000 by 5000 selection passes at the default, while 5001 on either
        // side is rejected.
        MAX_CLAIM_SIZE = BUILDER.comment("=== How to use this setting ===",
                "Maximum length (in blocks) of any side of a region created with",
                "/omniadmin claim. Larger selections are rejected.")
                .defineInRange("maxClaimSize", 5000, 1, 100000);
        PLAYER_CLAIMS_ENABLED = BUILDER.comment("=== How to use this setting ===",
                "false (default) = only operators can claim land, as before.",
                "true = regular players can also claim land, using a diamond shovel",
                "(give it with /omniadmin claim give) instead of the operator's stone",
                "hoe -- everything else about creating the region works the same way.",
                "Regular players are limited by playerClaimMaxSize and playerMaxClaims",
                "below, and can /omniadmin unclaim / trust / untrust only their own",
                "regions. Operators remain unlimited either way.")
                .define("playerClaimsEnabled", false);
        PLAYER_CLAIM_MAX_SIZE = BUILDER.comment("Maximum length (in blocks) of any side of a region a regular player claims.")
                .defineInRange("playerClaimMaxSize", 100, 1, 10000);
        // Bounded 1 to 1000, so an enabled player-claim system always lets a player own at least
        // one region.
        PLAYER_MAX_CLAIMS = BUILDER.comment("Maximum number of regions a single regular player can own at once.")
                .defineInRange("playerMaxClaims", 3, 1, 1000);
        BLACKLISTED_MOBS = BUILDER.comment("=== How to use this setting ===",
                "List of mob IDs that are never allowed to spawn inside any",
                "protected region (regardless of owner/trusted status). If an ID is",
                "wrong or the mod isn't installed, it's silently ignored -- no crash.",
                "",
                "Note: when you protect a region with /omniadmin claim, any of these",
                "mobs already present inside it are removed immediately (despawned,",
                "not killed -- no death animation, no drops).")
                .defineList("blacklistedMobs", Arrays.asList("minecraft:zombie", "minecraft:skeleton", "minecraft:creeper"), entry -> entry instanceof String);
        // Applies to everyone inside protected regions, owners and trusted players included,
        // according to its description.
        LIMITED_FIRE_SPREAD = BUILDER.comment("=== How to use this setting ===",
                "true = nobody can place fire blocks inside any protected region,",
                "regardless of being the owner/trusted (protects builds from arson).")
                .define("limitedFireSpread", true);
        CLEAR_DESPAWN_ITEMS = BUILDER.comment("=== How to use this setting ===",
                "true = enable a custom despawn timer for items dropped on the",
                "ground (itemDespawnTime below). false = use vanilla's default",
                "timing (5 minutes).")
                .define("clearDespawnItems", true);
        // Seconds, 1 to 3600, so the longest custom timer is one hour. The default of 60 is a
        // fifth of the five vanilla minutes mentioned in CLEAR_DESPAWN_ITEMS.
        ITEM_DESPAWN_TIME = BUILDER.comment("=== How to use this setting ===",
                "How many seconds before an item dropped on the ground disappears,",
                "if clearDespawnItems = true.")
                .defineInRange("itemDespawnTime", 60, 1, 3600);
        // The Unicode escape is the section sign Minecraft uses for formatting. The default
        // therefore begins with a red color code, matching the example in the description.
        CUSTOM_DENY_MESSAGE = BUILDER.comment("=== How to use this setting ===",
                "The message shown to a player who tries to break/place a block",
                "inside a protected region they don't own and aren't trusted in.",
                "Accepts color codes using \u00a7, e.g. \u00a7c = red.")
                .define("customDenyMessage", "\u00a7cAction denied: Protected area!");
        // Shares COMBAT_TAG_SECONDS with PREVENT_PVP_EATING. Turning one off does not change the
        // other.
        COMBAT_LOG_PENALTY = BUILDER.comment("=== How to use this setting ===",
                "true = if a player disconnects from the server while currently 'in",
                "combat' (within the last combatTagSeconds seconds), they are",
                "automatically killed on disconnect (penalty for PVP combat-logging).")
                .define("combatLogPenalty", true);
        COMBAT_TAG_SECONDS = BUILDER.comment("=== How to use this setting ===",
                "How many seconds after the last hit (given or received) a player",
                "is still considered 'in combat' -- affects preventPvPEating and",
                "combatLogPenalty.")
                .defineInRange("combatTagSeconds", 10, 1, 300);
        // On by default, so every joining player faces the AUTH_TIMEOUT_SECONDS window unless an
        // admin sets this to false.
        REQUIRE_AUTH = BUILDER.comment("=== How to use this setting ===",
                "true = every player must run /omniadmin register <password> (first",
                "time) or /omniadmin login <password> (subsequent times) within",
                "authTimeoutSeconds seconds of joining, or they get kicked",
                "automatically. Before logging in: blindness + slowness + mining",
                "fatigue, and they cannot deal or take damage.",
                "",
                "Note: this is a simple in-mod account system, not a replacement for",
                "a real authentication mod (like AuthMe or similar) -- passwords are",
                "hashed (salted PBKDF2-SHA256) before storage, but there is no additional",
                "protection such as login-attempt rate limiting.")
                .define("requireAuth", true);
        AUTH_TIMEOUT_SECONDS = BUILDER.comment("=== How to use this setting ===",
                "How many seconds a player has to register/login before being",
                "kicked automatically, if requireAuth = true.")
                .defineInRange("authTimeoutSeconds", 60, 5, 600);
        // Stored as a free string with no validator, so a name outside the listed colors still
        // loads here.
        HOLOGRAM_DEFAULT_COLOR = BUILDER.comment("=== How to use this setting ===",
                "Default text color for any hologram created with",
                "/omniadmin hologram create <id> <text> when no color argument is",
                "given. Accepted values: the standard Minecraft color names",
                "(black, dark_blue, dark_green, dark_aqua, dark_red, dark_purple,",
                "gold, gray, dark_gray, blue, green, aqua, red, light_purple,",
                "yellow, white). Default 'yellow' matches the 'East Blue' example look.")
                .define("hologramDefaultColor", "yellow");
        // Bounded 5 to 200 ticks, which is a quarter second to ten seconds between resends.
        REGION_TEXT_REFRESH_TICKS = BUILDER.comment("=== How to use this setting ===",
                "How often (in game ticks, 20 ticks = 1 second) the action-bar text",
                "is re-sent to players standing inside a region that has display",
                "text set via /omniadmin regiontext. Action bar text fades out on",
                "its own after a few seconds, so it must be refreshed periodically",
                "to look 'persistent' the whole time the player is inside. Lower",
                "values look smoother but do slightly more work per tick.")
                .defineInRange("regionTextRefreshTicks", 20, 5, 200);
        BUILDER.pop();

        BUILDER.push("Spawn & Home Settings");
        // Defaults to true, but teleports nothing until a spawn has been set, according to its
        // description.
        TELEPORT_TO_SPAWN_ON_JOIN = BUILDER.comment("=== How to use this setting ===",
                "true = every player is teleported to the server spawn (set with",
                "/omniadmin setspawn) each time they join the server.",
                "Does nothing until a spawn has been set.")
                .define("teleportToSpawnOnJoin", true);
        TELEPORT_TO_SPAWN_ON_DEATH = BUILDER.comment("=== How to use this setting ===",
                "true = a player who dies respawns at the server spawn (set with",
                "/omniadmin setspawn) instead of their bed / the world spawn.",
                "Does nothing until a spawn has been set.")
                .define("teleportToSpawnOnDeath", true);
        // Bounded 1 to 50 homes per player, with a default of 3.
        MAX_HOMES = BUILDER.comment("=== How to use this setting ===",
                "Maximum number of homes each player can have (/omniadmin sethome [name]).")
                .defineInRange("maxHomes", 3, 1, 50);

        // Closes the spawn section. The home timers that follow are defined in the next section,
        // even though their fields are grouped under SPAWN/HOME.
        BUILDER.pop();

        // Every warmup and cooldown key for home, spawn, warp and tpa lives in this one section.
        BUILDER.push("Teleport Warmup & Cooldown Settings");
        // Its description also lists what cancels a warmup and who bypasses it. The shorter
        // descriptions below rely on this one for those rules.
        HOME_WARMUP_SECONDS = BUILDER.comment("=== How to use this setting ===",
                "Seconds a player must stand still before /omniadmin home teleports",
                "them. 0 = instant. Cancelled by moving, taking damage or combat.",
                "Operators and players with omniadmin.bypass.teleport skip this.")
                .defineInRange("homeWarmupSeconds", 3, 0, 600);
        HOME_COOLDOWN_SECONDS = BUILDER.comment("Seconds a player must wait between uses of /omniadmin home.")
                .defineInRange("homeCooldownSeconds", 5, 0, 86400);
        SPAWN_WARMUP_SECONDS = BUILDER.comment("Seconds a player must stand still before /omniadmin spawn teleports them.")
                .defineInRange("spawnWarmupSeconds", 3, 0, 600);
        SPAWN_COOLDOWN_SECONDS = BUILDER.comment("Seconds a player must wait between uses of /omniadmin spawn.")
                .defineInRange("spawnCooldownSeconds", 5, 0, 86400);
        WARP_WARMUP_SECONDS = BUILDER.comment("Seconds a player must stand still before /omniadmin warp teleports them.")
                .defineInRange("warpWarmupSeconds", 3, 0, 600);
        WARP_COOLDOWN_SECONDS = BUILDER.comment("Seconds a player must wait between uses of /omniadmin warp.")
                .defineInRange("warpCooldownSeconds", 5, 0, 86400);
        TPA_WARMUP_SECONDS = BUILDER.comment("Seconds a player must stand still before an accepted /omniadmin tpa/tpahere teleports them.")
                .defineInRange("tpaWarmupSeconds", 3, 0, 600);
        TPA_COOLDOWN_SECONDS = BUILDER.comment("Seconds a player must wait between sending /omniadmin tpa/tpahere requests.")
                .defineInRange("tpaCooldownSeconds", 10, 0, 86400);
        // The file key tpaRequestTimeoutSeconds differs from the field name. Search the config
        // file by the key, not by the constant's name.
        TPA_TIMEOUT_SECONDS = BUILDER.comment("Seconds before an unanswered /omniadmin tpa/tpahere request automatically expires.")
                .defineInRange("tpaRequestTimeoutSeconds", 60, 5, 600);
        BUILDER.pop();

        BUILDER.push("Claim & Rank Settings");
        // On by default. Turning it off makes the Y coordinates of the two picked corners decide
        // the region's height.
        CLAIM_FULL_HEIGHT = BUILDER.comment("=== How to use this setting ===",
                "true = every region created with /omniadmin claim always covers the",
                "whole height of the world (bedrock to build limit), no matter how",
                "high or low the two corner blocks you picked are.",
                "false = the region only covers the exact Y range between the corners.")
                .define("claimFullHeight", true);
        RANK_CHAT_ENABLED = BUILDER.comment("=== How to use this setting ===",
                "true = chat messages are formatted using rankChatFormat below",
                "(so rank prefixes/suffixes appear in chat).")
                .define("rankChatEnabled", true);
        // Placeholders are plain text in the stored string. The {message} slot is where the
        // player's chat text goes in the default format.
        RANK_CHAT_FORMAT = BUILDER.comment("=== How to use this setting ===",
                "Chat format. Placeholders: {afk} {prefix} {name} {suffix} {message}",
                "{afk} expands to '[AFK] ' (with color) if the player used /omniadmin afk, else nothing.",
                "Use & for colors (example: &7 = gray, &f = white).")
                .define("rankChatFormat", "{afk}{prefix}{name}{suffix}&7: &f{message}");
        // Its description states that players already in a scoreboard team made by something else
        // are left alone, so prefixes may not show for them.
        RANK_TAB_NAMETAG_ENABLED = BUILDER.comment("=== How to use this setting ===",
                "true = rank prefixes/suffixes also show in the tab list and above",
                "players' heads (via scoreboard teams named 'oa_...'; the tab list is",
                "sorted by rank weight). Players who are already in another scoreboard",
                "team made by something else are left untouched.")
                .define("rankTabAndNametag", true);
        // The default lists fourteen vanilla command nodes. Admins can extend or shorten the list,
        // but the wildcards named in the description are refused regardless.
        DANGEROUS_PERMISSION_NODES = BUILDER.comment("=== How to use this setting ===",
                "Nodes that /omniadmin rank addperm always refuses to grant to a rank",
                "(denying with '-node' is still always allowed). These map to full",
                "operator-equivalent commands, so handing them out through a rank is",
                "the same as giving OP to everyone who has that rank. This is a safety",
                "net, not a full list of every risky command -- review any node you",
                "grant. Wildcards '*' and 'minecraft.command.*' are always refused too,",
                "regardless of this list.")
                .defineList("dangerousPermissionNodes", Arrays.asList(
                        "minecraft.command.op",
                        "minecraft.command.deop",
                        "minecraft.command.stop",
                        "minecraft.command.whitelist",
                        "minecraft.command.ban",
                        "minecraft.command.ban-ip",
                        "minecraft.command.pardon",
                        "minecraft.command.pardon-ip",
                        "minecraft.command.save-all",
                        "minecraft.command.save-off",
                        "minecraft.command.save-on",
                        "minecraft.command.debug",
                        "minecraft.command.reload",
                        "minecraft.command.forceload"
                ), entry -> entry instanceof String);
        BUILDER.pop();

        BUILDER.push("Config-Defined Ranks");
        // Its description says ranks are only seeded, never overwritten. Editing an entry here
        // after its rank exists therefore changes nothing for that rank on restart.
        CONFIGURED_RANKS = BUILDER.comment("=== How to use this setting ===",
                "An alternative to building ranks entirely with /omniadmin rank commands:",
                "define starter ranks right here. On every server start, each entry below",
                "that does NOT already exist as a rank is created with the given weight,",
                "prefix and permissions (dangerous nodes are still blocked, same as",
                "/omniadmin rank addperm). If a rank already exists (e.g. you've since",
                "edited it in-game), this does NOT touch or overwrite it -- this setting",
                "only seeds NEW ranks, so your in-game changes are never lost on restart.",
                "",
                "Format, one rank per line: name|weight|prefix|perm1,perm2,perm3",
                "  name       the rank's name (no spaces)",
                "  weight     higher = higher priority (see /omniadmin rank setweight)",
                "  prefix     shown in chat/tab, use & for colors, or leave empty",
                "  perms      comma-separated permission nodes to grant this rank",
                "",
                "Example below: a 'member' rank with its own prefix that's allowed to use",
                "/omniadmin sethome, home and delhome -- the exact nodes those commands",
                "check (see /omniadmin help nodes for the full list of nodes).")
                .defineList("configuredRanks", Arrays.asList(
                        "member|0|&7[Member]&r |omniadmin.sethome,omniadmin.home,omniadmin.delhome"
                ), entry -> entry instanceof String);
        BUILDER.pop();

        BUILDER.push("Audit Log Settings");
        // When on, actions go to the log file named in the description and are readable through
        // the auditlog command.
        AUDIT_LOG_ENABLED = BUILDER.comment("=== How to use this setting ===",
                "true = admin actions (region create/delete, flag changes, rank",
                "create/delete/give/take/permission changes, ...) are written to",
                "logs/omniadmin/audit.log and can be read with /omniadmin auditlog [count].")
                .define("auditLogEnabled", true);
        BUILDER.pop();

        BUILDER.push("Automatic Data Backup Settings");
        // Master switch. When this is false, BACKUP_AUTOMATIC, the interval and the keep count
        // have no effect.
        BACKUP_ENABLED = BUILDER.comment("=== How to use this setting ===",
                "Master switch for the backup system. false = /omniadmin backup and",
                "automatic backups are both completely disabled.")
                .define("backupEnabled", true);
        BACKUP_AUTOMATIC = BUILDER.comment("=== How to use this setting ===",
                "true = a backup is also taken automatically every backupIntervalMinutes",
                "and once more when the server shuts down, in addition to whatever you",
                "trigger manually with /omniadmin backup. false (default) = backups only",
                "happen when an admin runs /omniadmin backup.")
                .define("backupAutomatic", false);
        BACKUP_INTERVAL_MINUTES = BUILDER.comment("How often (in minutes) to take a backup.")
                .defineInRange("backupIntervalMinutes", 60, 5, 1440);
        // Bounded 1 to 100, so at least the newest backup is always kept. With 10, taking an
        // eleventh backup deletes the oldest one.
        BACKUP_KEEP_COUNT = BUILDER.comment("How many backups to keep. Older backups beyond this number are deleted automatically.")
                .defineInRange("backupKeepCount", 10, 1, 100);
        BUILDER.pop();

        BUILDER.push("Blacklist Settings");
        // Defaults to blocking only TNT. Entries use the modid:block_id form shown in the
        // description.
        BLACKLIST_BLOCKS = BUILDER.comment("=== How to use this setting ===",
                "List of block IDs that nobody can place anywhere on the server.",
                "Format: \"modid:block_id\"   Example: \"minecraft:tnt\"")
                .defineList("blacklist-blocks", Arrays.asList("minecraft:tnt"), entry -> entry instanceof String);
        // Its description says existing mobs of these types are removed when their chunks load, on
        // top of spawns being blocked.
        BLACKLIST_MOBS = BUILDER.comment("=== How to use this setting ===",
                "List of mob IDs that can never spawn anywhere on the server (natural",
                "spawns, spawners, spawn eggs and commands are all blocked). Mobs of",
                "these types that already exist in unloaded chunks are also removed",
                "when the chunk loads. Format: \"modid:mob_id\"   Example: \"minecraft:creeper\"",
                "",
                "Note: this is different from 'blacklistedMobs' above, which only",
                "applies inside protected regions.")
                .defineList("blacklist-mobs", Arrays.asList("minecraft:creeper"), entry -> entry instanceof String);
        BUILDER.pop();

        BUILDER.push("Block Log Settings");
        // With the default of 20000, logging the 20001st event drops the oldest one, so rollback
        // can never reach past the newest 20000 events.
        BLOCK_LOG_MAX_ENTRIES = BUILDER.comment("=== How to use this setting ===",
                "Maximum number of block break/place events kept for /omniadmin inspect",
                "and /omniadmin rollback. Oldest entries are dropped once this is",
                "exceeded, so this also caps how far back rollback can reach.")
                .defineInRange("blockLogMaxEntries", 20000, 100, 1000000);
        BUILDER.pop();

        // Must stay the final statement of the block, because build captures only the definitions
        // made before it.
        SPEC = BUILDER.build();
    }
}
