// Stand-in for Minecraft's player inventory menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;

public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory) { super(0); addSlots(inventory, 0, inventory.m_6643_()); }
}
