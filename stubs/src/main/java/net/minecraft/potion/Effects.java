// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the potion effects the code uses.
package net.minecraft.potion;

public class Effects {
    public static final Effect field_76440_q = new Effect("blindness");
    public static final Effect field_76421_d = new Effect("slowness");
    public static final Effect field_76419_f = new Effect("mining_fatigue");
    public static final Effect field_76441_p = new Effect("invisibility");
    public static final Effect field_76436_u = new Effect("poison");
    public static final Effect field_82731_v = new Effect("wither");
}
