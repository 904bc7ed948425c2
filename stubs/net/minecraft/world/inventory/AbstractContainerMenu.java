// Stand-in for Minecraft's menu: slots, the carried stack and change broadcasts.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;
    public int broadcasts;

    protected AbstractContainerMenu(int id) { f_38840_ = id; }

    protected void addSlots(Container container, int from, int to) {
        for (int i = from; i < to; i++) {
            f_38839_.add(new Slot(container, i));
        }
    }

    public ItemStack m_142621_() { return carried; }

    public void m_142503_(ItemStack stack) { carried = stack; }

    /**
     * Only counts calls here; Minecraft's broadcastChanges compares the slots and sends the
     * changes to listeners.
     */
    public void m_38946_() { broadcasts++; }
}
