// Stand-in for Forge's item handler over a fixed list of stacks; also provides itself as the item handler capability.
package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;

public class ItemStackHandler implements IItemHandler, ICapabilityProvider {
    private final ItemStack[] stacks;

    public ItemStackHandler(int size) { stacks = new ItemStack[size]; Arrays.fill(stacks, ItemStack.f_41583_); }

    public int getSlots() { return stacks.length; }

    public ItemStack getStackInSlot(int slot) { return stacks[slot]; }

    public void setStackInSlot(int slot, ItemStack stack) { stacks[slot] = stack; }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        // Forge's handler provides no capability; this stub returns itself.
        return cap == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY ? LazyOptional.of(() -> this).cast() : LazyOptional.empty();
    }
}
