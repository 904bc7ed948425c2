// Stand-in for CraftingDead's axe.
package com.craftingdead.core.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.DiggerItem;

public class ModAxeItem extends DiggerItem {
    public ModAxeItem(float speed) { super(speed, BlockTags.f_144280_); }
}
