// Stand-in for CraftingDead's generic storage menu.
package com.craftingdead.core.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class GenericMenu extends AbstractContainerMenu {
    public GenericMenu(int id, Inventory inventory, Container container) {
        super(id);
        addSlots(container, 0, container.m_6643_());
        addSlots(inventory, 0, 36);
    }
}
