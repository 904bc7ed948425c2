// Stand-in for Minecraft's block tags: which tool mines a block.
package net.minecraft.tags;

import net.minecraft.world.level.block.Block;

public class BlockTags {
    public static final TagKey<Block> f_144282_ = new TagKey<>("mineable/pickaxe");
    public static final TagKey<Block> f_144280_ = new TagKey<>("mineable/axe");
    public static final TagKey<Block> f_144283_ = new TagKey<>("mineable/shovel");
    public static final TagKey<Block> f_144281_ = new TagKey<>("mineable/hoe");
}
