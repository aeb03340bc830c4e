/*
 * Describes one kit as a name, a cooldown in seconds, an optional permission node and a list of
 * item stacks, and converts a kit to and from a compound tag. toNbt does not write the name;
 * fromNbt takes the name as a separate argument, and KitStorage uses the name as the tag key.
 */
package com.obdato.omniadmin.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;

/**
 * Definition of a single kit: cooldown, optional permission node and item list.
 */
public class KitData {

    public final String name;
    /**
     * KitStorage.cooldownRemaining treats a value of 0 or less as no cooldown.
     */
    public int cooldownSeconds = 0;
    /**
     * null means effectivePermissionNode falls back to the default node built from the name.
     */
    public String permissionNode = null;
    public final List<ItemStack> items = new ArrayList<>();

    public KitData(String name) {
        this.name = name;
    }

    /** Permission node controlling access; defaults to omniadmin.kit.<name>. */
    public String effectivePermissionNode() {
        return permissionNode != null ? permissionNode : "omniadmin.kit." + name;
    }

    public CompoundNBT toNbt() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74768_a("Cooldown", cooldownSeconds);
        // Left out when null, so fromNbt leaves permissionNode null for such a kit.
        if (permissionNode != null) {
            tag.func_74778_a("Permission", permissionNode);
        }
        ListNBT itemList = new ListNBT();
        for (ItemStack stack : items) {
            // Each stack is written into a fresh compound and appended, which keeps the list
            // order.
            itemList.add(stack.func_77955_b(new CompoundNBT()));
        }
        tag.func_218657_a("Items", itemList);
        return tag;
    }

    public static KitData fromNbt(String name, CompoundNBT tag) {
        KitData kit = new KitData(name);
        kit.cooldownSeconds = tag.func_74762_e("Cooldown");
        if (tag.func_74764_b("Permission")) {
            kit.permissionNode = tag.func_74779_i("Permission");
        }
        ListNBT itemList = tag.func_150295_c("Items", 10);
        for (int i = 0; i < itemList.size(); i++) {
            ItemStack stack = ItemStack.func_199557_a(itemList.func_150305_b(i));
            // Stacks for which func_190926_b returns true are not added, so the loaded list can be
            // shorter than the saved one.
            if (!stack.func_190926_b()) {
                kit.items.add(stack);
            }
        }
        return kit;
    }
}
