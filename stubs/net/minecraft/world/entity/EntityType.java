// Stand-in for Minecraft's entity type: id and size.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;

public record EntityType<T extends Entity>(String id, float width, float height) {
    public static final EntityType<Entity> PLAYER = new EntityType<>("minecraft:player", 0.6F, 1.8F);
    public static final EntityType<Entity> ITEM = new EntityType<>("minecraft:item", 0.25F, 0.25F);
    public static final EntityType<Entity> ZOMBIE = new EntityType<>("minecraft:zombie", 0.6F, 1.95F);
    public static final EntityType<Entity> CHEST_MINECART = new EntityType<>("minecraft:chest_minecart", 0.98F, 0.7F);

    public ResourceLocation getRegistryName() { return new ResourceLocation(id); }
}
