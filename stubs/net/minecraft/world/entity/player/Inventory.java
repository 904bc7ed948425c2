// Stand-in for Minecraft's player inventory: 36 main slots (0-8 hotbar), 4 armour, 1 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.inventory.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public int f_35977_;

    public Inventory(Player player) { super(41); }

    /**
     * No hotbar range check; Minecraft gives an empty stack past slot 8.
     */
    public ItemStack m_36056_() { return m_8020_(f_35977_); }
}
