// Stand-in for the host (Minecraft 1.16.5 / Forge 36): experience events (PickupXp: a player collides with an experience orb).
package net.minecraftforge.event.entity.player;

import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.eventbus.api.Cancelable;

public class PlayerXpEvent extends PlayerEvent {
    public PlayerXpEvent(PlayerEntity player) {
        super(player);
    }

    @Cancelable
    public static class PickupXp extends PlayerXpEvent {
        public PickupXp(PlayerEntity player, ExperienceOrbEntity orb) {
            super(player);
        }
    }
}
