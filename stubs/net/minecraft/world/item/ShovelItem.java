// Stand-in for Minecraft's shovel.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class ShovelItem extends DiggerItem {
    public ShovelItem(float speed) { super(speed, BlockTags.f_144283_); }
}
