// Stand-in for the host (Minecraft 1.16.5 / Forge 36): the dedicated server start and its console.
package net.minecraft.server;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;
import java.net.URI;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Stream;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.command.Commands;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.effect.LightningBoltEntity;
import net.minecraft.entity.item.ExperienceOrbEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ChestContainer;
import net.minecraft.inventory.container.SimpleNamedContainerProvider;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.management.PlayerList;
import net.minecraft.tileentity.LockableLootTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.FoodStats;
import net.minecraft.util.Hand;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.Explosion;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.entity.EntityStruckByLightningEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.EnderTeleportEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.ExplosionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;
import net.minecraftforge.fml.server.ServerLifecycleHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    private static MinecraftServer server;
    private static String[] w;

    public static void main(String[] args) throws Exception {
        String world = "world";
        // Only --world is read, defaulting to world; Minecraft's Main also takes options such as
        // --nogui, --port and --universe, and it reads server.properties.
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--world")) world = args[i + 1];
        Path worldDir = Paths.get(world);
        Configurator.setRootLevel(Level.INFO);
        Class<?> mod = findMod();
        try (Reader r = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream("META-INF/mods.toml"), StandardCharsets.UTF_8)) {
            Config info = new TomlParser().parse(r).<List<Config>>get("mods").get(0);
            String id = info.get("modId"), version = info.get("version");
            ModList.setMod(id, version);
        }
        mod.getDeclaredConstructor().newInstance();
        for (ModConfig c : ModLoadingContext.get().getConfigs())
            if (c.getType() == ModConfig.Type.SERVER) c.getSpec().load(worldDir.resolve("serverconfig").resolve(c.getFileName()));
        server = new MinecraftServer(worldDir);
        post(new RegisterCommandsEvent(server.func_195571_aL().func_197054_a()));
        ServerLifecycleHooks.setServer(server);
        post(new FMLServerStartedEvent(server));
        // Each line is read and run right here, one at a time; Minecraft's dedicated server reads
        // its console on its own thread and runs the queued commands during its tick.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !(line = line.trim()).equals("stop"); ) {
            if (line.isEmpty() || line.startsWith("#") && !line.matches("#\\d.*")) continue;
            try {
                run(line);
            } catch (Bad e) {
                say(e.getMessage());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        post(new FMLServerStoppingEvent(server));
        server.saveAll();
        System.out.flush();
        System.err.flush();
        System.exit(0);
    }

    // The class carrying @Mod: class files in the folder or jar that holds META-INF/mods.toml, the host's own packages skipped.
    private static Class<?> findMod() throws Exception {
        URL toml = Main.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the class path");
        boolean jar = toml.getProtocol().equals("jar");
        Path p = jar ? Paths.get(new URI(toml.getPath().substring(0, toml.getPath().indexOf('!'))))
                : Paths.get(toml.toURI()).getParent().getParent();
        try (FileSystem fs = jar ? FileSystems.newFileSystem(p, (ClassLoader) null) : null) {
            Path root = jar ? fs.getPath("/") : p;
            try (Stream<Path> files = Files.walk(root)) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    String name = root.relativize(f).toString().replace('\\', '/');
                    if (name.endsWith(".class") && !name.startsWith("net/minecraft/") && !name.startsWith("net/minecraftforge/")
                            && !name.startsWith("com/mojang/") && new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1)
                            .contains("Lnet/minecraftforge/fml/common/Mod;"))
                        return Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, Main.class.getClassLoader());
                }
            }
        }
        throw new IllegalStateException("No @Mod class beside META-INF/mods.toml");
    }

    private static void run(String line) throws Exception {
        w = line.split(" +");
        PlayerList players = server.func_184103_al();
        Commands commands = server.func_195571_aL();
        if (line.startsWith("/")) {
            commands.func_197059_a(server.func_195573_aM(), line.substring(1));
            return;
        }
        switch (w[0]) {
            case "join": {
                String name = arg(1);
                if (players.func_152612_a(name) != null) throw new Bad(name + " is already online");
                players.login(new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
                return;
            }
            case "leave":
                players.func_72367_e(player(arg(1)));
                return;
            case "tick":
                // The world advances only through this verb, one tick per count with a default of
                // 1; the real server ticks by itself about 20 times a second.
                for (int n = w.length > 1 ? (int) num(1) : 1; n > 0; n--) server.tick();
                return;
            case "sleep":
                Thread.sleep((long) (num(1) * 1000));
                return;
            case "setblock":
                world(5).func_180501_a(pos(1), block(arg(4)).func_176223_P(), 3);
                return;
            case "spawn": {
                EntityType<?> type = lookup(ForgeRegistries.ENTITIES::getValue, arg(1), "entity");
                ServerWorld world = world(5);
                Entity e = type.func_200721_a(world);
                if (e == null) throw new Bad("Cannot spawn " + arg(1));
                e.func_70107_b(num(2), num(3), num(4));
                say(world.func_217376_c(e) ? "Spawned #" + e.func_145782_y() + " " + type.getRegistryName()
                        : "Spawn of " + type.getRegistryName() + " was cancelled");
                return;
            }
            case "explode":
                explode();
                return;
            case "lightning": {
                ServerWorld world = world(4);
                Vector3d at = new Vector3d(num(1), num(2), num(3));
                LightningBoltEntity bolt = (LightningBoltEntity) lookup(ForgeRegistries.ENTITIES::getValue, "lightning_bolt", "entity").func_200721_a(world);
                bolt.func_70107_b(at.field_72450_a, at.field_72448_b, at.field_72449_c);
                for (Entity e : near(world, at, 3))
                    if (!post(new EntityStruckByLightningEvent(e, bolt))) e.func_70097_a(DamageSource.field_180137_b, 5);
                return;
            }
            case "show":
                if (w.length < 4) {
                    for (String s : player(arg(1)).describe().split("\n")) say(s);
                } else {
                    showBlock();
                }
                return;
            case "entities":
                for (ServerWorld world : server.func_212370_w())
                    for (Entity e : all(world)) {
                        ITextComponent custom = e.func_200201_e();
                        say("#" + e.func_145782_y() + " " + e.func_200600_R().getRegistryName() + " " + world.func_234923_W_().func_240901_a_() + " "
                                + e.func_226277_ct_() + " " + e.func_226278_cu_() + " " + e.func_226281_cx_() + " " + e.func_110124_au()
                                + (custom == null ? "" : " " + custom.getString()));
                    }
                return;
        }
        if (w.length < 2) throw new Bad("Unknown line: " + line);
        String verb = w[1];
        if (verb.startsWith("/")) {
            commands.func_197059_a(player(w[0]).func_195051_bN(), rest(line, 1).substring(1));
        } else if (verb.equals("attack")) {
            Entity attacker = entity(w[0]), target = entity(arg(2));
            float amount = (float) num(3);
            DamageSource source;
            if (attacker instanceof PlayerEntity) {
                if (post(new AttackEntityEvent((PlayerEntity) attacker, target))) return;
                source = DamageSource.func_76365_a((PlayerEntity) attacker);
            } else if (attacker instanceof LivingEntity) {
                source = DamageSource.func_76358_a((LivingEntity) attacker);
            } else {
                throw new Bad(w[0] + " cannot attack");
            }
            target.func_70097_a(source, amount);
        } else if (verb.equals("mount")) {
            Entity rider = entity(w[0]), vehicle = entity(arg(2));
            if (rider.func_184220_m(vehicle)) say(label(rider) + " rides " + label(vehicle)); // startRiding posts EntityMountEvent
        } else {
            act(player(w[0]), verb, line);
        }
    }

    // The console lines a player does: <name> <verb> ...
    private static void act(ServerPlayerEntity p, String verb, String line) throws Exception {
        ServerWorld world = (ServerWorld) p.field_70170_p;
        String name = p.func_146103_bH().getName();
        switch (verb) {
            case "chat": {
                String text = rest(line, 2);
                // The message is the plain text "<name> text"; Minecraft builds it from the
                // chat.type.text translation with the player's display name.
                ServerChatEvent e = new ServerChatEvent(p, text, new StringTextComponent("<" + name + "> " + text));
                if (post(e) || e.getComponent() == null) return;
                for (ServerPlayerEntity to : server.func_184103_al().func_181057_v()) to.func_145747_a(e.getComponent(), p.func_110124_au());
                System.out.println(e.getComponent().getString());
                return;
            }
            case "move":
                p.func_200619_a(w.length > 5 ? dimension(w[5]) : world, num(2), num(3), num(4), p.field_70177_z, p.field_70125_A);
                return;
            case "hold":
                hand(p, new ItemStack(item(arg(2)), w.length > 3 ? (int) num(3) : 1));
                return;
            case "left":
                post(new PlayerInteractEvent.LeftClickBlock(p, pos(2)));
                return;
            case "right": {
                BlockPos pos = pos(2);
                if (post(new PlayerInteractEvent.RightClickBlock(p, Hand.MAIN_HAND, pos))) return;
                TileEntity te = world.func_175625_s(pos);
                if (te instanceof LockableLootTileEntity) {
                    LockableLootTileEntity inv = (LockableLootTileEntity) te;
                    // Every loot container opens as a three-row chest menu; in Minecraft the block
                    // chooses, so a dispenser or hopper opens its own menu.
                    p.func_213829_a(new SimpleNamedContainerProvider((id, playerInv, player) -> ChestContainer.func_216992_a(id, playerInv, inv),
                            new TranslationTextComponent("container.chest")));
                }
                return;
            }
            case "break": {
                BlockPos pos = pos(2);
                // The block just becomes air, with no drops or experience, unlike breaking in
                // survival in Minecraft.
                if (!post(new BlockEvent.BreakEvent(world, pos, world.func_180495_p(pos), p))) world.func_180501_a(pos, air(), 3);
                return;
            }
            case "place": {
                BlockPos pos = pos(2);
                BlockState state = block(arg(5)).func_176223_P();
                // Nothing is taken from the player's hand; in Minecraft, placing a block uses up
                // one held item outside creative mode.
                if (!post(new BlockEvent.EntityPlaceEvent(world, pos, state, p))) world.func_180501_a(pos, state, 3);
                return;
            }
            case "eat": {
                ItemStack stack = p.func_184614_ca();
                if (post(new LivingEntityUseItemEvent.Start(p, stack, 32)) || !stack.func_222117_E()) return;
                // The use starts and ends at once and gives 4 food whatever the item, with no
                // saturation and no Finish event; Minecraft waits out the use time and applies the
                // food's own values.
                FoodStats food = p.func_71024_bL();
                food.func_75114_a(Math.min(20, food.func_75116_a() + 4));
                stack.func_190920_e(stack.func_190916_E() - 1);
                return;
            }
            case "food":
                p.func_71024_bL().func_75114_a((int) num(2));
                return;
            case "respawn":
                if (p.func_70089_S()) throw new Bad(name + " is not dead");
                p.respawn();
                post(new PlayerEvent.PlayerRespawnEvent(p, false));
                return;
            case "bucket": {
                BlockPos pos = pos(2);
                ItemStack held = p.func_184614_ca();
                Vector3d hit = new Vector3d(pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5);
                if (post(new FillBucketEvent(p, held, world, new BlockRayTraceResult(hit, pos)))) return;
                String item = held.func_190926_b() ? "" : String.valueOf(held.func_77973_b().getRegistryName());
                String here = String.valueOf(world.func_180495_p(pos).func_177230_c().getRegistryName());
                if (item.equals("minecraft:bucket") && (here.equals("minecraft:water") || here.equals("minecraft:lava"))) {
                    world.func_180501_a(pos, air(), 3);
                    hand(p, new ItemStack(item(here + "_bucket"), 1));
                } else if (item.equals("minecraft:water_bucket") || item.equals("minecraft:lava_bucket")) {
                    world.func_180501_a(pos, block(item.replace("_bucket", "")).func_176223_P(), 3);
                    hand(p, new ItemStack(item("bucket"), 1));
                }
                return;
            }
            case "fall": {
                LivingFallEvent e = new LivingFallEvent(p, (float) num(2), 1);
                // Minecraft also takes the Jump Boost level off the distance; here a 10-block fall
                // with multiplier 1 gives ceil(7 × 1) = 7.
                int damage = post(e) ? 0 : (int) Math.ceil((e.getDistance() - 3) * e.getDamageMultiplier());
                if (damage > 0) p.func_70097_a(DamageSource.field_76379_h, damage);
                return;
            }
            case "drop": {
                ItemStack stack = p.func_184614_ca();
                if (stack.func_190926_b()) throw new Bad(name + " holds nothing");
                ItemEntity dropped = new ItemEntity(world, p.func_226277_ct_(), p.func_226278_cu_(), p.func_226281_cx_(), stack);
                hand(p, ItemStack.field_190927_a);
                if (!post(new ItemTossEvent(dropped, p)) && world.func_217376_c(dropped))
                    say(name + " dropped #" + dropped.func_145782_y() + " " + stack);
                return;
            }
            case "pickup": {
                Entity e = entity(arg(2));
                if (!(e instanceof ItemEntity)) throw new Bad(arg(2) + " is not an item");
                // The whole item entity is removed once any of its stack fits, even if some is
                // left over; Minecraft removes it only when its stack is empty.
                if (!post(new EntityItemPickupEvent(p, (ItemEntity) e)) && p.field_71071_by.func_70441_a(((ItemEntity) e).func_92059_d())) e.func_70106_y();
                return;
            }
            case "pickupxp": {
                ExperienceOrbEntity orb = new ExperienceOrbEntity(world, p.func_226277_ct_(), p.func_226278_cu_(), p.func_226281_cx_(), (int) num(2));
                if (!post(new PlayerXpEvent.PickupXp(p, orb))) p.func_195068_e(orb.field_70530_e);
                return;
            }
            case "pearl": {
                EnderTeleportEvent e = new EnderTeleportEvent(p, num(2), num(3), num(4), 5);
                // The event's attack damage is not applied; a thrown pearl in Minecraft deals it
                // as fall damage after the teleport.
                if (!post(e)) p.func_200619_a(world, e.getTargetX(), e.getTargetY(), e.getTargetZ(), p.field_70177_z, p.field_70125_A);
                return;
            }
            default:
                throw new Bad("Unknown line: " + line);
        }
    }

    private static void explode() {
        ServerWorld world = world(5);
        double x = num(1), y = num(2), z = num(3), r = num(4);
        Vector3d at = new Vector3d(x, y, z);
        Explosion explosion = new Explosion(world, x, y, z, (float) r);
        for (int i = (int) Math.floor(x - r); i <= x + r; i++)
            for (int j = Math.max(0, (int) Math.floor(y - r)); j <= Math.min(255, y + r); j++)
                for (int k = (int) Math.floor(z - r); k <= z + r; k++) {
                    BlockPos pos = new BlockPos(i, j, k);
                    // Every non-air block in the sphere goes in, whatever its blast resistance;
                    // Minecraft casts rays that resistant blocks stop.
                    if (at.func_72436_e(new Vector3d(i + 0.5, j + 0.5, k + 0.5)) <= r * r && world.func_180495_p(pos).func_177230_c() != Blocks.field_150350_a)
                        explosion.func_180343_e().add(pos);
                }
        List<Entity> hit = near(world, at, r);
        post(new ExplosionEvent.Detonate(world, explosion, hit));
        for (BlockPos pos : explosion.func_180343_e()) world.func_180501_a(pos, air(), 3);
        // Each entity takes a fixed 10; in Minecraft the damage falls with distance and with how
        // much of the entity the blast can reach.
        for (Entity e : hit) e.func_70097_a(DamageSource.EXPLOSION, 10);
    }

    private static void showBlock() {
        ServerWorld world = world(4);
        BlockPos pos = pos(1);
        say(pos.func_177958_n() + " " + pos.func_177956_o() + " " + pos.func_177952_p() + " " + world.func_234923_W_().func_240901_a_() + ": " + world.func_180495_p(pos));
        TileEntity te = world.func_175625_s(pos);
        if (!(te instanceof LockableLootTileEntity)) return;
        LockableLootTileEntity inv = (LockableLootTileEntity) te;
        for (int i = 0; i < inv.func_70302_i_(); i++)
            if (!inv.func_70301_a(i).func_190926_b()) say("  slot " + i + ": " + inv.func_70301_a(i));
    }

    // Every entity of a world, its players included.
    private static Set<Entity> all(ServerWorld world) {
        Set<Entity> all = new LinkedHashSet<>();
        for (Entity e : world.func_241136_z_()) all.add(e);
        for (ServerPlayerEntity p : server.func_184103_al().func_181057_v()) if (p.field_70170_p == world) all.add(p);
        return all;
    }

    private static List<Entity> near(ServerWorld world, Vector3d at, double r) {
        List<Entity> near = new ArrayList<>();
        for (Entity e : all(world)) if (e.func_213303_ch().func_72436_e(at) <= r * r) near.add(e);
        return near;
    }

    // A player by name, or an entity by number (#n).
    private static Entity entity(String token) {
        if (!token.startsWith("#")) return player(token);
        for (ServerWorld world : server.func_212370_w())
            for (Entity e : all(world)) if (("#" + e.func_145782_y()).equals(token)) return e;
        throw new Bad("No entity " + token);
    }

    private static ServerPlayerEntity player(String name) {
        ServerPlayerEntity p = server.func_184103_al().func_152612_a(name);
        if (p == null) throw new Bad("No player " + name + " online");
        return p;
    }

    private static String label(Entity e) {
        return e instanceof PlayerEntity ? e.func_200200_C_().getString() : "#" + e.func_145782_y() + " " + e.func_200600_R().getRegistryName();
    }

    private static void hand(PlayerEntity p, ItemStack stack) {
        // Slot 0 always stands for the hand; in Minecraft the held item is in whichever hotbar
        // slot is selected.
        p.field_71071_by.field_70462_a.set(0, stack);
    }

    private static BlockState air() {
        return Blocks.field_150350_a.func_176223_P();
    }

    private static ServerWorld world(int i) {
        return w.length > i ? dimension(w[i]) : server.func_241755_D_();
    }

    private static ServerWorld dimension(String id) {
        ResourceLocation location = ResourceLocation.func_208304_a(id);
        ServerWorld world = location == null ? null : server.func_71218_a(RegistryKey.func_240903_a_(Registry.field_239699_ae_, location));
        if (world == null) throw new Bad("Unknown dimension: " + id);
        return world;
    }

    private static Item item(String id) {
        return lookup(ForgeRegistries.ITEMS::getValue, id, "item");
    }

    private static Block block(String id) {
        return lookup(ForgeRegistries.BLOCKS::getValue, id, "block");
    }

    private static <T> T lookup(Function<ResourceLocation, T> registry, String id, String what) {
        ResourceLocation location = ResourceLocation.func_208304_a(id);
        T value = location == null ? null : registry.apply(location);
        if (value == null) throw new Bad("Unknown " + what + ": " + id);
        return value;
    }

    private static BlockPos pos(int i) {
        return new BlockPos(num(i), num(i + 1), num(i + 2));
    }

    private static double num(int i) {
        try {
            return Double.parseDouble(arg(i));
        } catch (NumberFormatException e) {
            throw new Bad("Not a number: " + w[i]);
        }
    }

    private static String arg(int i) {
        if (i >= w.length) throw new Bad("Missing argument in: " + String.join(" ", w));
        return w[i];
    }

    // The line after its first k words, as typed.
    private static String rest(String line, int k) {
        arg(k);
        return line.split(" +", k + 1)[k];
    }

    private static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    private static void say(String text) {
        System.out.println("[Server] " + text);
    }

    // A console line that cannot be carried out: one [Server] line, and the server goes on.
    private static final class Bad extends RuntimeException {
        Bad(String message) {
            super(message);
        }
    }
}
