// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a world: blocks, tile entities, entities, border.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.Registry;
import net.minecraft.world.border.WorldBorder;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;

public abstract class World {
    public static final RegistryKey<World> field_234918_g_ = key("overworld");
    public static final RegistryKey<World> field_234919_h_ = key("the_nether");
    public static final RegistryKey<World> field_234920_i_ = key("the_end");
    public final boolean field_72995_K = false;
    protected final MinecraftServer server;
    private final RegistryKey<World> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, TileEntity> tileEntities = new HashMap<>();
    private final WorldBorder border = new WorldBorder();

    protected World(RegistryKey<World> dimension, MinecraftServer server) {
        this.dimension = dimension;
        this.server = server;
    }

    private static RegistryKey<World> key(String id) {
        return RegistryKey.func_240903_a_(Registry.field_239699_ae_, new ResourceLocation(id));
    }

    public boolean func_201670_d() {
        return field_72995_K;
    }

    public RegistryKey<World> func_234923_W_() {
        return dimension;
    }

    public MinecraftServer func_73046_m() {
        return server;
    }

    public int func_217301_I() {
        return 256;
    }

    public WorldBorder func_175723_af() {
        return border;
    }

    public boolean func_195588_v(BlockPos pos) {
        // Only height is checked; the game also rejects x or z beyond 30,000,000.
        return pos.func_177956_o() >= 0 && pos.func_177956_o() < func_217301_I();
    }

    public BlockState func_180495_p(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : Blocks.field_150350_a.func_176223_P();
    }

    public TileEntity func_175625_s(BlockPos pos) {
        return tileEntities.get(pos);
    }

    // A different block drops the old tile entity; a block that has one gets a new one.
    public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored (no neighbour or client updates), and an unchanged state still returns
        // true, where the game returns false.
        if (!func_195588_v(pos)) return false;
        BlockPos at = new BlockPos(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
        Block block = state.func_177230_c();
        if (func_180495_p(at).func_177230_c() != block) tileEntities.remove(at);
        if (block == Blocks.field_150350_a) blocks.remove(at);
        else blocks.put(at, state);
        if (block.hasTileEntity(state) && !tileEntities.containsKey(at)) tileEntities.put(at, block.createTileEntity(state, this));
        return true;
    }

    public boolean func_217376_c(Entity entity) {
        // A repeated or already removed entity still returns true; the game's server world refuses
        // both.
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinWorldEvent(entity, this))) return false;
        if (!server.entities.contains(entity)) server.entities.add(entity);
        return true;
    }

    public Iterable<Entity> func_241136_z_() {
        return find(Entity.class, null, null);
    }

    public <T extends Entity> List<T> func_175647_a(Class<? extends T> type, AxisAlignedBB box, Predicate<? super T> filter) {
        return find(type, box, filter);
    }

    public List<Entity> func_175674_a(Entity except, AxisAlignedBB box, Predicate<? super Entity> filter) {
        List<Entity> found = find(Entity.class, box, filter);
        found.remove(except);
        return found;
    }

    // The live entities in this world (all worlds share the server's list; an entity is where its world field says).
    private <T extends Entity> List<T> find(Class<? extends T> type, AxisAlignedBB box, Predicate<? super T> filter) {
        server.entities.removeIf(e -> e.field_70128_L);
        List<T> found = new ArrayList<>();
        for (Entity e : server.entities) {
            if (e.field_70170_p != this || !type.isInstance(e)) continue;
            T t = type.cast(e);
            // Matches on the entity's position inside the box; the game takes any entity whose
            // bounding box intersects it.
            if ((box == null || box.func_72318_a(e.func_213303_ch())) && (filter == null || filter.test(t))) found.add(t);
        }
        return found;
    }
}
