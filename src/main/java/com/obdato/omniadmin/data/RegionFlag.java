/*
 * Defines the fixed set of region flags, each pairing a lookup id, the value used when a region
 * never set the flag, and a help text. byId turns typed input into a flag, matching ids
 * case-insensitively and returning null for unknown or null input, while ids lists every id in
 * declaration order.
 */
package com.obdato.omniadmin.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-region behaviour toggles. Every flag carries ONE default (allow or deny) used when
 * it was never explicitly set.
 */
public enum RegionFlag {
    /**
     * A true default means the action is allowed until a region denies it; five flags here default
     * to false.
     */
    PVP("pvp", true, "Players can damage each other"),
    MOBS("mobs", true, "Any mob can spawn (general switch, overridden by the more specific spawning flags)"),
    EXPLOSIONS("explosions", true, "Explosions can damage blocks and entities"),
    CHEST_ACCESS("chest-access", true, "Anyone can open chests, barrels, furnaces and other containers"),
    FIRE("fire", true, "Fire can be placed and spread (default follows limitedFireSpread in the config)"),
    PLACE_BLOCKS("place-blocks", false, "Anyone can place blocks (also emptying buckets)"),
    BUILD_BLOCKS("build-blocks", false, "Anyone can break blocks (also filling buckets)"),
    SPAWNING_MONSTER("spawning-monster", true, "Hostile monsters can spawn"),
    SPAWNING_SLIME("spawning-slime", true, "Slimes and magma cubes can spawn"),
    SPAWNING_VILLAGERS("spawning-villagers", true, "Villagers can spawn (including breeding)"),
    ITEM_DROP("item-drop", true, "Players can drop items on the ground"),
    ITEM_PICKUP("item-pickup", true, "Players can pick up items, arrows and XP orbs"),
    ENDERPEARL("enderpearl", true, "Players can throw ender pearls"),
    MOB_DAMAGE("mob-damage", true, "Hostile/neutral mobs can damage players"),
    FALL_DAMAGE("fall-damage", true, "Players take fall damage"),
    /**
     * Its sense is reversed compared with the damage flags: true protects players, so it defaults
     * to false.
     */
    INVINCIBLE("invincible", false, "Players inside take no damage at all (a true safe-zone; overrides every other damage flag)"),
    FRAME_DESTROY("frame-destroy", false, "Anyone can break item frames, paintings and armor stands"),
    MOUNT("mount", false, "Anyone can mount boats, minecarts, horses and other rideable entities"),
    HUNGER("hunger", true, "Players lose hunger normally (deny keeps everyone's hunger topped up)"),
    LIGHTNING("lightning", true, "Lightning can strike and damage blocks/entities");

    /**
     * Lowercase and hyphenated; this is the string byId compares against.
     */
    public final String id;
    public final boolean defaultValue;
    public final String description;

    RegionFlag(String id, boolean defaultValue, String description) {
        this.id = id;
        this.defaultValue = defaultValue;
        this.description = description;
    }

    public static RegionFlag byId(String id) {
        // equalsIgnoreCase returns false for null, so byId(null) falls through to null;
        // byId("PVP") returns PVP.
        for (RegionFlag flag : values()) if (flag.id.equalsIgnoreCase(id)) return flag;
        return null;
    }

    public static List<String> ids() {
        // Builds a new list on each call, in the order the constants are declared.
        List<String> ids = new ArrayList<>();
        for (RegionFlag flag : values()) ids.add(flag.id);
        return ids;
    }
}
