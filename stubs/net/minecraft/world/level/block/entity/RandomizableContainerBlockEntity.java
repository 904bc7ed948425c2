// Stand-in for Minecraft's container block entity that may still hold an unrolled loot table.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    protected ResourceLocation f_59605_;
    private final SimpleContainer items;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int size) {
        super(type, pos, state);
        items = new SimpleContainer(size);
    }

    public void m_59626_(ResourceLocation lootTable) { f_59605_ = lootTable; }

    public int m_6643_() { return items.m_6643_(); }

    /**
     * Reads without rolling a pending loot table, unlike Minecraft, which unpacks it first.
     */
    public ItemStack m_8020_(int slot) { return items.m_8020_(slot); }

    public void m_6836_(int slot, ItemStack stack) { items.m_6836_(slot, stack); }
}
