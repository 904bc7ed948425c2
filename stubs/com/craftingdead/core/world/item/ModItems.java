// Stand-in for CraftingDead's item registry entries: the tools Safeguard names, a backpack and a vest.
package com.craftingdead.core.world.item;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public class ModItems {
    public static final Supplier<Item> PICKAXE = register("pickaxe", new ModPickaxeItem(6.0F));
    public static final Supplier<Item> SLEDGEHAMMER = register("sledgehammer", new Item());
    public static final Supplier<Item> HATCHET = register("hatchet", new ModAxeItem(6.0F));
    public static final Supplier<Item> FIRE_AXE = register("fire_axe", new Item());
    public static final Supplier<Item> SMALL_BACKPACK = register("small_backpack", new StorageItem(18));
    public static final Supplier<Item> TACTICAL_VEST = register("tactical_vest", new StorageItem(9));

    private static Supplier<Item> register(String name, Item item) {
        Registry.f_122827_.register("craftingdead:" + name, item);
        return () -> item;
    }
}
