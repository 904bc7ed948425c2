// Stand-in for Minecraft's chest menu: the container's rows, then the player's main inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    public ChestMenu(int id, Inventory inventory, Container container, int rows) {
        super(id);
        addSlots(container, 0, rows * 9);
        // Minecraft's adds hotbar 0-8 last.
        addSlots(inventory, 0, 36);
    }

    public static ChestMenu m_39246_(int id, Inventory inventory, Container container) { return new ChestMenu(id, inventory, container, 6); }
}
