// Stand-in for CraftingDead's storage item (backpacks, vests): each stack carries an item handler.
package com.craftingdead.core.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.items.ItemStackHandler;

public class StorageItem extends Item {
    private final int size;

    public StorageItem(int size) { this.size = size; }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) { return new ItemStackHandler(size); }
}
