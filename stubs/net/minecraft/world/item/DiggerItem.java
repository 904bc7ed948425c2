// Stand-in for Minecraft's tool item: fast on the blocks of its tag.
package net.minecraft.world.item;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class DiggerItem extends Item {
    private final float speed;
    private final TagKey<Block> blocks;

    public DiggerItem(float speed, TagKey<Block> blocks) { this.speed = speed; this.blocks = blocks; }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) { return state.m_204336_(blocks) ? speed : 1.0F; }
}
