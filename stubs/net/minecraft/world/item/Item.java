// Stand-in for Minecraft's item (with Forge's capability hook).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ICapabilityProvider;

public class Item {
    public float m_8102_(ItemStack stack, BlockState state) { return 1.0F; }

    public ICapabilityProvider initCapabilities(ItemStack stack, CompoundTag nbt) { return null; }
}
