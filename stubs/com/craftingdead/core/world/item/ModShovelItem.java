// Stand-in for CraftingDead's shovel.
package com.craftingdead.core.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.DiggerItem;

public class ModShovelItem extends DiggerItem {
    public ModShovelItem(float speed) { super(speed, BlockTags.f_144283_); }
}
