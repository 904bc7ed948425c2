// Stand-in for Minecraft's block entity type.
package net.minecraft.world.level.block.entity;

import net.minecraft.resources.ResourceLocation;

public record BlockEntityType<T extends BlockEntity>(String id) {
    public static final BlockEntityType<ChestBlockEntity> f_58918_ = new BlockEntityType<>("minecraft:chest");

    public ResourceLocation getRegistryName() { return new ResourceLocation(id); }
}
