// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a thing in a world: number, type, position, rotation, UUID, custom name.
package net.minecraft.entity;

import java.util.UUID;
import net.minecraft.command.CommandSource;
import net.minecraft.command.ICommandSource;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityMountEvent;

public abstract class Entity implements ICommandSource {
    private static int nextId;
    private final int id = ++nextId;
    private final EntityType<?> type;
    public World field_70170_p;
    public float field_70177_z;
    public float field_70125_A;
    public boolean field_70128_L;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private ITextComponent customName;
    private boolean customNameVisible, invisible, noGravity;
    private Entity vehicle;

    public Entity(EntityType<?> type, World world) {
        this.type = type;
        field_70170_p = world;
    }

    public int func_145782_y() {
        return id;
    }

    public EntityType<?> func_200600_R() {
        return type;
    }

    public UUID func_110124_au() {
        return uuid;
    }

    public MinecraftServer func_184102_h() {
        return field_70170_p.func_73046_m();
    }

    /**
     * Without a custom name, this stub returns the type's lowercase registry path, such as zombie,
     * where vanilla returns the type's translated name.
     */
    public ITextComponent func_200200_C_() {
        return customName != null ? customName : new StringTextComponent(type.getRegistryName().func_110623_a());
    }

    public void func_70107_b(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double func_226277_ct_() {
        return x;
    }

    public double func_226278_cu_() {
        return y;
    }

    public double func_226281_cx_() {
        return z;
    }

    public Vector3d func_213303_ch() {
        return new Vector3d(x, y, z);
    }

    public BlockPos func_233580_cy_() {
        return new BlockPos(x, y, z);
    }

    public void func_70106_y() {
        field_70128_L = true;
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        return false;
    }

    // Fire is not modelled: nothing burns, so there is nothing to put out.
    public void func_70066_B() {
    }

    public ITextComponent func_200201_e() {
        return customName;
    }

    public void func_200203_b(ITextComponent name) {
        customName = name;
    }

    public void func_174805_g(boolean visible) {
        customNameVisible = visible;
    }

    public void func_82142_c(boolean invisible) {
        this.invisible = invisible;
    }

    public void func_189654_d(boolean noGravity) {
        this.noGravity = noGravity;
    }

    // startRiding: posts EntityMountEvent; cancelled -> stays off.
    public boolean func_184220_m(Entity vehicle) {
        if (MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, field_70170_p, true))) return false;
        this.vehicle = vehicle;
        return true;
    }

    public boolean func_184218_aH() {
        return vehicle != null;
    }

    public void func_184210_p() {
        if (vehicle != null && !MinecraftForge.EVENT_BUS.post(new EntityMountEvent(this, vehicle, field_70170_p, false))) vehicle = null;
    }

    // The custom name is kept as its plain text (§ codes included); the position as X/Y/Z.
    public CompoundNBT func_189511_e(CompoundNBT nbt) {
        // Vanilla writes position and rotation as Pos and Rotation lists and the custom name as
        // JSON text, so data saved by the game does not load here.
        nbt.func_74780_a("X", x);
        nbt.func_74780_a("Y", y);
        nbt.func_74780_a("Z", z);
        nbt.func_74776_a("Yaw", field_70177_z);
        nbt.func_74776_a("Pitch", field_70125_A);
        nbt.func_186854_a("UUID", uuid);
        if (customName != null) nbt.func_74778_a("CustomName", customName.getString());
        nbt.func_74757_a("CustomNameVisible", customNameVisible);
        nbt.func_74757_a("Invisible", invisible);
        nbt.func_74757_a("NoGravity", noGravity);
        return nbt;
    }

    public void func_70020_e(CompoundNBT nbt) {
        func_70107_b(nbt.func_74769_h("X"), nbt.func_74769_h("Y"), nbt.func_74769_h("Z"));
        field_70177_z = nbt.func_74760_g("Yaw");
        field_70125_A = nbt.func_74760_g("Pitch");
        if (nbt.func_150297_b("UUID", 11)) uuid = nbt.func_186857_a("UUID");
        customName = nbt.func_74764_b("CustomName") ? new StringTextComponent(nbt.func_74779_i("CustomName")) : null;
        customNameVisible = nbt.func_74767_n("CustomNameVisible");
        invisible = nbt.func_74767_n("Invisible");
        noGravity = nbt.func_74767_n("NoGravity");
    }

    public CommandSource func_195051_bN() {
        return new CommandSource(this, func_213303_ch(), (ServerWorld) field_70170_p, permissionLevel(), func_200200_C_().getString(),
                func_184102_h(), this);
    }

    // Stand-in extra: the op level of the entity's commands.
    protected int permissionLevel() {
        return 0;
    }

    // Only players show what they are sent.
    public void func_145747_a(ITextComponent message, UUID sender) {
    }

    /**
     * This stub always returns true, while vanilla's entities follow the sendCommandFeedback game
     * rule.
     */
    public boolean func_195039_a() {
        return true;
    }

    public boolean func_195040_b() {
        return true;
    }
}
