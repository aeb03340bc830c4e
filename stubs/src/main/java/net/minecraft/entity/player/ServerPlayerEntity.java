// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a connected player; what it is sent is printed as "[Name] text".
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.container.ChestContainer;
import net.minecraft.network.play.ServerPlayNetHandler;
import net.minecraft.scoreboard.ScorePlayerTeam;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

public class ServerPlayerEntity extends PlayerEntity {
    public final ServerPlayNetHandler field_71135_a;

    public ServerPlayerEntity(MinecraftServer server, ServerWorld world, GameProfile profile) {
        super(world, profile);
        field_71135_a = new ServerPlayNetHandler(server, this);
    }

    protected int permissionLevel() {
        return func_184102_h().func_211833_a(func_146103_bH());
    }

    /**
     * Prints to standard output and ignores the sender, unlike Minecraft, which sends the message
     * to the player's client.
     */
    public void func_145747_a(ITextComponent message, UUID sender) {
        System.out.println("[" + func_195047_I_() + "] " + message.getString());
    }

    /**
     * Either kind is only printed here, while Minecraft sends both to the client and shows the
     * action-bar one above the hotbar.
     */
    public void func_146105_b(ITextComponent message, boolean actionBar) {
        if (actionBar) System.out.println("[" + func_195047_I_() + " action bar] " + message.getString());
        else func_145747_a(message, func_110124_au());
    }

    /**
     * Only sets the world, position and angles, while Minecraft's teleport also moves the player
     * between worlds and tells the client.
     */
    public void func_200619_a(ServerWorld world, double x, double y, double z, float yaw, float pitch) {
        field_70170_p = world;
        func_70107_b(x, y, z);
        field_70177_z = yaw;
        field_70125_A = pitch;
    }

    // Stand-in extra: a dead player comes back at the world spawn with full health and food and no effects.
    public void respawn() {
        func_200619_a(func_184102_h().func_241755_D_(), 0.5, 64, 0.5, 0, 0);
        health = func_110138_aP();
        foodStats.func_75114_a(20);
        foodStats.func_75119_b(5.0F);
        effects.clear();
    }

    // Stand-in extra: the player's state, for the console's show.
    public String describe() {
        ScorePlayerTeam team = func_184102_h().func_200251_aP().func_96509_i(func_195047_I_());
        StringBuilder sb = new StringBuilder(func_195047_I_() + " " + func_110124_au() + " in " + field_70170_p.func_234923_W_().func_240901_a_()
                + " at " + func_226277_ct_() + " " + func_226278_cu_() + " " + func_226281_cx_() + " (yaw " + field_70177_z + ", pitch " + field_70125_A + ")");
        sb.append("\nhealth ").append(health).append("/").append(func_110138_aP()).append(func_70089_S() ? "" : " (dead)")
                .append(", food ").append(foodStats.func_75116_a()).append(", saturation ").append(foodStats.func_75115_e())
                .append(", experience ").append(field_71067_cb);
        sb.append("\neffects: ").append(effects.isEmpty() ? "none" : String.valueOf(effects.values()).replaceAll("^\\[|\\]$", ""));
        sb.append("\nflight: ").append(field_71075_bZ.field_75101_c ? "allowed" : "not allowed").append(field_71075_bZ.field_75100_b ? ", flying" : "");
        sb.append("\nop level ").append(permissionLevel()).append(", team ").append(team == null ? "none" : team.func_96661_b());
        sb.append("\n").append(IInventory.describe("inventory", field_71071_by));
        sb.append("\n").append(IInventory.describe("ender chest", enderChest));
        if (field_71070_bA == null) sb.append("\nopen container: none");
        else sb.append("\n").append(field_71070_bA instanceof ChestContainer
                ? IInventory.describe("open container " + containerTitle.getString(), ((ChestContainer) field_71070_bA).func_85151_d())
                : "open container " + containerTitle.getString());
        return sb.toString();
    }
}
