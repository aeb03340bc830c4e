// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a player's connection; disconnecting prints the reason and logs the player out.
package net.minecraft.network.play;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

public class ServerPlayNetHandler {
    public final ServerPlayerEntity field_147369_b;
    private final MinecraftServer server;

    public ServerPlayNetHandler(MinecraftServer server, ServerPlayerEntity player) {
        this.server = server;
        field_147369_b = player;
    }

    public void func_194028_b(ITextComponent reason) {
        System.out.println("[" + field_147369_b.func_146103_bH().getName() + " kicked] " + reason.getString());
        server.func_184103_al().func_72367_e(field_147369_b);
    }
}
