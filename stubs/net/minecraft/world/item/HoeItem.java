// Stand-in for Minecraft's hoe.
package net.minecraft.world.item;

import net.minecraft.tags.BlockTags;

public class HoeItem extends DiggerItem {
    public HoeItem(float speed) { super(speed, BlockTags.f_144281_); }
}
