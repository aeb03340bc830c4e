// Stand-in for the host (Minecraft 1.16.5 / Forge 36): a stack of items: item, count and tag.
package net.minecraft.item;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack field_190927_a = new ItemStack(null, 0);
    private final Item item;
    private int count;
    private CompoundNBT tag;

    public ItemStack(IItemProvider item) {
        this(item, 1);
    }

    public ItemStack(IItemProvider item, int count) {
        this.item = item == null ? null : item.func_199767_j();
        this.count = count;
    }

    public boolean func_190926_b() {
        return this == field_190927_a || item == null || item == Items.field_190931_a || count <= 0;
    }

    public Item func_77973_b() {
        return func_190926_b() ? Items.field_190931_a : item;
    }

    public int func_190916_E() {
        return func_190926_b() ? 0 : count;
    }

    public void func_190920_e(int count) {
        this.count = count;
    }

    public boolean func_222117_E() {
        return func_77973_b().func_219971_r();
    }

    public boolean func_77942_o() {
        return tag != null;
    }

    public CompoundNBT func_77978_p() {
        return tag;
    }

    public CompoundNBT func_196082_o() {
        if (tag == null) tag = new CompoundNBT();
        return tag;
    }

    public CompoundNBT func_190925_c(String key) {
        CompoundNBT parent = func_196082_o();
        if (!parent.func_150297_b(key, 10)) parent.func_218657_a(key, new CompoundNBT());
        return parent.func_74775_l(key);
    }

    // The name is kept as JSON in display.Name, as Minecraft does.
    public ItemStack func_200302_a(ITextComponent name) {
        func_190925_c("display").func_74778_a("Name", ITextComponent.Serializer.func_150696_a(name));
        return this;
    }

    public void func_77966_a(Enchantment enchantment, int level) {
        CompoundNBT tag = func_196082_o();
        if (!tag.func_150297_b("Enchantments", 9)) tag.func_218657_a("Enchantments", new ListNBT());
        CompoundNBT entry = new CompoundNBT();
        entry.func_74778_a("id", String.valueOf(enchantment.getRegistryName()));
        // The level goes in as an int; Minecraft stores lvl as a short.
        entry.func_74768_a("lvl", level);
        tag.func_150295_c("Enchantments", 10).add(entry);
    }

    public ItemStack func_77946_l() {
        if (func_190926_b()) return field_190927_a;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = deepCopy(tag);
        return copy;
    }

    public CompoundNBT func_77955_b(CompoundNBT nbt) {
        nbt.func_74778_a("id", String.valueOf(func_77973_b().getRegistryName()));
        // Count goes in as an int; Minecraft writes it as a byte.
        nbt.func_74768_a("Count", count);
        // The stack's own tag object goes in, so later edits to the stack show in the written tag;
        // Minecraft puts in a copy.
        if (tag != null) nbt.func_218657_a("tag", tag);
        return nbt;
    }

    public static ItemStack func_199557_a(CompoundNBT nbt) {
        ResourceLocation id = ResourceLocation.func_208304_a(nbt.func_74779_i("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) return field_190927_a;
        ItemStack stack = new ItemStack(item, nbt.func_74762_e("Count"));
        if (nbt.func_150297_b("tag", 10)) stack.tag = nbt.func_74775_l("tag");
        return stack;
    }

    public String toString() {
        return func_190916_E() + " " + func_77973_b().getRegistryName();
    }

    // Tags are Serializable: a round trip through bytes copies every nested tag.
    private static CompoundNBT deepCopy(CompoundNBT tag) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(tag);
            }
            return (CompoundNBT) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
