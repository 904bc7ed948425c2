// Stand-in for Minecraft's block list: a few blocks.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;

public class Blocks {
    public static final Block AIR = new Block(0.0F, false);
    public static final Block STONE = new Block(1.5F, true, BlockTags.f_144282_);
    public static final Block OAK_LOG = new Block(2.0F, false, BlockTags.f_144280_);
    public static final Block DIRT = new Block(0.5F, false, BlockTags.f_144283_);
    public static final Block HAY_BLOCK = new Block(0.5F, false, BlockTags.f_144281_);
    public static final Block CHEST = new Block(2.5F, false, BlockTags.f_144280_);
}
