// Stand-in for the host (Minecraft 1.16.5 / Forge 36): an effect on an entity: kind, duration in ticks, amplifier.
package net.minecraft.potion;

public class EffectInstance {
    private final Effect potion;
    private final int duration;
    private final int amplifier;
    private final boolean ambient;
    private final boolean showParticles;

    public EffectInstance(Effect potion, int duration, int amplifier, boolean ambient, boolean showParticles) {
        this.potion = potion;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.showParticles = showParticles;
    }

    public Effect func_188419_a() {
        return potion;
    }

    public String toString() {
        return potion.getRegistryName() + " amplifier " + amplifier + " for " + duration + " ticks"
                + (ambient ? ", ambient" : "") + (showParticles ? ", particles" : "");
    }
}
