// Stand-in for CraftingDead's pickaxe.
package com.craftingdead.core.world.item;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.DiggerItem;

public class ModPickaxeItem extends DiggerItem {
    public ModPickaxeItem(float speed) { super(speed, BlockTags.f_144282_); }
}
