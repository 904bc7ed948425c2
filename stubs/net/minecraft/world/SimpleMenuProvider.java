// Stand-in for Minecraft's simple menu provider.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class SimpleMenuProvider implements MenuProvider {
    private final Constructor constructor;
    private final Component title;

    public SimpleMenuProvider(Constructor constructor, Component title) { this.constructor = constructor; this.title = title; }

    public Component m_5446_() { return title; }

    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { return constructor.m_7208_(id, inventory, player); }

    public interface Constructor {
        AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player);
    }
}
