// Stand-in for Minecraft's ender chest contents.
package net.minecraft.world.inventory;

public class PlayerEnderChestContainer extends SimpleContainer {
    public PlayerEnderChestContainer() { super(27); }
}
