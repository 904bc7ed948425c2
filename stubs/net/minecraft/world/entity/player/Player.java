// Stand-in for Minecraft's player: inventory, ender chest, menus and game mode.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextComponent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final PlayerEnderChestContainer enderChest = new PlayerEnderChestContainer();
    public final InventoryMenu f_36095_ = new InventoryMenu(inventory);
    public AbstractContainerMenu f_36096_ = f_36095_;
    public boolean creative;
    public boolean spectator;

    protected Player(Level level, String name) { super(EntityType.PLAYER, level); this.name = name; }

    public Inventory m_150109_() { return inventory; }

    public PlayerEnderChestContainer m_36327_() { return enderChest; }

    @Override
    public ItemStack m_21205_() { return inventory.m_36056_(); }

    @Override
    public Component m_7755_() { return new TextComponent(name); }

    /**
     * Game mode is two plain fields here; Minecraft's server player reads its game mode manager.
     */
    public boolean m_7500_() { return creative; }

    public boolean m_5833_() { return spectator; }
}
