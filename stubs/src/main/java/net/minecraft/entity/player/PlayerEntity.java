// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a player: profile, inventory, ender chest, food, abilities, experience, open menu.
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.inventory.EnderChestInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.INamedContainerProvider;
import net.minecraft.item.ItemStack;
import net.minecraft.util.FoodStats;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;

public abstract class PlayerEntity extends LivingEntity {
    public final PlayerInventory field_71071_by = new PlayerInventory();
    public final PlayerAbilities field_71075_bZ = new PlayerAbilities();
    public Container field_71070_bA;
    public int field_71067_cb;
    protected FoodStats foodStats = new FoodStats();
    protected final EnderChestInventory enderChest = new EnderChestInventory();
    protected ITextComponent containerTitle;
    private final GameProfile profile;

    protected PlayerEntity(World world, GameProfile profile) {
        super(EntityType.PLAYER, world);
        this.profile = profile;
        uuid = profile.getId();
    }

    public GameProfile func_146103_bH() {
        return profile;
    }

    public ITextComponent func_200200_C_() {
        return new StringTextComponent(profile.getName());
    }

    public String func_195047_I_() {
        return profile.getName();
    }

    public FoodStats func_71024_bL() {
        return foodStats;
    }

    public EnderChestInventory func_71005_bN() {
        return enderChest;
    }

    public ItemStack func_184614_ca() {
        // This stub always uses the first slot, where vanilla uses the selected hotbar slot.
        return field_71071_by.field_70462_a.get(0);
    }

    // No client to tell: the abilities are already in place.
    public void func_71016_p() {
    }

    public void func_195068_e(int points) {
        // Only the total is raised here, with no clamp, and levels and the experience bar stay as
        // they are, unlike vanilla.
        field_71067_cb += points;
    }

    // As Forge: the dropped item posts ItemTossEvent; unless cancelled it joins the world.
    public ItemEntity func_71019_a(ItemStack stack, boolean traceItem) {
        if (stack.func_190926_b()) return null;
        ItemEntity item = new ItemEntity(field_70170_p, func_226277_ct_(), func_226278_cu_(), func_226281_cx_(), stack);
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item, this))) return null;
        field_70170_p.func_217376_c(item);
        return item;
    }

    public OptionalInt func_213829_a(INamedContainerProvider provider) {
        // Vanilla's server player takes the id from its own counter and closes the open menu
        // first, which this stub does not do.
        int windowId = field_71070_bA == null ? 1 : field_71070_bA.field_75152_c % 100 + 1;
        field_71070_bA = provider.createMenu(windowId, field_71071_by, this);
        containerTitle = provider.func_145748_c_();
        return field_71070_bA == null ? OptionalInt.empty() : OptionalInt.of(windowId);
    }
}
