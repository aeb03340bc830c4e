// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the server: three worlds, players, profile cache, scoreboard, commands, ticks.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.ICommandSource;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.scoreboard.ServerScoreboard;
import net.minecraft.server.management.PlayerList;
import net.minecraft.server.management.PlayerProfileCache;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.DimensionSavedDataManager;
import net.minecraft.world.storage.FolderName;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer implements ICommandSource {
    // Stand-in extras: the entities of every world (each entity's world field says where it is) and the saved data of <world>/data.
    public final List<Entity> entities = new ArrayList<>();
    public final DimensionSavedDataManager savedData;
    private final Path worldDir;
    private final Map<RegistryKey<World>, ServerWorld> worlds = new LinkedHashMap<>();
    private final PlayerProfileCache profileCache;
    private final PlayerList playerList;
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final Commands commands = new Commands();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int tickCounter;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
        savedData = new DimensionSavedDataManager(worldDir.resolve("data"));
        for (RegistryKey<World> key : Arrays.asList(World.field_234918_g_, World.field_234919_h_, World.field_234920_i_)) worlds.put(key, new ServerWorld(key, this));
        profileCache = new PlayerProfileCache(worldDir.resolve("usercache.txt"));
        playerList = new PlayerList(this, worldDir.resolve("ops.txt"));
    }

    public Path func_240776_a_(FolderName folder) {
        return worldDir.resolve(folder.getFileName());
    }

    public Iterable<ServerWorld> func_212370_w() {
        return worlds.values();
    }

    public ServerWorld func_71218_a(RegistryKey<World> key) {
        return worlds.get(key);
    }

    public ServerWorld func_241755_D_() {
        return worlds.get(World.field_234918_g_);
    }

    public PlayerList func_184103_al() {
        return playerList;
    }

    public PlayerProfileCache func_152358_ax() {
        return profileCache;
    }

    public ServerScoreboard func_200251_aP() {
        return scoreboard;
    }

    public Commands func_195571_aL() {
        return commands;
    }

    public int func_71259_af() {
        return tickCounter;
    }

    public int func_211833_a(GameProfile profile) {
        // Every op gets 4 here; the game gives an op the level stored in their ops entry.
        return playerList.func_152596_g(profile) ? 4 : 0;
    }

    // The console: level 4, at the world spawn.
    public CommandSource func_195573_aM() {
        // The position is fixed here, where the game uses the overworld's spawn point.
        return new CommandSource(this, new Vector3d(0, 64, 0), func_241755_D_(), 4, "Server", this, null);
    }

    public void func_145747_a(ITextComponent message, UUID sender) {
        // Prints to standard output; the game's server writes the message through its logger
        // instead.
        System.out.println("[Server] " + message.getString());
    }

    public boolean func_195039_a() {
        return true;
    }

    public boolean func_195040_b() {
        return true;
    }

    // Runs the task on the server thread at the next tick.
    public void execute(Runnable task) {
        tasks.add(task);
    }

    // Stand-in extra: one server tick.
    public void tick() {
        tickCounter++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerPlayerEntity player : new ArrayList<>(playerList.func_181057_v())) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
        for (Entity e : new ArrayList<>(entities)) if (e instanceof ItemEntity) ((ItemEntity) e).tick();
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    // Stand-in extra: writes every changed WorldSavedData (all worlds share one manager).
    public void saveAll() {
        savedData.save();
    }
}
