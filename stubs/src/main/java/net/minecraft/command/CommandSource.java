// Stand-in for the host (Minecraft 1.16.5 / Forge 36): who runs a command: output, position, world, op level, name, entity.
package net.minecraft.command;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.UUID;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

public class CommandSource {
    private static final UUID NO_SENDER = new UUID(0L, 0L);
    private final ICommandSource output;
    private final Vector3d pos;
    private final ServerWorld world;
    private final int level;
    private final String name;
    private final MinecraftServer server;
    private final Entity entity;

    public CommandSource(ICommandSource output, Vector3d pos, ServerWorld world, int level, String name, MinecraftServer server, Entity entity) {
        this.output = output;
        this.pos = pos;
        this.world = world;
        this.level = level;
        this.name = name;
        this.server = server;
        this.entity = entity;
    }

    public MinecraftServer func_197028_i() {
        return server;
    }

    public ServerWorld func_197023_e() {
        return world;
    }

    public Vector3d func_197036_d() {
        return pos;
    }

    public String func_197037_c() {
        return name;
    }

    public Entity func_197022_f() {
        return entity;
    }

    public boolean func_197034_c(int required) {
        return level >= required;
    }

    public ServerPlayerEntity func_197035_h() throws CommandSyntaxException {
        if (entity instanceof ServerPlayerEntity) return (ServerPlayerEntity) entity;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /**
     * This stub ignores broadcastToOps: vanilla also relays the message to other online operators
     * and the server log when it is true, and this stub only tells the source.
     */
    public void func_197030_a(ITextComponent message, boolean broadcastToOps) {
        if (output.func_195039_a()) output.func_145747_a(message, NO_SENDER);
    }

    public void func_197021_a(ITextComponent message) {
        if (output.func_195040_b()) output.func_145747_a(new StringTextComponent("").func_230529_a_(message).func_240699_a_(TextFormatting.RED), NO_SENDER);
    }
}
