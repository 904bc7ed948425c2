// Stand-in for Minecraft's item list: a few items, registered with their ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;

public class Items {
    public static final Item AIR = Registry.f_122827_.register("minecraft:air", new Item());
    public static final Item DIAMOND = Registry.f_122827_.register("minecraft:diamond", new Item());
    public static final Item APPLE = Registry.f_122827_.register("minecraft:apple", new Item());
    public static final Item IRON_PICKAXE = Registry.f_122827_.register("minecraft:iron_pickaxe", new PickaxeItem(6.0F));
    public static final Item IRON_AXE = Registry.f_122827_.register("minecraft:iron_axe", new AxeItem(6.0F));
    public static final Item IRON_SHOVEL = Registry.f_122827_.register("minecraft:iron_shovel", new ShovelItem(6.0F));
    public static final Item IRON_HOE = Registry.f_122827_.register("minecraft:iron_hoe", new HoeItem(6.0F));
}
